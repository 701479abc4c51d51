/*
 * Binds a list of video entries to rows, each with a cover image, an inline VideoSuperPlayer, a
 * play button, caption texts and a favourite toggle, and shows only one row's player at a time.
 * getView auto-plays the first row once. A play-button tap (MyOnclick) releases the shared
 * MediaHelp player, loads the tapped entry and rebinds the list, and MyVideoPlayCallback reacts to
 * the end of playback by moving on to the next entry. A single-video mode lifts the playing row's
 * player out of its row into containers supplied by setSingleView and setReplay and swaps in a
 * full-screen controller; backToList puts the player back into its row. The getView binding, the
 * callbacks, the timers and the click handler all read and write one shared set of position fields
 * (indexPostion, isPlayPosition, isChildAt) and mode flags.
 */
package com.nordevel.activitys.handpick.adater;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.handpick.VideoListActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.NykController;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.models.ShareObject;
import com.nordevel.myview.myvideo.FullVideoActivity;
import com.nordevel.myview.myvideo.MediaHelp;
import com.nordevel.myview.myvideo.VideoMediaController;
import com.nordevel.myview.myvideo.VideoSuperPlayer;
import com.nordevel.utils.NoLoginHelper;

import java.io.Serializable;
import java.util.List;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * Holds the playback state for the whole list. indexPostion is the adapter position whose player
 * container is shown, isPlayPosition is the entry being played, and isChildAt is a ListView child
 * index (a visible-row slot, not an adapter position) used to find the playing row's view.
 */
public class VideoListAdapter extends BaseAdapter {
    private int pressHight;
    private int norHight;
    private boolean isFavClick;
    private String fromschool;
    /**
     * Starts at -1 so no row shows its player container until the first auto-play or a play tap
     * sets a real position.
     */
    private int indexPostion = -1;
    private boolean isPlaying;
    private int isPlayPosition = -1;
    private ListView mListView;
    private VideoListActivity mAcitivity;
    private List<VideoListEntity.DataBean> mVideos;
    private Context mContext;
    private RelativeLayout single_video;
    private ImageView iv_img_single_back;
    private LinearLayout lly_show_single_video;
    private VideoMediaController fullController;

    /**
     * The context must be a VideoListActivity, because it is cast to one here; any other context
     * throws ClassCastException at construction.
     */
    public VideoListAdapter(Context mContext, List<VideoListEntity.DataBean> mVideos, ListView mListView) {
        this.mContext = mContext;
        this.mAcitivity = (VideoListActivity) mContext;
        this.mVideos = mVideos;
        this.mListView = mListView;
        try {
            // Uses the screen height in pixels, and falls back to 720 if reading the display
            // metrics throws.
            pressHight = DeviceUtil.getScreenPixels((Activity) mContext).heightPixels;
        } catch (Exception e) {
            pressHight = 720;
        }
        // mHandler is declared further down, but field initializers run before the constructor
        // body, so a non-null Handler is already passed to the controller here.
        nykController = new NykController(mContext, mHandler);
        mNoLoginHelper = new NoLoginHelper(mAcitivity);
    }

    public boolean isFavClick() {
        return isFavClick;
    }

    public void setFavClick(boolean favClick) {
        isFavClick = favClick;
    }

    public String getFromschool() {
        return fromschool;
    }

    public void setFromschool(String fromschool) {
        this.fromschool = fromschool;
    }

    /**
     * Returns a child index among the ListView's visible rows, which getItemView resolves; this is
     * not an index into mVideos.
     */
    public int getIsChildAt() {
        return isChildAt;
    }

    public void setIsChildAt(int isChildAt) {
        this.isChildAt = isChildAt;
    }

