/*
 * Runs a scrolling list of videos that plays one row at a time. Opening it loads a save count for
 * the opened video, then pages of further videos; every result arrives on mHandler. The scroll
 * listener keeps shared bookkeeping (first visible position, visible count, scroll offset,
 * measured row height). From it, showItem swaps covers while a finger drags, and autoPlayVideo
 * chooses the first or second visible row once scrolling stops, then hands it to autoPlayer, which
 * resumes it or releases the old player and taps the row's play button. finish reports the top
 * video's playback position back to the caller, and onDestroy posts refresh events.
 */
package com.nordevel.activitys.handpick;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.handpick.adater.VideoListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusFav;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SchoolSaveCountEnt;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.models.FunctionModel;
import com.nordevel.myview.myvideo.MediaHelp;
import com.nordevel.myview.myvideo.VideoMediaController;
import com.nordevel.myview.myvideo.VideoSuperPlayer;
import com.nordevel.utils.EventBusUtils;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity {
    private ListView mList;
    /**
     * Backing list handed to the adapter. The handler appends each loaded page, and on page 1 the
     * opened video goes in first.
     */
    private List<VideoListEntity.DataBean> mVideos;
    private VideoListAdapter mAdapter;
    private ImageView ivImgBack;
    private VideoListEntity.DataBean videoBean;
    private NykController nykController;
    /**
     * Sent with indexPage on every list page request.
     */
    private String urlId;
    private RelativeLayout single_video;
    private ImageView iv_img_single_back,iv_img_pre_share;
    private ImageView ivReplay, iv_img_pre_single_share;
    private TextView afterTime;
    private LinearLayout lly_repaly,lly_show_single_video;
    private VideoMediaController mediaController;
    /**
     * Scroll bookkeeping shared by the listener, showItem, autoPlayVideo and finish. firstVisible
     * is an adapter position and visibleCount a child count. startscrolly is the offset at the
     * previous showItem or autoPlayVideo pass, endscrolly the latest offset, and backToPlayOther
     * the adapter play position seen on the previous scroll callback.
     */
    public  int firstVisible = 0,visibleCount = 0,totalCount = 0,startscrolly = 0,backToPlayOther = 0;
    public int endscrolly;
    private TextView moreVideoTxt;
    /**
     * Page of the last list request: starts at 1 and is raised before each further page is asked
     * for.
     */
    private int indexPage = 1;
    private boolean canLoad = true;//避免重复请求，发起请求后改为false
    /**
     * Holds a child index among the visible rows, not an adapter position; finish passes it to
     * getChildAt.
     */
    private int isPlayinger = 0;//正在播放的item位置
    private boolean isOtherPlay=false;//是否切换播放了其他item
    /**
     * Inside the scroll listener these names resolve to the AbsListView.OnScrollListener constants
     * (IDLE 0, TOUCH_SCROLL 1, FLING 2). So listStatus holds the interface values once a state
     * change has arrived.
     */
    private final int SCROLL_STATE_FLING = 0;
    private final int SCROLL_STATE_IDLE = 1;
    private final int SCROLL_STATE_TOUCH_SCROLL = 2;
    /**
     * Zero means not yet measured; onScroll fills it once and never re-measures.
     */
    private int itemHeight=0;
    private int timePosition;
    private String fromschool;
    private int listStatus=SCROLL_STATE_IDLE;//初始状态
    /**
     * autoPlayer stores a child index here, then replaces it with the adapter's play position
     * after the tap.
     */
    private int needPlayItem=-1;//需要播放的item 默认值为-1 表示不需要播放任何item
    private int position;
    /**
     * Replaced in initViews by the stored preference (default 0); onStart shows the guide only
     * while it is 0.
     */
    private int isGuide = 2;//是否已显示引导，0为未显示
    private String whichActivity;


    @Override
    protected void initIntentData() {
        // timePosition and position both read the same "position" extra. position is later echoed
        // in the favourite event from onDestroy.
        urlId = getIntent().getStringExtra("urlId");
        timePosition = getIntent().getIntExtra("position",0);
        fromschool = getIntent().getStringExtra("fromschool");
        position = getIntent().getIntExtra("position",0);
        whichActivity = getIntent().getStringExtra("whichActivity");
        // The opened video. loadData and the save-count reply dereference it, and page 1 places it
        // at the head of the list.
        videoBean  = (VideoListEntity.DataBean) getIntent().getExtras().getSerializable("videoBean");
        LogUtil.e("videoTest","timePosition="+timePosition+"position=="+position+"whichActivity=="+whichActivity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getWindow()  .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

        setContentView(R.layout.activity_video_list);
        initView();
        // A missing preference reads as 0, which makes onStart show the guide.
        isGuide = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "videoListActivity", 0);
        // Attached after initView, so mList and mAdapter exist before any scroll callback.
        setListViewOnscoll();
    }

    private void setListViewOnscoll() {
        // 匿名类中的SCROLL_STATE_*取自AbsListView.OnScrollListener
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        // 惯性滑动
                        LogUtil.e("videoTest", "SCROLL_STATE_FLING");
                        listStatus=SCROLL_STATE_FLING;
                        break;
                    case SCROLL_STATE_IDLE:
                        // 停止滑动
                        LogUtil.e("videoTest", "SCROLL_STATE_IDLE");
                        // Only the idle state triggers autoplay and paging; drag and fling just
                        // record the state.
                        listStatus=SCROLL_STATE_IDLE;
                        autoPlayVideo(view);
                        // canLoad stays false from the request until mHandler receives the next
                        // message, so a second idle stop cannot request the same page twice.
                        if(canLoad){
                            // getCount includes footer views. Once a footer is added, the last
                            // visible position must reach the footer to ask for more.
                            if(view.getLastVisiblePosition()==view.getCount()-1){
                                indexPage++;
                                nykController.scollVideoList(urlId,indexPage);
                                canLoad = false;
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 手指按着滑
                        LogUtil.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        listStatus=SCROLL_STATE_TOUCH_SCROLL;
                        break;
                }


            }

            /**
             *
             * @param view
             * @param firstVisibleItem    firstVisiblePos = 第一个可见item的position
             * @param visibleItemCount  visibleItemCount = 可见item的数量
             * @param totalItemCount
             */
            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {

                LogUtil.e("videoTest==onScroll", "firstVisiblePos  =  " + firstVisibleItem + "visibleItemCount =  " + visibleItemCount + "totalItemCount==" + totalItemCount);
                // Stored for showItem, autoPlayVideo and stopVisiableItem, which run outside this
                // callback.
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
                //求出每个item的高度
                if(view.getChildAt(firstVisible)!=null &&itemHeight==0) {
                    itemHeight = getItemHeight(view.getChildAt(firstVisible));
                    if(itemHeight==0){
                        // A fallback of 500 keeps the later modulo and 2/5 arithmetic from
                        // dividing by zero when measuring yields nothing.
                        itemHeight=500;
                    }
                    LogUtil.e("videoTest", "item高度==" + itemHeight);
                }
                endscrolly = getScrollY(view);
                if(listStatus==SCROLL_STATE_TOUCH_SCROLL) {
                    // While a finger drags, only covers are swapped; the actual play decision
                    // waits for the idle state.
                    showItem(view);
                }
                if(listStatus==SCROLL_STATE_FLING){
                }
                // Runs on every scroll callback so backToPlayOther always trails the adapter's
                // play position by one callback.
                backToListAndScrolled();
            }
        });
    }

    // 加入FooterView
    private void addFooter() {
        // A blank footer one row tall lets the last real row scroll away from the bottom edge.
        // Each no-more-data reply calls this again and adds another footer.
        LinearLayout footerView = new LinearLayout(this);
        try{
            // If itemHeight is still 0 the footer has zero height. A failure here leaves the
            // footer with default layout params.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight);
            footerView.setLayoutParams(params);
        }catch (Exception e){

        }
        // Passing false makes the footer non-selectable, and its data is null.
        mList.addFooterView(footerView, null, false);
    }


    /**
     * 在listview滑动时执行动画效果
     */
    private void showItem(AbsListView view) {
        try{
            LogUtil.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount + "totalItemCount==" + totalCount);
            // The distance is only logged. startscrolly is still advanced so the next pass
            // measures from this offset.
            int scrolljuli = 0;
            //计算滑动距离
            if (endscrolly > startscrolly) {
                scrolljuli = endscrolly - startscrolly;
            } else {
                scrolljuli = startscrolly - endscrolly;
            }
            LogUtil.e("videoTest", "  scrolly==" + endscrolly + "  startscrolly==" + startscrolly + "  scrolljuli==" + scrolljuli);
            startscrolly = endscrolly;
            for (int i = 0; i < visibleCount; i++) {

                if (null != view && view.getChildAt(i)!=null && view.getChildAt(i).findViewById(R.id.video) != null) {
                    //小于三的话直接在上方播放

                    if (visibleCount < 3) {
                        hiddenItemForAnima(view,1);
                        showItemForAnima(view,0);

                        return;
                    }
                    //大于三的时候先判断第一个的位置 如果大部分隐藏 则显示第二个
                    if (i == 0) {
                        LogUtil.e("videoTest", "滑动高度==" + endscrolly % itemHeight);
                        LogUtil.e("videoTest", "滑动高度==item高度==" + itemHeight);

                        // Integer maths. For example, itemHeight 500 gives a threshold of 200;
                        // endscrolly 1230 leaves 1230 % 500 = 230, which is at least 200, so the
                        // second row is highlighted.
                        if (endscrolly % itemHeight >= itemHeight * 2 / 5) {
                            LogUtil.e("videoTest", "滑动高度==高亮第二个");
                            hiddenItemForAnima(view,0);
                            showItemForAnima(view,1);
                        } else {
                            LogUtil.e("videoTest", "滑动高度==高亮第一个");
                            hiddenItemForAnima(view,1);
                            showItemForAnima(view,0);

                        }

                    }

                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 全屏退出到列表后标记列表已滑动
     */
    private void backToListAndScrolled(){
        // After returning from full screen, the first scroll callback whose adapter play position
        // differs from the previous one marks the list as scrolled, once.
        if(mAdapter!=null) {
            if (mAdapter.getIsSingleVedioBack() && !mAdapter.isListBackToScrolled()&&backToPlayOther != mAdapter.getIsPlayPosition()) {
                mAdapter.setListBackToScrolled(true);
                LogUtil.e("滑动高度", "全屏播放完毕退出后出现滑动");
            }
            backToPlayOther = mAdapter.getIsPlayPosition();
        }
    }
    /**
     * 播放显示
     * @param view
     * @param i
     */
    private void showItemForAnima(AbsListView view,int i){
        try{
            if (view != null &&view.getChildAt(i)!=null&& view.getChildAt(i).findViewById(R.id.video) != null) {
                VideoSuperPlayer videoPlayerStandard1 = (VideoSuperPlayer) view.getChildAt(i).findViewById(R.id.video);
                final ImageView root1 =  (ImageView) view.getChildAt(i).findViewById(R.id.iv_video_bg);
                final ImageView root2 =  (ImageView) view.getChildAt(i).findViewById(R.id.iv_school_list_bg);
                final ImageView play_btn =  (ImageView) view.getChildAt(i).findViewById(R.id.play_btn);

                // The video at adapter position 0 is never paused here and never gets a play
                // button, so the head of the list keeps playing.
                if(videoPlayerStandard1.isPlayIng()&&firstVisible+i!=0) {
                    MediaHelp.pause();
                    videoPlayerStandard1.setIsPause(true);

                }
                /**隐藏显示view*/
                if(root2.getVisibility()== View.GONE){
                    root2.setVisibility(View.VISIBLE);
                }
                if (root1.getVisibility() == View.VISIBLE){
                    root1.setVisibility(View.GONE);

                }
                if(play_btn.getVisibility()==View.GONE&&firstVisible+i!=0){
                    play_btn.setVisibility(View.VISIBLE);
                }

            }

        }catch (Exception e){

        }
    }

    /**
     * 暂停动画
     * @param view
     * @param i
     */
    private void hiddenItemForAnima(AbsListView view,int i){
        try{
            if(null!=view &&view.getChildAt(i)!=null&& view.getChildAt(i).findViewById(R.id.video) != null){
                VideoSuperPlayer videoPlayerStandard1 = (VideoSuperPlayer) view.getChildAt(i).findViewById(R.id.video);
                final ImageView root1 =  (ImageView) view.getChildAt(i).findViewById(R.id.iv_video_bg);
                final ImageView root2 =  (ImageView) view.getChildAt(i).findViewById(R.id.iv_school_list_bg);
                final ImageView play_btn =  (ImageView) view.getChildAt(i).findViewById(R.id.play_btn);

                // Pausing goes through the global MediaHelp, then the player is flagged paused, so
                // autoPlayer can later resume it instead of restarting.
                if(videoPlayerStandard1.isPlayIng()) {
                   MediaHelp.pause();
                    videoPlayerStandard1.setIsPause(true);
                }
                /**隐藏显示view*/
                if(videoPlayerStandard1.getVisibility()== View.VISIBLE){
                    videoPlayerStandard1.setVisibility(View.GONE);
                }
                if (root1.getVisibility() == View.GONE){
                    root1.setVisibility(View.VISIBLE);
                }
                if(root2.getVisibility()==View.VISIBLE){
                    root2.setVisibility(View.GONE);

                }
                if(play_btn.getVisibility()==View.VISIBLE){
                    play_btn.setVisibility(View.GONE);

                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 暂停可见item中正在播放的视频
     * @param view
     */
    private void stopVisiableItem(AbsListView view){
        // Pauses through MediaHelp once for each visible child whose player reports playing; it
        // does not flag the player as paused.
        for(int i = 0 ; i< visibleCount; i ++) {
            if(null!=view&& view.getChildAt(i)!=null && view.getChildAt(i).findViewById(R.id.video)!=null) {
                VideoSuperPlayer videoPlayerStandard1 = (VideoSuperPlayer) view.getChildAt(i).findViewById(R.id.video);
                if (videoPlayerStandard1 != null) {
                    if (videoPlayerStandard1.isPlayIng()) {
                        MediaHelp.pause();
                    }
                }
            }
        }
    }

    /**
     * Set when autoPlayer starts the current play position and cleared when a paused player is
     * resumed. It blocks repeated starts while the player reports neither playing nor paused.
     */
    private boolean isVideoLoading = false;

    /**
     * 滑动停止后自动播放对应位置的item
     * @param view
     */
    private void autoPlayVideo(AbsListView view ) {
        try{
            LogUtil.e("videoTest","firstVisiblePos  =  "+ firstVisible+"visibleItemCount =  "+visibleCount+"totalItemCount=="+totalCount);
           int scrolljuli = 0;
            //计算滑动距离
            if (endscrolly > startscrolly) {
                scrolljuli = endscrolly - startscrolly;
            } else {
                scrolljuli = startscrolly - endscrolly;
            }

            LogUtil.e("videoTest", "  scrolly==" + endscrolly + "  startscrolly==" + startscrolly + "  scrolljuli==" + scrolljuli);
            // As in showItem, the offset is remembered so the next pass measures from here.
            startscrolly = endscrolly;
            for ( int i = 0 ; i< visibleCount; i ++) {
                if (view != null && view.getChildAt(i)!=null&&view.getChildAt(i).findViewById(R.id.video) != null) {
                    LinearLayout root = (LinearLayout) view.getChildAt(i).findViewById(R.id.lly_root);
                    ImageView play_btn = (ImageView) view.getChildAt(i).findViewById(R.id.play_btn);
                    // Every visible row loses its play button before one row is picked to play.
                    play_btn.setVisibility(View.GONE);
                    // Looked up from the list itself, so this hides the first matching view in the
                    // list, not necessarily child i's.
                    SimpleDraweeView sdv_bg = (SimpleDraweeView)view.findViewById(R.id.iv_school_list_bg);
                    sdv_bg.setVisibility(View.GONE);
                    Rect rect = new Rect();
                    // The visible rect and height are only logged and take no part in the choice.
                    root.getLocalVisibleRect(rect);
                    final int videoheight3 = root.getHeight();
                    // The "more videos" label shows whenever the list is scrolled past its first
                    // row.
                    if(firstVisible==0){
                        moreVideoTxt.setVisibility(View.GONE);
                    }else{
                        moreVideoTxt.setVisibility(View.VISIBLE);
                    }
                    LogUtil.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);

                    //可见item少于三个时直接播放第一个  否则按照滑动的位置选择播放的item
                         LogUtil.e("videoTest", "滑动高度====visibleCount==" + visibleCount);
                        // Fewer than three rows on screen always plays the first child, hides the
                        // label and ends the pass.
                        if (visibleCount < 3) {
                            mAdapter.setIsChildAt(0);
                            if (moreVideoTxt.getVisibility() == View.VISIBLE) {

                                moreVideoTxt.setVisibility(View.GONE);
                            }
                            autoPlayer(view, 0);
                            return;
                        }
                    if (i == 0) {
                        // The second child is set as a default here and set back to 0 in the
                        // first-row branch below.
                        mAdapter.setIsChildAt(1);
                        // For example, itemHeight 500, firstVisible 2 and endscrolly 1230 give
                        // 1230 − 1000 = 230, which is at least 200, so child 1 plays. endscrolly
                        // 1150 gives 150, so child 0 plays. itemHeight must be non-zero here, or
                        // the modulo throws and the catch ends the pass.
                        LogUtil.e("videoTest", "滑动高度==" + endscrolly % itemHeight);
                        LogUtil.e("videoTest", "滑动高度==item高度==" + itemHeight);
                        // The same 2/5 rule as in showItem is used. A top row scrolled out by at
                        // least 40% of its height (all of it, after "play next" scrolled the
                        // next row to the top) hands playback to the second child.
                        if (endscrolly - firstVisible * itemHeight >= itemHeight * 2 / 5) {
                            //第一个大部分划出，播放第二个
                            if (moreVideoTxt.getVisibility() == View.GONE) {
                                moreVideoTxt.setVisibility(View.VISIBLE);
                            }

                            autoPlayer(view, 1);

                        } else {
                            //播放第一个
                            mAdapter.setIsChildAt(0);
                            if (moreVideoTxt.getVisibility() == View.VISIBLE) {

                                moreVideoTxt.setVisibility(View.GONE);
                            }


                            autoPlayer(view, 0);

                        }

                    }

                }
            }
        }catch (Exception e){

        }
        // Nothing is released at this point; this only logs the end of the pass.
        LogUtil.e("videoTest", "======================releaseAllVideos=====================");

    }

    /**
     * Starts or resumes the video in the given visible child. It is called only from
     * autoPlayVideo's try block, so a missing child throws and is swallowed there.
     */
    private void autoPlayer(AbsListView view,int position){
        final VideoSuperPlayer videoPlayerStandard1 = (VideoSuperPlayer) view.getChildAt(position).findViewById(R.id.video);
        final ImageView root1 =  (ImageView) view.getChildAt(position).findViewById(R.id.iv_video_bg);
        final ImageView root2 =  (ImageView) view.getChildAt(position).findViewById(R.id.iv_school_list_bg);
        final ImageView play_btn =  (ImageView) view.getChildAt(position).findViewById(R.id.play_btn);
        // Compares the row's adapter position (firstVisible + child index) with the adapter's
        // current play position.
        if(firstVisible + position==mAdapter.getIsPlayPosition()){
                // A paused current video is resumed in place and its covers and play button are
                // hidden, with no release and no redraw.
                if (videoPlayerStandard1.getisPause()) {
                    isVideoLoading = false;
                    boolean is = videoPlayerStandard1.isUpdating();
                    LogUtil.e("videoTest", "是否在缓冲==" + is);
                    LogUtil.e("videoTest", "滑动高度====播放第一个==" + endscrolly % itemHeight);

                    videoPlayerStandard1.startPlayVideo();
                    LogUtil.e("videoTest", "   MediaHelp.resume();==");


                    if(videoPlayerStandard1.getVisibility()==View.GONE){
                        videoPlayerStandard1.setVisibility(View.VISIBLE);
                    }
                    if (root1.getVisibility() == View.VISIBLE){
                        root1.setVisibility(View.GONE);
                    }
                    if(root2.getVisibility()==View.VISIBLE){
                        root2.setVisibility(View.GONE);

                    }
                    if(play_btn.getVisibility()==View.VISIBLE){
                        play_btn.setVisibility(View.GONE);

                    }
                } else if (!videoPlayerStandard1.isPlayIng()&&!isVideoLoading) {
                    // A current row that is neither paused nor playing is restarted like a new
                    // one, but only once until isVideoLoading is cleared.
                    LogUtil.e("videoTest", "是否在缓冲==" + isVideoLoading);
                    isVideoLoading = true;
                    LogUtil.e("videoTest", "滑动高度====播放第一个==" + endscrolly % itemHeight);

                    needPlayItem = position;
                    LogUtil.e("videoTest", "i=" + needPlayItem);
                    LogUtil.e("videoTest_position", "position=" + (firstVisible + needPlayItem));
                    // The adapter learns the new play position before the redraw, so the rebuilt
                    // rows know which one plays.
                    mAdapter.setIsPlayPosition(firstVisible + needPlayItem);

                    // isOtherPlay makes finish release playback instead of returning a position.
                    isOtherPlay = true;
                    isPlayinger = needPlayItem;
                    mAdapter.setIsChildAt(needPlayItem);
                    mAdapter.setFirstPlay(false);
                    // The global player is released before the redraw and the simulated tap, so
                    // the tap starts fresh playback for this row.
                    MediaHelp.release();
                    mAdapter.notifyDataSetChanged();
                    // Playback is started by clicking the row's play button after
                    // notifyDataSetChanged.
                    view.getChildAt(needPlayItem).findViewById(R.id.play_btn).performClick();
                    // From here needPlayItem holds an adapter position rather than a child index.
                    needPlayItem = mAdapter.getIsPlayPosition();
                }

        }else {
            //释放当前视频，切换到新的item播放
            LogUtil.e("videoTest", "滑动高度====播放第一个==" + endscrolly % itemHeight);
            // A different row is chosen: the same release, redraw and click sequence runs without
            // the isVideoLoading guard.
            needPlayItem = position;
            LogUtil.e("videoTest", "i=" + needPlayItem);
            LogUtil.e("videoTest_position", "position=" + (firstVisible + needPlayItem));
            mAdapter.setIsPlayPosition(firstVisible + needPlayItem);
            isOtherPlay = true;
            isPlayinger = needPlayItem;
            mAdapter.setIsChildAt(needPlayItem);
            mAdapter.setFirstPlay(false);
            MediaHelp.release();
            mAdapter.notifyDataSetChanged();
            view.getChildAt(needPlayItem).findViewById(R.id.play_btn).performClick();
            needPlayItem = mAdapter.getIsPlayPosition();
            LogUtil.e("videoTest", "firstVisible+position==" + (firstVisible + position) + "---mAdapter.getIsPlayPosition()==" + mAdapter.getIsPlayPosition());

        }
    }







    /**
         * 列表滑动listView高度
         */
    public int getScrollY(AbsListView listView) {
        // Approximates the pixel offset by assuming every row is as tall as the first visible
        // child.
        View c = listView.getChildAt(0); // this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        // For example, first position 3, row height 500 and top −120 give 120 + 1500 = 1620.
        int scrollY = -top + firstVisiblePosition * c.getHeight();
        return scrollY ;
    }


    private void initView() {

        // Created only once, so the adapter and the handler share this same list instance.
        if (mVideos == null)
            mVideos = new ArrayList<>();

        mList = (ListView) findViewById(R.id.slv_school_list);
        moreVideoTxt = (TextView)findViewById(R.id.more_video_txt);
        single_video = (RelativeLayout) findViewById(R.id.single_video);
        // An empty listener makes the full-screen container clickable, so taps on it are absorbed
        // instead of reaching the list below.
        single_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_img_single_back = (ImageView) findViewById(R.id.iv_img_single_back);
        ivReplay = (ImageView) findViewById(R.id.iv_replay);
        afterTime=(TextView)findViewById(R.id.after_time);
        lly_repaly=(LinearLayout)findViewById(R.id.lly_repaly);
        // Same purpose for the replay bar: taps are absorbed without any action.
        lly_repaly.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        iv_img_pre_single_share = (ImageView) findViewById(R.id.iv_img_pre_single_share);
        iv_img_pre_share = (ImageView) findViewById(R.id.iv_img_pre_share);
        lly_show_single_video = (LinearLayout) findViewById(R.id.lly_show_single_video);
        ivImgBack = (ImageView) findViewById(R.id.iv_img_back);
        mediaController = (VideoMediaController)findViewById(R.id.full_controller);

        // Built on the still-empty list; mHandler fills it and calls notifyDataSetChanged.
        mAdapter = new VideoListAdapter(this, mVideos,mList);
        mList.setAdapter(mAdapter);
        if(!TextUtils.isEmpty(fromschool)){
            mAdapter.setFromschool(fromschool);
        }
        // The adapter gets the full-screen container, back icon, share icons, replay views and
        // controller, and drives full-screen playback with them.
        mAdapter.setSingleView(single_video, lly_show_single_video, iv_img_single_back,mediaController);
        mAdapter.setReplay(ivReplay,afterTime,lly_repaly,iv_img_pre_single_share,iv_img_pre_share);
        ivImgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_img_back :
                // Goes through the overridden finish, so the caller still gets a result.
                finish();
                break;
        }
    }
    /**
     * 全屏时点击返回按钮退回列表，不退出页面
     */
    @Override
    public void onBackPressed() {
        if (mAdapter != null) {
            // In full screen, back marks that the user returned from a single video and restores
            // the list without leaving the page.
            if (mAdapter.isFullWhole) {
                if (!mAdapter.getIsSingleVedioBack()) {
                    mAdapter.setIsSingleVedioBack(true);
                }
                mAdapter.backToList();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void loadData() {
        // The controller reports every result through mHandler, and the scroll listener's paging
        // depends on it existing.
        nykController = new NykController(this, mHandler);
        showProgress();
        // The list is not requested here; the save-count reply requests page 1 once it has updated
        // videoBean.
        nykController.getSaveCount(""+videoBean.getDress_school_id());
        setOnclickListener();
    }

    @Override
    protected void cancleRequest() {

    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message clears the progress dialog and re-allows paging; branches that find no
            // more data set canLoad back to false.
            dismissProgress();
            canLoad = true;
            ResultInfo resultInfo;
            VideoListEntity videoListEntity;
            switch (msg.what) {
                case NykController.TASK_VIDEO_LIST:
                    resultInfo = (ResultInfo) msg.obj;
                    if (resultInfo != null) {
                        videoListEntity = mGson.fromJson(resultInfo.getData(), VideoListEntity.class);
                        if (videoListEntity != null && videoListEntity.getData() != null) {
                            // A non-empty page appends its entries in order, and the shared list
                            // is redrawn.
                            if (videoListEntity.getData().size() != 0) {
                                // The opened video heads the list: it goes in before the
                                // first page only.
                                if(videoBean !=null && indexPage == 1) {
                                    mVideos.add(videoBean);
                                }
                                mVideos.addAll(videoListEntity.getData());
                                if (mAdapter == null) {
                                    mAdapter = new VideoListAdapter(VideoListActivity.this, mVideos, mList);
                                    mList.setAdapter(mAdapter);
                                    mAdapter.setSingleView(single_video, lly_show_single_video, iv_img_single_back,mediaController);
                                } else {
                                    mAdapter.setData(mVideos);//更新数据内容
                                    mAdapter.notifyDataSetChanged();//更新数据内容
                                }
                            } else {
                                // An empty page stops paging. On page 1 the list then holds only
                                // the opened video.
                                canLoad = false;
                                if(videoBean !=null && indexPage == 1) {
                                    mVideos.add(videoBean);
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (indexPage != 0) {
                                    showToastShort("亲,没有更多视频了~");
                                }
                                // 加入FooterView
                                addFooter();
                            }
                        } else {
                              //接口没有返回数据时，第一页只添加当前视频
                            if(videoBean!=null){
                                // Missing data: the opened video is added alone on page 1, and
                                // paging stops either way.
                                if(indexPage == 1){
                                    mVideos.add(videoBean);
                                    mAdapter.notifyDataSetChanged();
                                }
                                canLoad = false;
                                // 加入FooterView
                                addFooter();
                            }else {
                                // Without an opened video there is nothing to show, so the toast
                                // and footer still appear.
                                canLoad = false;
                                showToastShort("亲,没有更多视频了~");
                                addFooter();
                            }

                        }
                    }
                    break;
                case NykController.TASK_GETCOUNT:
                    try {
                        resultInfo = (ResultInfo) msg.obj;
                        if (null != resultInfo) {
                            SchoolSaveCountEnt savecount = mGson.fromJson(resultInfo.getData(), SchoolSaveCountEnt.class);
                            // The opened video gets the fresh count and favourite flag before the
                            // list first shows it.
                            videoBean.setSaveCount(savecount.getData().getNewSaveCount()+"");
                            videoBean.setIsFavorite(savecount.getData().isFavorite());
                            // Requests the current page, normally page 1. A failure above skips
                            // this request, and the exception is swallowed.
                            nykController.scollVideoList(urlId,indexPage);
                        }
                    } catch (Exception ex) {
                    }
                    break;

                case 100:
                    // On page 1 only the opened video is shown; on later pages the user is told
                    // there is nothing more and a footer is added.
                    if(indexPage==1){
                        if(videoBean !=null) {
                            mVideos.add(videoBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        showToastShort("亲，没有更多视频了，请稍后！");
                        addFooter();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void finish() {
        // The result always carries RESULT_OK. A position of −1 means playback was released and
        // not handed back.
        Intent intent = new Intent();
        boolean isFinish = false;
        if(!isFinish) {
            // A position is handed back only when the list sits at its first row, the top player
            // is playing or paused, and autoplay never switched rows.
            if(firstVisible==0){
                if(mList!=null&&mList.getChildAt(0)!=null) {
                    VideoSuperPlayer mVideoPlayer = (VideoSuperPlayer) mList.getChildAt(0).findViewById(R.id.video);
                    if (mVideoPlayer != null && (mVideoPlayer.isPlayIng() || mVideoPlayer.getisPause()) && !isOtherPlay) {
                        // The top video is muted rather than stopped and returns its current
                        // playback position and paused flag.
                        mVideoPlayer.closeVolume();
                        intent.putExtra("position", mVideoPlayer.getCurrentPosition());
                        intent.putExtra("isPause", mVideoPlayer.getisPause());
                        LogUtil.e("onActivityResult fullvideo", mVideoPlayer.getCurrentPosition() + "");
                    } else {
                        // Otherwise the player at child index isPlayinger is closed and the global
                        // player is released.
                        VideoSuperPlayer currVideo = (VideoSuperPlayer) mList.getChildAt(isPlayinger).findViewById(R.id.video);
                        if (currVideo != null) {
                            currVideo.close();
                        }
                        intent.putExtra("position", -1);
                        MediaHelp.release();
                    }
                }
            }else{
                VideoSuperPlayer currVideo = (VideoSuperPlayer) mList.getChildAt(isPlayinger).findViewById(R.id.video);
                if (currVideo != null ) {
                    currVideo.close();
                }
                intent.putExtra("position",-1);
                MediaHelp.release();
            }

        }else{
            intent.putExtra("position",-1);
            MediaHelp.release();
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 页面销毁时post初始化广播更新列表数据
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when opened from a school list: a hand-pick event tells that list to refresh,
        // marked as coming from video and, for "teach", from the teach list.
        if(!TextUtils.isEmpty(fromschool)){
            EventBusHandPick pick = new EventBusHandPick(false, 0, "", "33");
            if (fromschool.equals("teach")) {
                pick.setIsFromTeachList("teach");
            }
            pick.setFromVideoList("video");
            EventBusUtils.post(pick);//更新课程列表的数据
        }
        // A favourite tapped in the adapter is reported with the position read from the intent,
        // provided the caller named itself.
        if(mAdapter!=null&&mAdapter.isFavClick()&&!TextUtils.isEmpty(whichActivity)){//刷新课程详情页赞
            EventBus.getDefault().post(new EventBusFav(true, 2, position));
        }
    }

    @Override
    protected void onResume() {
        // The global player follows the activity lifecycle, resuming before super.onResume and
        // pausing before super.onPause.
        MediaHelp.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MediaHelp.pause();
            super.onPause();
    }
    private void setOnclickListener() {

    }

    /**
     * 透明度动画结束后显示view
     */
    public void hiddenViewAlpha(long time, float sf, float ef, final View view){
        // Acts only on a GONE view. It stays GONE while alpha runs from sf to ef and becomes
        // VISIBLE when the animation ends; the tag is set to 1.
        if(view.getVisibility()==View.GONE) {
            LogUtil.e("这是view的透明动画", "进来了-----");
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", sf, ef);
            anim.setDuration(time);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            view.setTag(1);
            anim.start();
        }
    }

    /**
     * 透明度动画结束后隐藏view
     */
    public void showViewAlpha(long time, float sf, float ef, final View view){
        // Acts only on a VISIBLE view, animates alpha from sf to ef, then sets it GONE at the end;
        // the tag is set to 1.
        if(view.getVisibility()==View.VISIBLE) {
            LogUtil.e("这是view的透明动画", "进来了-----");
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", sf, ef);
            anim.setDuration(time);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            view.setTag(1);
            anim.start();
        }
    }

    /**
     * 求view的高度
     * @param view
     * @return
     */
    public int getItemHeight(View view){
        int height = 0;
        try {
            // Measures with UNSPECIFIED in both directions, giving the row's natural height rather
            // than its laid-out height. Any failure returns 0, which onScroll replaces with 500.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            LogUtil.e("videoTest", "列表item高度height==" + height + " width==" + width);
        }catch (Exception e){

        }
        return height;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // isGuide was read in initViews, so the guide shows on each start while the stored value
        // stays 0.
        if(isGuide==0){
            FunctionModel model= new FunctionModel(this);
            model.showGuide(9);
        }
    }


}
