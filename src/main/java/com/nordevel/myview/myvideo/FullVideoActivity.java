/*
 * A full-screen video player activity that resumes a video passed in the launching intent at a
 * given start position. It begins in landscape full screen, and the player's full-screen toggle
 * switches between that and a centred portrait box 230 units high. The media controller and close
 * icon auto-hide after three seconds, and a throttled tap brings them back. Pause and resume are
 * delegated to MediaHelp. Every finish returns RESULT_OK with the playback position and pause
 * state so the caller can continue where playback stopped.
 */
package com.nordevel.myview.myvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.models.ShareObject;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class FullVideoActivity extends BaseActivity implements View.OnClickListener {

    private VideoSuperPlayer mVideo;
    /**
     * True while the window is in the landscape full-screen state. It is flipped only by
     * setFullScreen and setNormalScreen.
     */
    private boolean isFull = false;
    private VideoListEntity.DataBean info;
    private ImageView iv_img_back, iv_del_back, iv_img_pre_share;
    private boolean isPause;
    /**
     * Set only when playback completes, so that finish reports -1 instead of a position.
     */
    private boolean isFinish = false;
    private String shareTitle,shareImage,urlId;//分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the screen stays on for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);

        mVideo = (VideoSuperPlayer) findViewById(R.id.video);
        iv_img_back = (ImageView) findViewById(R.id.iv_img_back);
        iv_del_back = (ImageView) findViewById(R.id.iv_del_back);
        iv_img_pre_share = (ImageView) findViewById(R.id.iv_img_pre_share);
        iv_img_pre_share.setOnClickListener(this);
        iv_img_back.setOnClickListener(this);
        iv_del_back.setOnClickListener(this);

        // The launching intent must carry extras holding a serializable "video" entry. A missing
        // "position" int defaults to 0.
        info = (VideoListEntity.DataBean) getIntent().getExtras().getSerializable("video");
        urlId = getIntent().getStringExtra("urlId");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareImage = getIntent().getStringExtra("shareImage");
        mVideo.loadAndPlay(MediaHelp.getInstance(), info.getLink(), getIntent().getExtras().getInt("position"), true);//这里取传过来的当前播放时间，在下一句代码之前
        mVideo.setPageType(VideoMediaController.PageType.EXPAND);
        mVideo.setCurrPageType(false);
        mVideo.setFirstPlay(true);

        setFullScreen();
        // Starts the first auto-hide countdown right after entering full screen.
        hideOrshowController();
        mVideo.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {//配置显示控制栏
            @Override
            public void onChangeExpan() {
            }

            @Override
            public void onSwitchPageType() {
                // Only acts when more than 1.5 s have passed since the previous call. It then
                // re-shows the controller and close icon and starts a new three-second hide timer.
                if (IsDoubClick()) {
                    if (mVideo.getmMediaController().getVisibility() == View.GONE) {
                        mVideo.getmMediaController().setVisibility(View.VISIBLE);
                    }
                    if (iv_del_back.getVisibility() == View.GONE) {
                        iv_del_back.setVisibility(View.VISIBLE);
                    }
                    hideOrshowController();
                }
            }

            /*播放结束回调*/
            @Override
            public void onPlayFinish() {
                isFinish = true;
                finish();
            }

            @Override
            public void onFullChange(ImageView fullView, ImageView norView) {//全屏切换
                if (mVideo != null) {
                    // Passes the state before the toggle, then the branch below flips it. When
                    // isFull is true, the activity returns to the portrait box.
                    mVideo.setCurrPageType(isFull);
                }

                if (isFull) {
                    setNormalScreen();
                }
                else {
                    setFullScreen();
                }
            }

            @Override
            public void onPause(boolean isPause) {
                // Stored so finish can report to the caller whether playback was paused.
                FullVideoActivity.this.isPause = isPause;
            }

            /*关闭*/
            @Override
            public void onCloseVideo() {
                finish();
            }
        });
    }

    private void hideOrshowController() {
        // Total of 3000 ms with 1000 ms ticks that are ignored. Only onFinish matters, hiding
        // whichever of the two views is still visible.
        CountDownTimer progressDis = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mVideo.getmMediaController().getVisibility() == View.VISIBLE) {
                    mVideo.getmMediaController().setVisibility(View.GONE);
                }
                if (iv_del_back.getVisibility() == View.VISIBLE) {
                    iv_del_back.setVisibility(View.GONE);
                }
            }
        };
        progressDis.start();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Playback that has finished reports -1. Otherwise the caller receives the current
        // position, for example 42000 if closed 42 s into the video.
        if (!isFinish) {
            intent.putExtra("position", mVideo.getCurrentPosition());
            LogUtil.e("onActivityResult fullvideo", "" + mVideo.getCurrentPosition());
        } else {
            intent.putExtra("position", -1);
        }
        intent.putExtra("isPause", isPause);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground, and onResume restarts it.
        MediaHelp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaHelp.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onActivityResult fullvideo", "onDestroy()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Adding FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN together hides the status
        // bar. setNormalScreen applies the reverse pair.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        isFull = true;
        iv_img_back.setVisibility(View.GONE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideo.setLayoutParams(lp);
    }

    public void setNormalScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        isFull = false;
        iv_img_back.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Height is 230 converted by DeviceUtil.dip2px, centred vertically in the parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(NykApplication.getInstance(), 230));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo.setLayoutParams(lp);

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img_back:
            case R.id.iv_del_back:
                finish();
                break;
            case R.id.iv_img_pre_share:
                // Sharing happens only with a non-empty urlId. An empty shareTitle falls back to a
                // fixed default title.
                if (!TextUtils.isEmpty(urlId)) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle(TextUtils.isEmpty(shareTitle) ? "精彩视频" : shareTitle);
                    if(StringUtil.isEmpty(urlId)){
                        showToastShort("亲,这个攻略暂时不可外传");
                        return;
                    }
                    shareObject.setImageUrl(shareImage);
                    shareObject.setContent(shareTitle);
                    // The target link is a fixed page with urlId appended as the id query
                    // parameter and flag=share.
                    shareObject.setTargetUrl("http://app.example/app/schoolDetail.do?id="+urlId+"&flag=share");
                    ShareView shareView = new ShareView(this, 2);
                    shareView.show(shareObject);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Base-class setup hooks are left empty because all setup happens in onCreate.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Static, so the throttle is shared by every instance of this activity. It starts at 0, so the
     * first call always passes.
     */
    public static long lastTime = 0;//记录上次点击的时间
    //防止连点
    public boolean IsDoubClick() {

        boolean IsDoubClick = false;
        // With calls at 0 ms, 1000 ms and 2600 ms, the second call fails (1000 is not over 1500)
        // and the third passes (1600 is).
        if ((System.currentTimeMillis() - lastTime) > 1500) {
            IsDoubClick = true;
            LogUtil.e("mineFragment", "超过了1.5秒");
        } else {
            LogUtil.e("mineFragment", "没有超过了1.5秒");
        }

        // Updated even on rejected calls, so taps repeated within 1.5 s of each other keep being
        // rejected.
        lastTime = System.currentTimeMillis();
        return IsDoubClick;


    }
}