    private int isChildAt;

    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }
    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged, so the caller must do
     * that for the rows to reflect the new data.
     */
    public void setData(List<VideoListEntity.DataBean> mVideos) {
        this.mVideos = mVideos;
    }

    public boolean isOnTouch() {
        return isOnTouch;
    }

    public void setOnTouch(boolean onTouch) {
        isOnTouch = onTouch;
    }

    public int getIsPlayPosition() {
        return isPlayPosition;
    }

    public void setIsPlayPosition(int isPlayPosition) {
        this.isPlayPosition = isPlayPosition;
    }

    @Override
    public int getCount() {
        return mVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideos.get(position);
    }

    /**
     * Returns the visible child at that index, not the row for adapter position `position`. It
     * returns null when the index is outside the children currently laid out, so callers that
     * chain getTag on it need the row to be on screen.
     */
    public View getItemView(int position){
        return mListView.getChildAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Must be called before single-video mode is used, because onSwitchPageType checks these views
     * and backToList dereferences single_video without a null check.
     */
    public void setSingleView(RelativeLayout single_video, LinearLayout lly_show_single_video, ImageView iv_img_single_back, VideoMediaController fullController) {
        this.single_video = single_video;
        this.lly_show_single_video = lly_show_single_video;
        this.iv_img_single_back = iv_img_single_back;
        this.fullController = fullController;
        iv_img_single_back.setOnClickListener(new FullScreenOnclick());
    }
    private ImageView replay;
    private ImageView  iv_img_pre_share, iv_img_pre_single_share;
    private LinearLayout lly_repaly;
    private TextView afterTime;
    /**
     * Wires all three controls to one FullScreenOnclick, which tells them apart by view id. That
     * means the replay view must carry the iv_replay id for its case to match.
     */
    public void setReplay(ImageView replay, TextView afterTime, LinearLayout lly_repaly, ImageView iv_img_pre_single_share, ImageView iv_img_pre_share){
       this.replay = replay;
        this.afterTime = afterTime;
        this.lly_repaly = lly_repaly;
        this.iv_img_pre_single_share = iv_img_pre_single_share;
        this.iv_img_pre_share = iv_img_pre_share;

        iv_img_pre_single_share.setOnClickListener(new FullScreenOnclick());
        iv_img_pre_share.setOnClickListener(new FullScreenOnclick());
        replay.setOnClickListener(new FullScreenOnclick());
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the adapter. It
     * handles only MSG_HIDE_CONTROLLER, posted by resetHideTimer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_CONTROLLER:
                    ViewHolder viewHolder = (ViewHolder) msg.obj;
                    if (viewHolder != null) {
                        // Calling showOrHidebg again after the delay takes its other branch,
                        // because the bottom background was set GONE when the timer was armed. So
                        // the overlay comes back 2000 ms after it was hidden.
                        showOrHidebg(viewHolder, false);
                    }
                    break;
            }
        }
    };

    private final int TIME_SHOW_CONTROLLER = 2000; //延时时间
    private final int MSG_HIDE_CONTROLLER = 10;  //msg
    private boolean isOnTouch = false; //判断是否触摸
    /**
     * True while the playing video sits in the single-video container rather than in its row;
     * closeVideo and onSwitchPageType branch on it.
     */
    public boolean isFullWhole = false;
    private boolean isFirstPlay = true;
    private NykController nykController;
    /**
     * Set when playback ends in single-video mode, so backToList closes the player instead of
     * leaving it running in the row; a new play tap clears it.
     */
    private boolean isFullFinish = false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Standard view recycling: the holder is built once per inflated row and stored as the
        // row's tag. Later binds reuse it, so every per-row listener below must be set again on
        // each bind to match the current position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.item_video_list, null);
            viewHolder.ivSchoolListBg = (com.facebook.drawee.view.SimpleDraweeView) convertView.findViewById(R.id.iv_school_list_bg);
            viewHolder.videoPlayer = (VideoSuperPlayer) convertView.findViewById(R.id.video);
            viewHolder.playBtn = (ImageView) convertView.findViewById(R.id.play_btn);
            viewHolder.tvSchoolListTitle = (TextView) convertView.findViewById(R.id.tv_school_list_title); //标题
            viewHolder.lly_allhight = (LinearLayout) convertView.findViewById(R.id.lly_allhight);
            viewHolder.ivVideoBg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
            viewHolder.videoBottomBg = (ImageView) convertView.findViewById(R.id.video_bottom_bg);
            viewHolder.videoTitleBg = (ImageView) convertView.findViewById(R.id.video_title_bg);
            viewHolder.lly_root = (LinearLayout) convertView.findViewById(R.id.lly_root);
            viewHolder.video_single_title = (RelativeLayout) convertView.findViewById(R.id.video_single_title);
            viewHolder.adapter_super_video = (FrameLayout) convertView.findViewById(R.id.adapter_super_video);
            viewHolder.tvSchoolListTime  =   (TextView) convertView.findViewById(R.id.tv_school_list_time);
            viewHolder.tvSchoolListAuthor   = (TextView) convertView.findViewById(R.id.tv_school_list_author);
            viewHolder.videoFav = (ImageView) convertView.findViewById(R.id.video_fav);
            viewHolder.rlyFav = (RelativeLayout) convertView.findViewById(R.id.rly_fav);
            viewHolder.tvSavecount = (TextView) convertView.findViewById(R.id.tv_savecount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Copies into a local that the click listeners below can capture, since they need a holder
        // that is not reassigned.
        ViewHolder holder = viewHolder;
        VideoListEntity.DataBean oneData = mVideos.get(position);
        viewHolder.videoFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavClick(true);
                changeFavStutas(oneData,holder);
            }
        });
        viewHolder.videoFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavClick(true);
                changeFavStutas(oneData,holder);
            }
        });
        // Tapping the save count toggles the favourite just like tapping the heart icon.
        viewHolder.tvSavecount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavClick(true);
                changeFavStutas(oneData,holder);
            }
        });


        if(!TextUtils.isEmpty(oneData.getImage()) && !TextUtils.isEmpty(oneData.getImage())){
            NykApplication.getInstance().getBitmapManage().displayFresco(oneData.getImage(),viewHolder.ivSchoolListBg);
        }
        viewHolder.ivSchoolListBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Title, time and author each fall back to a fixed placeholder string when the entry's
        // value is empty.
        viewHolder.tvSchoolListTitle.setText(!TextUtils.isEmpty(oneData.getTitle())?oneData.getTitle():"精彩视频" );
        viewHolder.tvSchoolListTime.setText(!TextUtils.isEmpty(oneData.getTime())? oneData.getTime():"2016年11月");
        viewHolder.tvSchoolListAuthor.setText(!TextUtils.isEmpty(oneData.getAuthor())? oneData.getAuthor():"示例品牌");

        // Concatenation turns the count into text; changeFavStutas later parses this same text
        // back into an int.
        viewHolder.tvSavecount.setText((""+oneData.getSaveCount()));
        if(oneData.isIsFavorite()){
            viewHolder.videoFav.setImageResource(R.drawable.video_list_faved);
        }else {
            viewHolder.videoFav.setImageResource(R.drawable.video_list_fav);
        }

        // isFirstPlay is cleared right away, so the auto-play runs only for the first bind of
        // position 0. Later rebinds of row 0 take the normal branch below.
        if (position == 0 && isFirstPlay) { //默认显示第一条
            isFirstPlay = false;
            isPlayPosition = position;
            // Assumes the first row sits at child index 0 when the list first lays out.
            isChildAt = 0;
            indexPostion = position;
            isPlaying = true;
            showOrHidebg(viewHolder, false);
            viewHolder.playBtn.setOnClickListener(new MyOnclick(viewHolder.playBtn, viewHolder.videoPlayer, position, viewHolder));
            viewHolder.playBtn.setVisibility(View.GONE);//隐藏播放按钮
            ViewHolder finalViewHolder = viewHolder;
            finalViewHolder.ivVideoBg.setVisibility(View.GONE);
            if(finalViewHolder.ivVideoBg.getAnimation() == null){
            }

            viewHolder.lly_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("viewHolder.videoBottomBg","viewHolder.lly_root position == 0 onclick" );

                    showOrHidebg(finalViewHolder, false);
                }
            });
            viewHolder.videoPlayer.setCanExpen(true);
            viewHolder.videoPlayer.setVisibility(View.VISIBLE);
            viewHolder.adapter_super_video.setVisibility(View.VISIBLE);
            // For the two recognised source values, the shared player is released before loading
            // and the final flag is false; any other source, including null, passes true without
            // releasing.
            if (getFromschool() != null && !TextUtils.isEmpty(getFromschool()) && (getFromschool().equals("fromschool") || getFromschool().equals("teach"))) {
                MediaHelp.release();
                viewHolder.videoPlayer.loadAndPlay(MediaHelp.getInstance(), mVideos.get(position).getLink(), mVideos.get(position).getTimePosition(), false);
            } else {
                viewHolder.videoPlayer.loadAndPlay(MediaHelp.getInstance(), mVideos.get(position).getLink(), mVideos.get(position).getTimePosition(), true);
            }
            LogUtil.e("mVideos.get(position).getTimePosition()", "" + mVideos.get(position).getTimePosition());
            // Hooks end-of-playback and mode-switch events for this row to the adapter's own
            // state.
            viewHolder.videoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(viewHolder.playBtn, viewHolder.videoPlayer, mVideos.get(position), viewHolder,position));
        } else {
            // isPlayPosition is set on the first auto-play, through setIsPlayPosition, and when
            // single-video mode advances to the next entry. Rows matching it keep their overlay
            // hidden, and all other rows show the cover.
            if (isPlayPosition == position) {
                viewHolder.ivSchoolListBg.setVisibility(View.GONE);
                showOrHidebg(viewHolder, false);
                ViewHolder finalViewHolder = viewHolder;
                finalViewHolder.ivVideoBg.setVisibility(View.GONE);
                if(finalViewHolder.ivVideoBg.getAnimation() == null){
                }
                viewHolder.lly_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtil.e("viewHolder.videoBottomBg", "viewHolder.lly_root onclick");
                        showOrHidebg(finalViewHolder, false);
                    }
                });
                // The playing row keeps its controller unshadowed, while every other row gets the
                // shadow below.
                viewHolder.videoPlayer.getmMediaController().setShadowStatue(false);

            } else {
                viewHolder.ivVideoBg.setVisibility(View.VISIBLE);
                viewHolder.videoPlayer.getmMediaController().setShadowStatue(true);
                if(viewHolder.ivVideoBg.getAnimation() == null){
                    ObjectAnimator anim = null;
                    anim = ObjectAnimator.ofFloat(viewHolder.ivVideoBg, "alpha", 1f, 1f);
                    anim.setDuration(500);
                    anim.start();//显示背景
                }

                // A tap on a non-playing row's cover toggles the overlay of the playing row, which
                // is found through child index isChildAt, not of the tapped row.
                viewHolder.ivVideoBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder isPlayviewHolder = (ViewHolder) getItemView(isChildAt).getTag();
                        if(isPlayviewHolder!=null) {
                            LogUtil.e("viewHolder.videoBottomBg", "viewHolder.ivSchoolListBg onclick");
                            showOrHidebg(isPlayviewHolder, false);
                        }
                    }
                });

                viewHolder.ivSchoolListBg.setVisibility(View.VISIBLE);
                viewHolder.videoBottomBg.setVisibility(View.GONE);

                // Replaces any listener left on a recycled view that was the playing row. Without
                // this, a tap here would toggle a holder that no longer matches this row.
                viewHolder.lly_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
            // Rebound on every bind so the captured position and holder match the row this view
            // now shows.
            viewHolder.playBtn.setOnClickListener(new MyOnclick(viewHolder.playBtn, viewHolder.videoPlayer, position, viewHolder));
            // Only the row at indexPostion keeps its player container visible. After MyOnclick
            // changes indexPostion and calls notifyDataSetChanged, the previous row's player is
            // hidden by this check.
            if (indexPostion == position) {
                viewHolder.adapter_super_video.setVisibility(View.VISIBLE);
                viewHolder.videoPlayer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.adapter_super_video.setVisibility(View.GONE);
                viewHolder.videoPlayer.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    ViewHolder viewPlay;

    /**
     * Without a login it only shows the login dialog. With a login it flips the favourite state,
     * sends the add or delete request (type 4) and updates the icon, count and entry immediately
     * rather than waiting for the request. A click within 500 ms of the previous one does nothing,
     * as decided by IsDoubClick.
     */
    private void changeFavStutas(VideoListEntity.DataBean oneData,ViewHolder holder) {
        if (!NykApplication.getInstance().isNYKLogin()) {
            mNoLoginHelper.showMydialog();
        } else {
            if (oneData.isIsFavorite()) {
                if (IsDoubClick()) {
                    nykController.delMemberFavorite("" + oneData.getDress_school_id(), 4);
                    // Reads the current count from the TextView, not from the entry. For example,
                    // "12" with an existing favourite becomes "11" on both the label and the
                    // entry. Text that is not an integer makes parseInt throw
                    // NumberFormatException.
                    int nowSaveCount = Integer.parseInt(holder.tvSavecount.getText().toString());
                    holder.videoFav.setImageResource(R.drawable.video_list_fav);
                    oneData.setSaveCount("" + (nowSaveCount - 1));
                    holder.tvSavecount.setText(oneData.getSaveCount());
                    oneData.setIsFavorite(false);
                }
            } else {
                if (IsDoubClick()) {
                    nykController.addMemberFavorite("" + oneData.getDress_school_id(), 4);
                    int nowSaveCount = Integer.parseInt(holder.tvSavecount.getText().toString());
                    holder.videoFav.setImageResource(R.drawable.video_list_faved);
                    oneData.setSaveCount("" + (nowSaveCount + 1));
                    holder.tvSavecount.setText(oneData.getSaveCount());
                    oneData.setIsFavorite(true);
                }
            }
        }
    }

    /**
     * A one-shot flag: when set, the next startToNextForSmallVideo call only clears it and skips
     * the advance.
     */
    private boolean isListBackToScrolled = false;

    /**
     * Tears down the finished row's playback (closes the player, releases MediaHelp, shows the
     * cover and play button) and, unless that row is the last entry, scrolls the next row to the
     * top. For example, with 5 entries and indexPostion 3, indexPostion becomes 4 and the list
     * scrolls to isPlayPosition + 1; with indexPostion 4 nothing scrolls.
     */
    public void startToNextForSmallVideo(VideoSuperPlayer mSuperVideoPlayer, ImageView mPlayBtnView, ViewHolder viewHolder) {
        if (isListBackToScrolled) {
            isListBackToScrolled = false;
        } else {
            isPlaying = false;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE); //显示播放按钮
            mSuperVideoPlayer.setVisibility(View.GONE);
            viewHolder.adapter_super_video.setVisibility(View.GONE);
            viewHolder.ivSchoolListBg.setVisibility(View.VISIBLE);

            if (indexPostion != mVideos.size() - 1) {
                indexPostion = indexPostion + 1;
                // Scrolls relative to isPlayPosition, which this method does not change; only
                // indexPostion is advanced here.
                mListView.smoothScrollToPositionFromTop(isPlayPosition + 1, 0);
            }
            isSingleVedioEndToBack = false;
        }
    }

    /**
     * Set when the user presses the single-video back button, so a running end-of-video countdown
     * advances in list mode instead of staying full screen.
     */
    private boolean isSingleVedioEndToBack = false;
    private boolean isFullScreen = false;

    public boolean getIsSingleVedioBack() {
        return isSingleVedioEndToBack;
    }

    public void setIsSingleVedioBack(boolean b) {
        isSingleVedioEndToBack = b;
    }

    public boolean isListBackToScrolled() {
        return isListBackToScrolled;
    }

    public void setListBackToScrolled(boolean listBackToScrolled) {
        isListBackToScrolled = listBackToScrolled;
    }

    /**
     * Requires viewPlay, which is set when a player is moved into the single-video container, and
     * the views from setSingleView and setReplay; any of them being null throws here.
     */
    public void backToList() {
        isFullWhole = false;
        single_video.setVisibility(View.GONE);
        lly_repaly.setVisibility(View.GONE);
        ViewGroup last = (ViewGroup) viewPlay.videoPlayer.getParent();
        LogUtil.e("isChildAt===拿到的backviewPlay的值====", viewPlay.tvSchoolListTitle.getText().toString());
        if (last != null) {
            // Empties the whole single-video container, which detaches the player so it can be
            // added to its row below.
            last.removeAllViews();
        }
        LogUtil.e("isPlayPosition==", "" + isChildAt);
        // The row is looked up by child index isChildAt, so it must still be on screen; if it is
        // not, the player stays detached.
        View view = getItemView(isChildAt);
        if (view != null) {
            FrameLayout rly = (FrameLayout) view.findViewById(R.id.adapter_super_video);
            ImageView ivSchoolListBg = (ImageView) view.findViewById(R.id.iv_school_list_bg);
            if (ivSchoolListBg != null && ivSchoolListBg.getVisibility() == View.VISIBLE) {
                ivSchoolListBg.setVisibility(View.GONE);
            }
            if (rly != null) {
                // The play state is read before restartMediaControllser and written back after, so
                // the row's controller keeps the state from full-screen mode.
                VideoMediaController.PlayState playState = viewPlay.videoPlayer.getmMediaController().getPlayState();
                viewPlay.videoPlayer.restartMediaControllser();
                viewPlay.videoPlayer.getmMediaController().setPlayState(playState);
                showOrHidebg(viewPlay, false);
                rly.addView(viewPlay.videoPlayer);

                // When the video already ended in single-video mode, the player is closed and the
                // row goes back to cover plus play button instead of staying in a finished state.
                if (isFullFinish) {
                    viewPlay.videoPlayer.close();
                    MediaHelp.release();
                    viewPlay.videoPlayer.setVisibility(View.GONE);
                    viewPlay.adapter_super_video.setVisibility(View.GONE);
                    viewPlay.playBtn.setVisibility(View.VISIBLE);
                    viewPlay.ivSchoolListBg.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    /**
     * With isFull false this toggles the row overlay, keyed on the bottom background's visibility.
     * If the background is showing, it is hidden, the captions fade in, the controller is shown
     * and a 2000 ms timer is armed to bring the overlay back. If it is hidden, it is shown, the
     * captions fade out and, after 3000 ms, the controller shadow is turned on unless single-video
     * mode is active.
     */
    private void showOrHidebg(ViewHolder viewHolder, boolean isFull) {
        if (!isFull) {
            if (viewHolder.videoBottomBg.getVisibility() == View.VISIBLE) {
                LogUtil.e("viewHolder.videoBottomBg==", "View.VISIBLE");
                try {
                    // Stops any running fade first so the new animation does not stack on a
                    // half-finished one.
                    viewHolder.videoBottomBg.clearAnimation();
                } catch (Exception e) {

                }
                Animation animationIn = AnimationUtils.loadAnimation(mContext, R.anim.video_alpha_in);//正在消失
                viewHolder.videoBottomBg.startAnimation(animationIn);
                showAlpha(viewHolder.tvSchoolListTitle, true);
                showAlpha(viewHolder.tvSchoolListTime, true);
                showAlpha(viewHolder.tvSchoolListAuthor, true);
                showAlpha(viewHolder.rlyFav, true);

                LogUtil.e("viewHolder.videoBottomBg让背景隐藏", "View.VISIBLE");
                viewHolder.videoBottomBg.setVisibility(View.GONE);
                ObjectAnimator progressAnim = ObjectAnimator.ofFloat(viewHolder.tvSchoolListTitle, "alpha",
                        0.1f, 1f);
                progressAnim.setDuration(3000);
                progressAnim.start();
                viewHolder.videoPlayer.getmMediaController().setVisibility(View.VISIBLE);
                viewHolder.videoPlayer.getmMediaController().setShadowStatue(false);
                // Re-arming here means each tap restarts the 2000 ms countdown instead of adding a
                // second hide message.
                resetHideTimer(viewHolder);
            } else {
                //影藏文字动画
                LogUtil.e("viewHolder.videoBottomBg==", "View.GONE");
                try {
                    viewHolder.videoBottomBg.clearAnimation();
                } catch (Exception e) {

                }
                Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.video_alpha_out);//正在显示
                viewHolder.videoBottomBg.startAnimation(animationOut);
                LogUtil.e("viewHolder.videoBottomBg让背景出现", "View.VISIBLE");
                showAlpha(viewHolder.tvSchoolListTitle, false);
                showAlpha(viewHolder.tvSchoolListTime, false);
                showAlpha(viewHolder.tvSchoolListAuthor, false);
                showAlpha(viewHolder.rlyFav, false);

                viewHolder.videoBottomBg.setVisibility(View.VISIBLE); //显示
                // The interval is longer than the span used here, so this works as a plain 3000 ms
                // delay before onFinish.
                new CountDownTimer(3000, 1000) {

                    @Override
                    public void onTick(long seconds) {
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.e("viewHolder.videoBottomBg进入延迟", "View.VISIBLE");
                        // In single-video mode the full-screen controller is in use, so the row
                        // controller's shadow is left alone.
                        if (!isFullWhole) {
                            LogUtil.e("viewHolder.videoBottomBg进入延迟2", "View.VISIBLE");
                            viewHolder.videoPlayer.getmMediaController().setShadowStatue(true);
                        }
                    }
                }.start();
            }
        } else {
            viewHolder.videoPlayer.getmMediaController().setShadowStatue(false);
            viewHolder.videoPlayer.getmMediaController().setVisibility(View.VISIBLE);
            viewHolder.videoBottomBg.setVisibility(View.GONE);
        }
    }

    /**
     * Fades never go fully to 0; hidden views stay at alpha 0.1. Fade-in takes 1000 ms and
     * fade-out 3000 ms.
     */
    private void showAlpha(View view, boolean isShow) {
        if (isShow) {
            ObjectAnimator progressAnim = ObjectAnimator.ofFloat(view, "alpha",
                    0.1f, 1f);
            progressAnim.setDuration(1000);
            progressAnim.start();
        } else {
            ObjectAnimator progressAnim = ObjectAnimator.ofFloat(view, "alpha",
                    1f, 0.1f);
            progressAnim.setDuration(3000);
            progressAnim.start();
        }
    }

    private void resetHideTimer(ViewHolder viewHolder) {
        // Removes any pending hide message so only one is queued at a time, however many taps
        // arrive.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        LogUtil.e("viewHolder.videoBottomBg==", "进入延时操作");
        Message msg = Message.obtain();
        msg.obj = viewHolder;
        msg.what = MSG_HIDE_CONTROLLER;
        mHandler.sendMessageDelayed(msg, TIME_SHOW_CONTROLLER);
    }


    /**
     * Builds the share payload from the entry at isPlayPosition. If that is still -1, mVideos.get
     * throws, and the share click handler swallows the exception.
     */
    private void shareDetailCotent() {
        ShareObject shareObject = new ShareObject();
        shareObject.setTitle(TextUtils.isEmpty(mVideos.get(isPlayPosition).getVideo_type()) ? "视频" : mVideos.get(isPlayPosition).getVideo_type());

        String url = ConfigContant.getH5Server() + mVideos.get(isPlayPosition).getDress_school_id();

        if (!StringUtil.isEmpty(url)) {
            shareObject.setImageUrl(mVideos.get(isPlayPosition).getImage());
            shareObject.setContent(TextUtils.isEmpty(mVideos.get(isPlayPosition).getTitle()) ? "泡妞秘籍" : mVideos.get(isPlayPosition).getTitle());
            shareObject.setDescription(TextUtils.isEmpty(mVideos.get(isPlayPosition).getSummary()) ? "" : mVideos.get(isPlayPosition).getSummary());
            // The H5 link is the server base plus the entry id, with a share flag appended as a
            // query parameter.
            shareObject.setTargetUrl(url + "&flag=share");
            ShareView shareView = new ShareView(mAcitivity, 2);
            shareView.show(shareObject);
        }
    }

    private NoLoginHelper mNoLoginHelper;

    /**
     * Static, so the 500 ms click throttle is shared by every adapter instance, not kept per list.
     */
    public static long lastTime = 0;

    /**
     * Returns true only if more than 500 ms have passed since the previous call, and records the
     * time on every call, including rejected ones. For example, calls at 0, 300, 700 and 1300 ms
     * give true, false (300 ms), false (400 ms since 300), true (600 ms since 700).
     */
    public boolean IsDoubClick() {
        boolean flag = false;
        // 快速点击的间隔
        long space = 500;
        if (System.currentTimeMillis() - lastTime > space) {
            flag = true;
            LogUtil.e("mineFragment", "超过了1.5秒");
        } else {
            LogUtil.e("mineFragment", "没有超过了1.5秒");
        }
        lastTime = System.currentTimeMillis();
        return flag;
    }


    /**
     * Hides the status bar and forces landscape, and records that the screen is in full-screen
     * mode.
     */
    public void setFullScreen(VideoSuperPlayer mVideo) {
        mAcitivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAcitivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        isFullScreen = true;
        mAcitivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Reverses setFullScreen: shows the status bar again and forces portrait.
     */
    public void setNormalScreen(VideoSuperPlayer mVideo) {

        mAcitivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAcitivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        isFullScreen = false;
        mAcitivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated, and is stored as the
     * row's tag.
     */
    static class ViewHolder implements Serializable {
        SimpleDraweeView ivSchoolListBg;
        VideoSuperPlayer videoPlayer;
        ImageView playBtn;
        TextView tvSchoolListTitle;
        LinearLayout lly_allhight;
        ImageView ivVideoBg;
        ImageView videoBottomBg;
        ImageView videoTitleBg;
        LinearLayout lly_root;
        RelativeLayout video_single_title;
        FrameLayout adapter_super_video;
        TextView tvSchoolListTime;
        TextView tvSchoolListAuthor;
        ImageView videoFav;
        RelativeLayout rlyFav;
        TextView tvSavecount;
    }

    /**
     * Captures the row's position and views at bind time. That is why getView creates a fresh
     * instance on every bind.
     */
    class MyOnclick implements View.OnClickListener {
        int position;

        VideoSuperPlayer mSuperVideoPlayer;
        ImageView mPlayBtnView;
        ViewHolder viewHolder;

        public MyOnclick(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, int p, ViewHolder viewHolder) {
            this.position = p;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.mPlayBtnView = mPlayBtnView;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Releasing first makes sure the shared player is not still playing another row before
            // this entry is loaded.
            MediaHelp.release();
            isFullFinish = false;
            // Only indexPostion moves to the tapped row here; isPlayPosition and isChildAt keep
            // whatever values they already had.
            indexPostion = position;
            isPlaying = true;
            viewHolder.ivVideoBg.setVisibility(View.GONE);
            mPlayBtnView.setVisibility(View.GONE); //隐藏播放按钮
            mSuperVideoPlayer.setVisibility(View.VISIBLE);

            viewHolder.adapter_super_video.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), mVideos.get(position).getLink(), mVideos.get(position).getTimePosition(), false);
            mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, mVideos.get(position), viewHolder,position));
            // Rebinding lets getView hide the previous row's player container, since it now
            // differs from indexPostion.
            notifyDataSetChanged();
        }
    }

    /**
     * Carries the entry, row position and views of one playback so end-of-video and mode-switch
     * events act on that row. Both onCloseVideo and onPlayFinish route to closeVideo.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        VideoListEntity.DataBean info;
        ViewHolder viewHolder;
        int position;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoListEntity.DataBean info, ViewHolder viewHolder,int p) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.viewHolder = viewHolder;
            this.position = p;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onChangeExpan() {
            // Opens the full-screen activity only from portrait, passing the entry, the current
            // playback position and the entry id. Request code 2 routes the result to the
            // activity's onActivityResult.
            if (mAcitivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(mAcitivity, FullVideoActivity.class));
                intent.putExtra("video", info);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                intent.putExtra("urlId",String.valueOf(mVideos.get(position).getDress_school_id()));
                mAcitivity.startActivityForResult(intent, 2);

            }
        }

        @Override
        public void onSwitchPageType() {
            LogUtil.e("onclick", "" + isPlayPosition);
            // Single-video mode needs the containers from setSingleView; without them the event is
            // ignored and isFullWhole stays false.
            if (single_video != null && lly_show_single_video != null) {
                if (!isFullWhole) {
                    // The interval is longer than the span, so this is a 100 ms delay before the
                    // player is moved.
                    new CountDownTimer(100, 1000) {

                        @Override
                        public void onTick(long seconds) {
                        }

                        @Override
                        public void onFinish() {
                            isSingleVedioEndToBack = false; //切换全屏
                            isListBackToScrolled = false; //切换全屏
                            single_video.setVisibility(View.VISIBLE);
                            ViewGroup viewGroup = (ViewGroup) viewHolder.videoPlayer.getParent();
                            if (viewGroup != null) {
                                // Detaches the player from its row so it can be added to the
                                // single-video container, and records this holder in viewPlay for
                                // backToList and replay.
                                viewGroup.removeView(viewHolder.videoPlayer);
                                viewPlay = viewHolder;
                                VideoMediaController.PlayState playState = viewHolder.videoPlayer.getmMediaController().getPlayState();
                                lly_show_single_video.addView(viewHolder.videoPlayer);
                                viewHolder.videoPlayer.getmMediaController().setVisibility(View.GONE);
                                viewHolder.videoPlayer.getmMediaController().setShadowStatue(true);
                                if (playState != null) {
                                    // Carries the row controller's play state over to the
                                    // full-screen controller before it is attached, so the
                                    // full-screen controls match.
                                    fullController.setPlayState(playState);
                                }
                                viewHolder.videoPlayer.setMediaController(fullController, true);
                                viewHolder.videoPlayer.getmMediaController().setVisibility(View.VISIBLE);
                                viewHolder.videoPlayer.getmMediaController().setShadowStatue(false);
                            }
                        }
                    }.start();
                }
                // Set before the delayed move runs, so a repeat event within those 100 ms does not
                // schedule a second move.
                isFullWhole = true;
            }


        }

        /**
         * 播放完成时回调
         */
        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        @Override
        public void onFullChange(ImageView fullView, ImageView norView) {
        }

        @Override
        public void onPause(boolean isPause) {

        }

        /**
         * In list mode this tears the row down and advances. In single-video mode it shows the
         * replay panel and, unless this is the last entry, runs a 4000 ms countdown that then
         * branches three ways: back was pressed (list-mode advance), replay was pressed (do
         * nothing and clear the flag), or neither (play the next entry full screen).
         */
        private void closeVideo() {
            if (isFullWhole) {
                lly_repaly.setVisibility(View.VISIBLE);
                isFullFinish = true;
              if(indexPostion!=mVideos.size()-1){
                  new CountDownTimer(4000, 1000) {

                      @Override
                      public void onTick(long seconds) {
                          // onTick receives the milliseconds left, so integer division shows whole
                          // seconds. For example, 4000 shows 4 and 2999 shows 2.
                          afterTime.setText("" + (seconds / 1000) + "秒后将播放下一个视频...");
                      }

                      @Override
                      public void onFinish() {
                          if (isSingleVedioEndToBack) {
                              LogUtil.e("播放下一个视频", "全屏播放完毕后返回列表播放下一个==" + (mVideos.get(position).getLink() == null ? "" : mVideos.get(position).getLink()));
                              startToNextForSmallVideo(mSuperVideoPlayer, mPlayBtnView, viewHolder);
                          } else {
                              if (!isReplay) {
                                  LogUtil.e("播放下一个视频", "全屏播放完毕后播放下一个==" + (mVideos.get(position).getLink() == null ? "" : mVideos.get(position).getLink()));

                                  lly_repaly.setVisibility(View.GONE);
                                  // backToList clears isFullWhole and hides single_video, and
                                  // because isFullFinish is true it closes the finished player in
                                  // its row. The two lines after it switch single-video mode back
                                  // on for the next entry.
                                  backToList();

                                  isFullWhole = true;
                                  single_video.setVisibility(View.VISIBLE);
                                  LogUtil.e("isChildAt===", "" + isChildAt);
                                  mListView.smoothScrollToPositionFromTop(isPlayPosition + 1, 0);
                                  // Waits 500 ms for the smooth scroll before picking up the next
                                  // row's view.
                                  new CountDownTimer(500, 1000) {

                                      @Override
                                      public void onTick(long seconds) {
                                      }

                                      @Override
                                      public void onFinish() {
                                          // The row is looked up through isChildAt, which only the
                                          // first auto-play and setIsChildAt change. So it is the
                                          // child index most recently recorded through
                                          // setIsChildAt, and that row must be on screen for
                                          // getTag to work.
                                          ViewHolder viewHolder = (ViewHolder) getItemView(isChildAt).getTag();
                                          LogUtil.e("isChildAt===拿到的viewhold的值====", viewHolder.tvSchoolListTitle.getText().toString());
                                          viewPlay = viewHolder;
                                          ViewGroup viewGroup = (ViewGroup) viewHolder.videoPlayer.getParent();
                                          if (viewGroup != null) {
                                              viewGroup.removeView(viewHolder.videoPlayer);
                                              viewHolder.videoPlayer.setVisibility(View.VISIBLE);
                                              // The video and its start offset are those of the
                                              // entry after the one that ended (position). The check
                                              // on indexPostion above is what guards the advance.
                                              viewHolder.videoPlayer.loadAndPlay(MediaHelp.getInstance(), mVideos.get(position + 1).getLink(), mVideos.get(position + 1).getTimePosition(), false);
                                              indexPostion = position + 1;
                                              isPlayPosition = position + 1;
                                              viewHolder.videoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(viewHolder.playBtn, viewHolder.videoPlayer, mVideos.get(position + 1), viewHolder, position + 1));
                                              VideoMediaController.PlayState playState = viewHolder.videoPlayer.getmMediaController().getPlayState();
                                              lly_show_single_video.addView(viewHolder.videoPlayer);
                                              viewHolder.videoPlayer.getmMediaController().setVisibility(View.GONE);
                                              viewHolder.videoPlayer.getmMediaController().setShadowStatue(false);
                                              if (playState != null) {
                                                  fullController.setPlayState(playState);
                                              }
                                              viewHolder.videoPlayer.setMediaController(fullController, true);
                                          }
                                      }
                                  }.start();

                              } else {
                                  // A replay tap during the countdown only cancels this advance;
                                  // the replay itself was started by the click handler.
                                  isReplay = false;
                              }
                          }
                      }
                  }.start();
              }else {
                  // On the last entry no countdown runs; the panel stays up with the end-of-list
                  // message.
                  afterTime.setText("已经是最后一个视频了,请返回或者重播");
              }

            } else {

                LogUtil.e("播放下一个视频", "列表播放下一个==" + (mVideos.get(position).getLink() == null ? "" : mVideos.get(position).getLink()));
                startToNextForSmallVideo(mSuperVideoPlayer, mPlayBtnView, viewHolder);
            }

        }
    }

    private boolean isReplay = false;

    /**
     * One listener for the single-video back button, both share buttons and the replay button,
     * dispatched by the clicked view's id.
     */
    class FullScreenOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_img_single_back:
                    // Setting this before backToList makes any countdown still running advance in
                    // list mode instead of re-entering single-video mode.
                    isSingleVedioEndToBack = true;
                    backToList();
                    break;
                case R.id.iv_img_pre_share:
                case R.id.iv_img_pre_single_share:
                    try {
                        shareDetailCotent();
                    } catch (Exception e) {

                    }
                    break;
                case R.id.iv_replay:
                    // Marks the pending countdown so its onFinish skips the advance, then restarts
                    // the video held in viewPlay.
                    isReplay = true;
                    viewPlay.videoPlayer.startPlayVideo();
                    lly_repaly.setVisibility(View.GONE);
                    break;

            }
        }
    }
}
