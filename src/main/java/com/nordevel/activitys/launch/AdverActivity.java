/*
 * Shows a full-screen advertisement at launch with a countdown, then moves on to the main screen
 * or the guide. loadData first picks the destination with planToDo, then loads the ad image from
 * the application's stored AdverEnt and starts a one-second tick on mHandler. Each tick lowers
 * startTime until it reaches 1, then posts START_ACTIVITY, which runs startAct. The skip label
 * calls startAct at once, and tapping the ad opens the ad's target instead. Each exit path first
 * removes pending TIME and START_ACTIVITY messages, so a queued tick cannot start another screen.
 */
package com.nordevel.activitys.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.activitys.single.GuideActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.AdverEnt;
import com.nordevel.models.AdvertisementModel;
import com.nordevel.utils.SharedPreferencesUtils;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

public class AdverActivity extends BaseActivity {
    private final String TAG = AdverActivity.class.getSimpleName();
    private FrameLayout mFlyAdv;
    private ImageView mIvAdver;
    private SharedPreferences sp = null;
    /**
     * These are the message codes on mHandler: START_ACTIVITY leaves the screen, and TIME advances
     * the countdown.
     */
    private final int START_ACTIVITY = 10086;
    private final int TIME = 10087;
    private TextView mTvSecond, mTvSkip;
    private int planDoInt = 0;//0-进入主界面 1-广告跳转 2-进入引导页
    /**
     * Counts the seconds left on the countdown. The first tick lowers it from 3 to 2 and the
     * second to 1, which triggers the exit, so the ad stays about two seconds.
     */
    private long startTime = 3;

    @Override
    protected void initIntentData() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // planToDo reads sp, so the preferences must be opened before loadData runs.
        sp = getSharedPreferences("Nanyiku", Context.MODE_PRIVATE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adver);
        mIvAdver = (ImageView) findViewById(R.id.sdv_adv_img);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mFlyAdv = (FrameLayout) findViewById(R.id.fly_adv);
        mTvSecond = (TextView) findViewById(R.id.tv_time_second);
        initEvent();
    }

    private void initEvent() {
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除所有消息
                AdverActivity.this.mHandler.removeMessages(TIME);
                AdverActivity.this.mHandler.removeMessages(START_ACTIVITY);
                // Disabling the label stops a second tap from calling startAct again after finish
                // has been requested.
                mTvSkip.setClickable(false);
                startAct();
            }
        });

        mFlyAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdverActivity.this.mHandler.removeMessages(TIME);
                AdverActivity.this.mHandler.removeMessages(START_ACTIVITY);
                mFlyAdv.setClickable(false);
                AdvertisementModel advertisementModel = new AdvertisementModel(AdverActivity.this);
                // The ad tap ignores planDoInt and leaves through the advertisement's own target,
                // then finishes with the same transition as startAct.
                advertisementModel.startAdverToActivity();
                finish();
                overridePendingTransition(R.anim.magnify_fade_in,
                        R.anim.magnify_fade_out);
            }
        });
    }

    @Override
    protected void loadData() {
        // Any exception in this block, including one from reading the stored AdverEnt or its data,
        // is handled by the catch below.
        try {
            planToDo();
            String url = NykApplication.getInstance().getAdverEnt()
                    .getData().getImage_url();
            NykApplication.getInstance().getBitmapManage().
                    getResize(url, mIvAdver, 2, 0.5625f);
            mHandler.sendEmptyMessageDelayed(TIME, 1000);
        } catch (Exception e) {
            // On failure, an AdverEnt holding an empty DataBean is stored and loadData runs again,
            // so planToDo is repeated and the countdown starts from the retried call.
            AdverEnt adverEnt = new AdverEnt();
            AdverEnt.DataBean dataBean = new AdverEnt.DataBean();
            adverEnt.setData(dataBean);
            NykApplication.getInstance().setAdverEnt(adverEnt);
            loadData();
        }
    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Built without a Looper argument, so messages run on the thread that created the activity.
     * Returning false also lets the Handler's own handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == START_ACTIVITY) {
                startAct();
            }
            if (msg.what == TIME) {
                startTime = startTime - 1;
                mTvSecond.setText(String.valueOf(startTime));
                // Once the display reaches 1, the exit is posted immediately and further ticks are
                // dropped, so 1 is the last number shown.
                if (startTime == 1) {
                    LogUtil.e(TAG, "跳转activity");
                    mHandler.sendEmptyMessage(START_ACTIVITY);
                    mHandler.removeMessages(TIME);
                } else {
                    mHandler.sendEmptyMessageDelayed(TIME, 1000);
                }
            }
            return false;
        }
    });

    private void startAct() {
        //移除所有消息
        mHandler.removeMessages(TIME);
        mHandler.removeMessages(START_ACTIVITY);
        switch (planDoInt) {
            case 0:
                Intent intent = new Intent(this, MainActivity.class);
                // Extras from the launching intent are forwarded to MainActivity; the guide path
                // does not forward them.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                break;
            case 1:
                AdvertisementModel advertisementModel = new AdvertisementModel(AdverActivity.this);
                advertisementModel.startAdverToActivity();
                break;
            case 2:
                Intent intent1 = new Intent(this, GuideActivity.class);
                startActivity(intent1);
                break;
        }
        // Every branch finishes this activity, and so does a planDoInt value with no case, which
        // simply closes the screen.
        finish();
        overridePendingTransition(R.anim.magnify_fade_in,
                R.anim.magnify_fade_out);
    }

    private void planToDo() {
        // A missing isShowGuide key reads as false, which sends the user to the guide.
        boolean isFirstUse = sp.getBoolean("isShowGuide", false);
        int oldVersionCode = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "versionCode", 0);
        int nowVersionCode = 0;
        try {
            nowVersionCode = (int) DeviceUtil.getAppVesionCode(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isFirstUse) {
            planDoInt = 2;
        } else {
            // The guide is shown again after an upgrade: a stored code of 5 and an installed code
            // of 6 give 2, and equal codes give 0.
            if (nowVersionCode > oldVersionCode) {
                planDoInt = 2;
            } else {
                planDoInt = 0;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so only the skip label, the ad tap or the timer can leave this
            // screen.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue keeps a pending tick or START_ACTIVITY message from running startAct
        // after the activity is destroyed.
        mHandler.removeMessages(TIME);
        mHandler.removeMessages(START_ACTIVITY);
    }
}
