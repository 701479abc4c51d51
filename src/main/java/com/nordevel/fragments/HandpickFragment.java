/*
 * Builds and drives a home feed screen: a header with a rotating banner, four shortcut entries, a
 * brand block, one theme row, article cards and video cards, above a paged product grid. On
 * creation it first fills every section from JSON saved in SharedPreferences, then starts a
 * network refresh (fetching a token first if none is held). NykController replies arrive as
 * Messages on mHandler, which parses each JSON payload with mGson, caches it under a fixed key and
 * redraws the matching section. The grid loads more pages from its scroll helper until page 5 or a
 * short first page. Video playback state (isMediePause, isFullComeNoLoad, the shared MediaHelp
 * player) is coordinated across the play button, the player callback, full-screen results and
 * EventBus events.
 */
package com.nordevel.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dornetor.activities.BrandRecommendListActivity;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.collocation.CollocationThemeActivity;
import com.nordevel.activitys.find.BrandRecommendActivity;
import com.nordevel.activitys.find.SinaWeiBoProductActivity;
import com.nordevel.activitys.handpick.PrivateActivity;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.handpick.TeachVideoListActivity;
import com.nordevel.activitys.handpick.TodayWearActivity;
import com.nordevel.activitys.handpick.VideoListActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.adapters.HandpickListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.MyController;
import com.nordevel.controller.NykController;
import com.nordevel.entity.HandBrandEnt;
import com.nordevel.entity.HandColloEnt;
import com.nordevel.entity.HandpicEnt;
import com.nordevel.entity.HandpickBannarEnt;
import com.nordevel.entity.PrivateEnt;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.entity.WeatherEnt;
import com.nordevel.fragments.adapter.HorizontalScollViewAdapter;
import com.nordevel.models.AdvertisementModel;
import com.nordevel.models.FunctionModel;
import com.nordevel.models.ProductModel;
import com.nordevel.models.ShareObject;
import com.nordevel.myview.GridViewWithHeaderAndFooter;
import com.nordevel.myview.GridViewWithHeaderAndFooterHelper;
import com.nordevel.myview.MyAF;
import com.nordevel.myview.myvideo.MediaHelp;
import com.nordevel.myview.myvideo.VideoBean;
import com.nordevel.myview.myvideo.VideoSuperPlayer;
import com.nordevel.utils.ElevenUtils;
import com.nordevel.utils.NetUtils;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * The fragment is its own refresh listener, so pull-to-refresh on mSRLayout lands in onRefresh.
 */
public class HandpickFragment extends BaseFragment implements OnRefreshListener {
    private final String TAG = "HandpickFragment";
    private ConvenientBanner mSpv;
    private MyAF maHomeview;
    private TextView mTimeHome;
    private LinearLayout mLlyBeckham, mLlyDailyCare, mLlyPrivate, mLlyTodayWear;
    private ImageView mIvBeckham, mIvDailyCare, mIvPrivate, mIvTodayWear;
    private TextView mTvBeckham, mTvDailyCare, mTvPrivate, mTvTodayWear;
    private Button mBtnOld, mBtnYoung;
    private GridViewWithHeaderAndFooter mListView;
    private HandpickListAdapter mListAdapter;
    private GridViewWithHeaderAndFooterHelper mListHelper;
    /**
     * Index of the banner page the user last tapped; onEventMainThread compares banner indexes
     * against it to pick which banner an activity event refers to.
     */
    private int position = 0;
    /**
     * One-based page of the product grid. loadData resets it to 1, loadMore raises it before each
     * request, and setHandpicList lowers it again when a page fails. Replies arriving once it is
     * above 5 end the list.
     */
    private int pageIndex = 1;
    private MyController mController;
    private NykController nykController;
    private String videoUrl = "";
    private SwipeToLoadLayout mSRLayout;
    /**
     * Set whenever playback returns from the full-screen video screen or the video list, through
     * onActivityResult or onEventMainThread.
     */
    private boolean isFullCome = false;
    /**
     * Passed as the last argument of loadAndPlay. It is set true after returning from full screen
     * and reset to false by closeVideo or by an event from the teaching list.
     */
    private boolean isFullComeNoLoad = false;
    /**
     * Starts at 2 so the guide stays hidden until initView reads the stored flag; a stored or
     * defaulted 0 makes onActivityCreated show the guide.
     */
    private int isGuide = 2;
    private ImageView iv_goto_top, iv_brand_big, iv_brand_small_1, iv_brand_small_2, iv_brand_small_3, iv_brand_small_4;
    /**
     * True while the user has paused the current video. It makes the play button resume instead of
     * restarting, and it keeps onResume from resuming the shared player.
     */
    private boolean isMediePause = false;
    private boolean isPlaying;
    /**
     * Banner entries last shown, kept so onEventMainThread can find the banner matching an
     * activity event.
     */
    private List<HandpickBannarEnt.DataEntity> bannars;
    /**
     * Holds only the items of the page being handled. setHandpicList replaces it on every call,
     * and the adapter keeps the accumulated list.
     */
    ArrayList<ProductModel> datas;
    private View headerView;
    private View inc_two;
    private int headerHeight;
    private LinearLayout ll_bg;
    private LinearLayout llHandpickGroup, ll_handpick_school, ll_handpick_video, ll_handpick_other;
    /**
     * Container for the video cards, reused across calls to setVideoData once inflated.
     */
    private LinearLayout listView = null;
    /**
     * Handler built with the looper of the thread that constructs the fragment. Every reply first
     * hides the progress dialog and stops the refresh spinner, whatever its code. Branches that
     * return false leave the message to the Handler's own handleMessage.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            mSRLayout.setRefreshing(false);
            switch (msg.what) {
                // Shared failure code: only a toast is shown and no view changes.
                case 100://公共处理请求失败
                    showToastShort("亲，数据加载中，请稍后！");
                    break;
                // A token was just obtained, so the refresh that onRefresh deferred can now run.
                case NykController.TASK_TOKEN:
                    loadData();
                    break;
                // The banner is cached and redrawn only when the parsed list is non-null, so an
                // empty or failed reply keeps the pages already on screen.
                case NykController.TASK_PIC_TOP_BANNAR://banner
                    ResultInfo bannar = (ResultInfo) msg.obj;
                    HandpickBannarEnt bannarent = mGson.fromJson(bannar.getData(), HandpickBannarEnt.class);
                    List<HandpickBannarEnt.DataEntity> enty = bannarent.getData();
                    if (enty != null) {
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickbanner", bannar.getData());
                        setBannarData(enty);
                    }
                    break;
                case NykController.TASK_SCHOOL_PIC:
                    ResultInfo shcoolvideo = (ResultInfo) msg.obj;
                    // An empty data type is treated as no payload: nothing is cached and the
                    // article and video sections stay as they were.
                    if (!StringUtil.isEmpty(shcoolvideo.getDataType())) {
                        SchoolDressEnt schoolDressEnt = mGson.fromJson(shcoolvideo.getData(), SchoolDressEnt.class);
                        // Both sections come from one reply; setSchoolData keeps entries without a
                        // link (articles) and setVideoData keeps entries with one (videos).
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickschool", shcoolvideo.getData());
                        setSchoolData(schoolDressEnt);
                        setVideoData(schoolDressEnt);
                    } else {
                        return false;
                    }
                    break;
                case NykController.TASK_PIC_PRO_LIST:
                    ResultInfo result = (ResultInfo) msg.obj;
                    // The grid is capped at five pages. For example, loadMore raises pageIndex
                    // from 5 to 6 and sends the request; its reply lands here and marks the end
                    // without adding items.
                    if (pageIndex > 5) {
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                        return false;
                    }
                    // An empty data type means the server has no further items, so the footer
                    // switches to its end state.
                    if (StringUtil.isEmpty(result.getDataType())) {
                        showToastShort("亲，暂时没有了！");
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                        return false;
                    }
                    HandpicEnt ent = mGson.fromJson(result.getData(), HandpicEnt.class);
                    setHandpicList(ent);
                    // Only the first page is cached, which is what cacheHandpick restores on the
                    // next launch.
                    if (pageIndex == 1 && ent != null) {
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickfirstpage", result.getData());
                    }
                    break;
                case NykController.TASK_PIC_BARAND:
                    ResultInfo brand = (ResultInfo) msg.obj;
                    HandBrandEnt bandEnt = mGson.fromJson(brand.getData(), HandBrandEnt.class);
                    // The brand block is redrawn and cached only when parsing yields an object.
                    if (bandEnt != null) {
                        setHandBrand(bandEnt);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickbarand", brand.getData());
                    }
                    break;
                case NykController.TASK_PIC_HOT:
                    ResultInfo groupResult = (ResultInfo) msg.obj;
                    // The theme row is redrawn from whatever parses, but it is cached only when
                    // the raw data string is non-empty.
                    HandColloEnt grouptEnt = mGson.fromJson(groupResult.getData(), HandColloEnt.class);
                    initGroupLinlayout(grouptEnt);
                    if (!TextUtils.isEmpty(groupResult.getData())) {
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpicktheme", groupResult.getData());
                    }
                    break;
                // Reply to the custom-order check; setPrivateMsg picks which screen to open.
                case 2017://是否C2M
                    setPrivateMsg(msg);
                    break;

            }
            return true;
        }
    });

    /**
     * 友盟统计精选
     **/
    private void pvHandpickFragment(String tag) {
        // Records the tag through the base class counter and also counts the analytics event
        // "Home_All", so every tagged click also adds to the overall home count.
        pvFragmentCount(tag);
        MobclickAgent.onEvent(getActivity(), "Home_All");
    }


    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard keeps a second inflation from registering the same subscriber twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_handpick, container, false);
        mSRLayout = (SwipeToLoadLayout) view.findViewById(R.id.srl_layout);
        iv_goto_top = (ImageView) view.findViewById(R.id.iv_goto_top);
        initProList(inflater, view);
        initListener();//设置监听
        cacheHandpick();
        nykController = new NykController(getActivity(), mHandler);
        onRefresh();
        // A missing key yields 0, so on a first launch onActivityCreated shows the guide.
        isGuide = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "handpickFragment", 0);
        return view;
    }

    //上次点击时间，用于防止快速重复点击
    public static long lastTime = 0;

    /**
     * Fills each section from the JSON stored under the same keys mHandler writes, so the screen
     * shows the last known content before the network replies. Empty strings mean nothing was
     * cached, and those sections are skipped.
     */
    private void cacheHandpick() {
        String barknerCache = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickbanner", "");
        String schoolCache = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickschool", "");
        String brandCache = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickbarand", "");
        String themeCache = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpicktheme", "");
        String isFisrtCache = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickfirstpage", "");
        if (!TextUtils.isEmpty(barknerCache)) {
            HandpickBannarEnt bannarent = mGson.fromJson(barknerCache, HandpickBannarEnt.class);
            List<HandpickBannarEnt.DataEntity> enty = bannarent.getData();
            if (enty != null) {
                setBannarData(enty);
            }
        }
        // One cached payload feeds both the article list and the video list, as in the live reply.
        if (!StringUtil.isEmpty(schoolCache)) {
            SchoolDressEnt schoolDressEnt = mGson.fromJson(schoolCache, SchoolDressEnt.class);
            setSchoolData(schoolDressEnt);
            setVideoData(schoolDressEnt);
        }
        if (!TextUtils.isEmpty(brandCache)) {
            HandBrandEnt bandEnt = mGson.fromJson(brandCache, HandBrandEnt.class);
            if (bandEnt != null) {
                setHandBrand(bandEnt);
            }
        }
        if (!TextUtils.isEmpty(themeCache)) {
            HandColloEnt grouptEnt = mGson.fromJson(themeCache, HandColloEnt.class);
            initGroupLinlayout(grouptEnt);
        }
        if (!TextUtils.isEmpty(isFisrtCache)) {
            HandpicEnt ent = mGson.fromJson(isFisrtCache, HandpicEnt.class);
            setHandpicList(ent);
        }

    }

    //设置Header
    public void setHeader() {
        headerView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.header_handpick, null);
        mSpv = (ConvenientBanner) headerView.findViewById(R.id.frag_pic_spv);
        inc_two = headerView.findViewById(R.id.inc_two);
        llHandpickGroup = (LinearLayout) headerView.findViewById(R.id.ll_handpick_group);
        ll_handpick_school = (LinearLayout) headerView.findViewById(R.id.ll_handpick_school);
        ll_handpick_video = (LinearLayout) headerView.findViewById(R.id.ll_handpick_video);
        ll_handpick_other = (LinearLayout) headerView.findViewById(R.id.ll_handpick_other);
        mIvBeckham = (ImageView) headerView.findViewById(R.id.iv_beckham);
        mTvBeckham = (TextView) headerView.findViewById(R.id.tv_beckham);
        mLlyBeckham = (LinearLayout) headerView.findViewById(R.id.lly_beckham);
        mIvDailyCare = (ImageView) headerView.findViewById(R.id.iv_chaonanxiu);
        mTvDailyCare = (TextView) headerView.findViewById(R.id.tv_chaonanxiu);
        mLlyDailyCare = (LinearLayout) headerView.findViewById(R.id.lly_chaonanxiu);
        mIvPrivate = (ImageView) headerView.findViewById(R.id.iv_private);
        mTvPrivate = (TextView) headerView.findViewById(R.id.tv_price);
        mLlyPrivate = (LinearLayout) headerView.findViewById(R.id.lly_private);
        mIvTodayWear = (ImageView) headerView.findViewById(R.id.iv_today_wear);
        mTvTodayWear = (TextView) headerView.findViewById(R.id.tv_today_wear);
        mLlyTodayWear = (LinearLayout) headerView.findViewById(R.id.lly_today_wear);
        LinearLayout lly_bg = (LinearLayout) headerView.findViewById(R.id.brand_lly_bg);
        // Alpha 255 draws both header backgrounds fully opaque.
        lly_bg.getBackground().setAlpha(255);
        ll_bg = (LinearLayout) headerView.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(255);
        // Chooses between two icon sets for three of the shortcuts, depending on
        // ElevenUtils.isElevenData().
        if (ElevenUtils.isElevenData()) {//活动
            mIvDailyCare.setImageResource(R.drawable.chaonanxiu_icon);
            mIvPrivate.setImageResource(R.drawable.private_icon);
            mIvTodayWear.setImageResource(R.drawable.today_wear_icon);
        } else {
            mIvDailyCare.setImageResource(R.drawable.chaonanxiu_icon_nor);
            mIvPrivate.setImageResource(R.drawable.private_icon_nor);
            mIvTodayWear.setImageResource(R.drawable.today_wear_icon_nor);
        }
        iv_brand_big = (ImageView) headerView.findViewById(R.id.iv_brand_big);
        iv_brand_small_1 = (ImageView) headerView.findViewById(R.id.iv_brand_small_1);
        iv_brand_small_2 = (ImageView) headerView.findViewById(R.id.iv_brand_small_2);
        iv_brand_small_3 = (ImageView) headerView.findViewById(R.id.iv_brand_small_3);
        iv_brand_small_4 = (ImageView) headerView.findViewById(R.id.iv_brand_small_4);
        mListView.addHeaderView(headerView);
    }

    private void initListener() {
        // Scrolling does two things. It pauses the inline video once the header has scrolled past
        // the banner, the block below it and the video card. It also shows the go-to-top button
        // whenever the first visible item is not the header.
        mSRLayout.setOnRefreshListener(this);
        mListHelper.setOnGridViewScrollListener(new GridViewWithHeaderAndFooterHelper.OnGridViewScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView viewitem, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.e(TAG, "firstVisibleItem==" + firstVisibleItem);
                if (view != null) {
                    View headerview = view.getChildAt(0);
                    // The header is child 0 only while firstVisibleItem is 0, so the measurement
                    // is skipped once the header is off screen, and also until the banner, block
                    // and video views exist.
                    if (firstVisibleItem == 0 && headerview != null && headerView != null && mSpv != null && inc_two != null && mVideoViewLayout != null) {
                        // The negated top is how far the header has scrolled. For example, a
                        // banner 400 px high, a block of 300 px and a video card of 500 px give
                        // headerHeight 1200. A header top of -1250 gives top 1250, which reaches
                        // 1200, so a playing video is paused.
                        int top = -headerview.getTop();
                        headerHeight = mSpv.getHeight() + inc_two.getHeight() + mVideoViewLayout.getHeight();
                        LogUtil.e("headerHeight", "headerHeight=" + headerHeight + "top=" + top);
                        if (top >= headerHeight) {
                            if (mVideoViewLayout != null && mVideoViewLayout.isPlayIng()) {
                                LogUtil.e(TAG, "mVideoViewLayout.isPlayIng()");
                                mVideoViewLayout.pausePlay();//暂停视频播放
                            }
                        }
                    }
                }

                //返回顶部
                if (firstVisibleItem == 0) {
                    iv_goto_top.setVisibility(View.GONE);
                } else {
                    iv_goto_top.setVisibility(View.VISIBLE);
                }
            }
        });


        mListHelper.setOnLoadMoreListener(new GridViewWithHeaderAndFooterHelper.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number is raised before the request, so the reply is handled as that
                // page. If the page fails, setHandpicList lowers it again and the next loadMore
                // asks for the same page.
                pageIndex++;
                nykController.picProList("0", pageIndex + "");
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Loading);
            }

            @Override
            public void onNetworkErrors() {
                // Retries with the current pageIndex unchanged, then shows the loading footer.
                nykController.picProList("0", pageIndex + "");
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Loading);
            }
        });
    }


    /**
     * 初始化精选商品列表及其Header
     */
    private void initProList(LayoutInflater inflater, View view) {
        // The adapter is cast to BaseActivity, so the host activity must extend it.
        mListView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.swipe_target);
        mListHelper = new GridViewWithHeaderAndFooterHelper(getActivity(), mListView);
        mListHelper.setIvTop(iv_goto_top);
        // The header is added before the adapter is set, so it sits above the product items.
        setHeader();
        mListAdapter = new HandpickListAdapter((BaseActivity) getActivity());
        mListAdapter.setWhichActivity("HandpickFragment");
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Puts one page of products into the grid and sets the footer state. Page 1 replaces the
     * adapter's list, and later pages append. A null list, or an exception while filling, leaves
     * the adapter unchanged (page 1 just gets the empty list), lowers pageIndex for pages above 1
     * and shows the network-error footer.
     */
    private void setHandpicList(HandpicEnt ent) {
        datas = new ArrayList<>();
        if (mSRLayout.isRefreshing() && mSRLayout != null) {
            mSRLayout.setRefreshing(false);
        }
        if (ent.getData() != null) {

            try {

                // An empty page shows a toast and the end state. The code below still runs, so on
                // page 1 the adapter is cleared.
                if (ent.getData().size() == 0) {
                    showToastShort("亲，没有暂时没有了！");
                    mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                } else {
                    mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);
                }
                if (pageIndex == 1) {
                    datas.clear();
                }
                datas.addAll(ent.getData());

                if (pageIndex == 1) {
                    mListAdapter.changeDatas(datas);
                    // A first page shorter than 20 items means there is nothing more to load. For
                    // example, 12 items switch the footer to its end state straight away and
                    // loadMore is not offered.
                    if (datas.size() < 20) {
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    }
                } else {
                    //追加数据
                    mListAdapter.addDatas(datas);
                    mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);
                }


            }catch (Exception e)
            {
                if (pageIndex > 1) {
                    pageIndex--;
                } else {
                    mListAdapter.changeDatas(datas);
                }
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.NetWorkError);

            }

        } else {
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                mListAdapter.changeDatas(datas);
            }
            mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.NetWorkError);
        }
    }


    private void setWearData(WeatherEnt todayWearList) {
    }

    /**
     * Rebuilds the article block from entries without a link. Entries with a link are left for
     * setVideoData. A fresh container is inflated on each call and replaces whatever
     * ll_handpick_school held.
     */
    private void setSchoolData(SchoolDressEnt schoolDressEnt) {
        if (schoolDressEnt.getData() != null) {
            schoolViewItem = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.view_handpic_school_list, null);
            ll_handpick_school.removeAllViews();
            LinearLayout listView = (LinearLayout) schoolViewItem.findViewById(R.id.ll_handpic_school);
            TextView moreText = (TextView) schoolViewItem.findViewById(R.id.tv_more_school);
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送eventBus通知
                    EventBus.getDefault().post(3);

                }
            });
            listView.removeAllViews();
            for (int i = 0; i < schoolDressEnt.getData().size(); i++) {
                if (TextUtils.isEmpty(schoolDressEnt.getData().get(i).getLink())) {
                    setSchoolItenm(listView, schoolDressEnt.getData().get(i));
                }
            }
            ll_handpick_school.addView(schoolViewItem);
        }

    }

    /**
     * Rebuilds the video block from entries that carry a link. The container is inflated once,
     * with its title row hidden, and reused on later calls.
     */
    private void setVideoData(SchoolDressEnt schoolDressEnt) {
        if (schoolDressEnt.getData() != null) {
            if (viewItem == null || listView == null) {
                viewItem = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.view_handpic_school_list, null);
                LinearLayout layout = (LinearLayout) viewItem.findViewById(R.id.lly_title);
                layout.setVisibility(View.GONE);
                listView = (LinearLayout) viewItem.findViewById(R.id.ll_handpic_school);
            }
            ll_handpick_video.removeAllViews();
            listView.removeAllViews();
            // Releases the shared player before the old video cards are replaced, so no playback
            // continues from a card that has been removed.
            MediaHelp.release();
            LogUtil.e("进入添加视频了!!!", "进入添加视频了!!!");
            // j counts only the video entries. The first video gets index 0, which lets
            // setSchoolVideo auto-play it on Wi-Fi even when articles come before it in the list.
            int j = 0;
            for (int i = 0; i < schoolDressEnt.getData().size(); i++) {
                if (!TextUtils.isEmpty(schoolDressEnt.getData().get(i).getLink())) {
                    setSchoolItenm(listView, schoolDressEnt.getData().get(i), j);
                    j++;
                }
            }
            ll_handpick_video.addView(viewItem);
        }

    }

    private View schoolViewItem = null;

    /**
     * Dispatches one entry: entries with an empty link become article cards, and entries with a
     * link become video cards, but only when a non-negative video index is given.
     */
    private void setSchoolItenm(View view, final SchoolDressEnt.DataEntity schoolDressEnt, int item) {
        //作为视频的判断
        if (StringUtil.isEmpty(schoolDressEnt.getLink())) {
            setSChoolPager(view, schoolDressEnt);//显示文章
            LogUtil.e("显示文章", "显示文章");
        } else {
            if (item >= 0) {
                setSchoolVideo(view, schoolDressEnt, item);//显示视频
            }

            LogUtil.e("显示视频", "显示视频");
        }
    }

    private void setSchoolItenm(View view, final SchoolDressEnt.DataEntity schoolDressEnt) {
        // Passes -1 as the video index, so through this overload an entry with a link adds
        // nothing.
        setSchoolItenm(view, schoolDressEnt, -1);

    }

    private View viewItem = null;
    private View pagerSchoolView;

    /**
     * Adds one article card to the given container. Tapping it reports the read through the
     * controller, raises the local read count and its label by one, and opens WebViewActivity with
     * the H5 server address followed by the article id.
     */
    private void setSChoolPager(View view, final SchoolDressEnt.DataEntity schoolDressEnt) {
        pagerSchoolView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.item_handpic_school_list, null);
        LinearLayout ll_handpic_school_pager = (LinearLayout) pagerSchoolView.findViewById(R.id.ll_handpic_school_pager);
        SimpleDraweeView iv_school_list_bg = (SimpleDraweeView) pagerSchoolView.findViewById(R.id.iv_school_list_bg);
        ImageView iv_school_list_tip = (ImageView) pagerSchoolView.findViewById(R.id.iv_school_list_tip);
        TextView tv_school_list_title = (TextView) pagerSchoolView.findViewById(R.id.tv_school_list_title);
        final TextView tv_school_list_read_num = (TextView) pagerSchoolView.findViewById(R.id.tv_school_list_read_num);
        if (!TextUtils.isEmpty(schoolDressEnt.getImage())) {
            NykApplication.getInstance().getBitmapManage().get(schoolDressEnt.getImage(), iv_school_list_bg, 5);
        }
        iv_school_list_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tv_school_list_title.setText(schoolDressEnt.getTitle());
        tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()) + "次阅读");
        pagerSchoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nykController.readingNum(String.valueOf(schoolDressEnt.getDress_school_id()) == null ? "0" : String.valueOf(schoolDressEnt.getDress_school_id()));
                schoolDressEnt.setCount(schoolDressEnt.getCount() + 1);
                tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()) + "次阅读");
                pvHandpickFragment("XueTangJX_All");
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("link", ConfigContant.getH5Server() + schoolDressEnt.getDress_school_id());
                intent.putExtra("tab", "school");
                // Falls back to the plain id when dress_school_id is 0.
                intent.putExtra("school_id", schoolDressEnt.getDress_school_id() == 0 ? schoolDressEnt.getId() + "" : schoolDressEnt.getDress_school_id() + "");
                intent.putExtra("schoolUrl", schoolDressEnt.getImage());
                intent.putExtra("schoolTitle", schoolDressEnt.getTitle());
                // An empty summary is replaced by the title, so the next screen always gets some
                // text.
                intent.putExtra("summary", TextUtils.isEmpty(schoolDressEnt.getSummary()) ? schoolDressEnt.getTitle() : schoolDressEnt.getSummary());
                intent.putExtra("jingxuan", "jingxuan");
                startActivity(intent);
            }
        });
        ((ViewGroup) view).addView(pagerSchoolView);
        ll_handpic_school_pager.setVisibility(View.VISIBLE);
    }

    private String video_url = null;
    private ImageView mPlayBtnView;
    private View schoolViewVideo = null;
    private VideoBean info;
    private VideoListEntity.DataBean videoInfo;
    private VideoSuperPlayer mVideoViewLayout;
    private boolean isRefresh = false;

    /**
     * Adds one video card to the given container. It overwrites the shared fields
     * mVideoViewLayout, mPlayBtnView, maHomeview, mTimeHome, video_url and videoInfo, so those
     * fields always describe the most recently built card.
     */
    private void setSchoolVideo(View view, final SchoolDressEnt.DataEntity schoolDressEnt, int item) {

        video_url = schoolDressEnt.getLink();
        // info is built once and kept, and later calls only change its URL. videoInfo is rebuilt
        // from the current entry on each call.
        if (info == null) {
            //传递参数
            info = new VideoBean(video_url);
        }
        videoInfo = new VideoListEntity.DataBean();
        videoInfo.setIsFavorite(schoolDressEnt.isFavorite());
        videoInfo.setLink(schoolDressEnt.getLink());
        videoInfo.setTime(schoolDressEnt.getTime());
        videoInfo.setAuthor(schoolDressEnt.getAuthor());
        videoInfo.setTitle(schoolDressEnt.getTitle());
        videoInfo.setSaveCount(schoolDressEnt.getSaveCount() + "");
        videoInfo.setImage(schoolDressEnt.getImage());
        videoInfo.setSummary(schoolDressEnt.getSummary());
        videoInfo.setDress_school_id(schoolDressEnt.getDress_school_id());
        videoInfo.setVideo_type(schoolDressEnt.getVideo_type());
        info.setUrl(video_url);
        schoolViewVideo = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.item_handpic_video_list, null, false);
        mVideoViewLayout = (VideoSuperPlayer) schoolViewVideo.findViewById(R.id.video);
        mVideoViewLayout.setFromHandPick(true);
        mVideoViewLayout.setGoneController();
        mPlayBtnView = (ImageView) schoolViewVideo.findViewById(R.id.play_btn);
        mTimeHome = (TextView) schoolViewVideo.findViewById(R.id.video_time);
        maHomeview = (MyAF) schoolViewVideo.findViewById(R.id.ma_homeview);
        LinearLayout ll_handpic_school_pager = (LinearLayout) schoolViewVideo.findViewById(R.id.ll_handpic_school_pager);
        SimpleDraweeView iv_school_list_bg = (SimpleDraweeView) schoolViewVideo.findViewById(R.id.iv_school_list_bg);
        TextView tv_school_list_title = (TextView) schoolViewVideo.findViewById(R.id.tv_school_list_title);
        LinearLayout lly_bg = (LinearLayout) schoolViewVideo.findViewById(R.id.lly_bg);
        final TextView tv_school_list_read_num = (TextView) schoolViewVideo.findViewById(R.id.tv_school_list_read_num);
        ImageView iv_video_share = (ImageView) schoolViewVideo.findViewById(R.id.iv_video_share);
        LinearLayout ll_bg = (LinearLayout) schoolViewVideo.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(255);
        lly_bg.getBackground().setAlpha(255);
        String imgUrl = schoolDressEnt.getImage();
        // A pull-to-refresh sets isRefresh. The first card built afterwards clears the user-paused
        // flag, so the rebuilt card starts fresh instead of resuming, and the flag is consumed
        // here.
        if (isRefresh) {
            isMediePause = false;
            isRefresh = false;

        }
        // Every new card starts with its play button shown and the ma_homeview overlay hidden.
        mPlayBtnView.setVisibility(View.VISIBLE);
        maHomeview.setVisibility(View.GONE);
        /**
         * 分享
         */
        iv_video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareObject shareObject = new ShareObject();
                shareObject.setTitle(TextUtils.isEmpty(schoolDressEnt.getTitle()) ? "精彩视频" : schoolDressEnt.getTitle());
                if (!StringUtil.isEmpty(schoolDressEnt.getDress_school_id()+"")) {
                    shareObject.setImageUrl(schoolDressEnt.getImage());
                    shareObject.setContent(schoolDressEnt.getTitle());
                    shareObject.setTargetUrl("http://console.app.example/app/schoolDetail.do?id=" + schoolDressEnt.getDress_school_id());
                    ShareView shareView = new ShareView((MainActivity) getActivity(), 2);
                    shareView.show(shareObject);
                } else {
                    showToastShort("亲,这个攻略暂时不可外传");
                }
            }
        });
        LogUtil.e("schoolViewVideo", "schoolViewVideo=" + schoolViewVideo.getTop());
        if (!TextUtils.isEmpty(imgUrl)) {
            if (!TextUtils.isEmpty(schoolDressEnt.getImage())) {
                NykApplication.getInstance().getBitmapManage().get(schoolDressEnt.getImage(), iv_school_list_bg, 5);
            }
        }
        iv_school_list_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tv_school_list_title.setText(schoolDressEnt.getTitle());
        tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()) + "次播放");
        if (mVideoViewLayout != null) {
            mVideoViewLayout.setmTimeHome(mTimeHome);
        }
        // The click handler reads the shared fields, not this call's locals. With several video
        // cards it acts on the player, button and URL of the card built last.
        mPlayBtnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {//开启视频
                // When not paused by the user, any earlier playback is released and playback
                // starts from position 0, with a callback that manages this card's button and
                // counters. When paused, the shared player is resumed in place.
                if (!isMediePause) {
                    MediaHelp.release();//第一次播放的时候，要Release
                    isPlaying = true;
                    mVideoViewLayout.setIsPause(false);
                    mPlayBtnView.setVisibility(View.GONE);
                    maHomeview.setVisibility(View.VISIBLE);
                    mVideoViewLayout.setVisibility(View.VISIBLE);
                    mVideoViewLayout.setCanExpen(true);
                    mVideoViewLayout.loadAndPlay(MediaHelp.getInstance(), video_url, 0, isFullComeNoLoad);
                    mVideoViewLayout.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mVideoViewLayout, info, schoolDressEnt, tv_school_list_read_num, videoInfo));
                } else {
                    if (isMediePause && mVideoViewLayout != null) {
                        mPlayBtnView.setVisibility(View.GONE);
                        maHomeview.setVisibility(View.VISIBLE);
                        mVideoViewLayout.setIsPause(false);
                        MediaHelp.resume();
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }
        });
        // Auto-plays only the first video card, and only on Wi-Fi, by simulating a tap on its play
        // button.
        if (NetUtils.isWifi(NykApplication.getInstance())) {
            if (item == 0) {
                mPlayBtnView.performClick();
            }
        }
        ((ViewGroup) view).addView(schoolViewVideo);
        ll_handpic_school_pager.setVisibility(View.VISIBLE);

    }

    /**
     * Handles the custom-order reply. A parsed payload with data opens PrivateActivity, one
     * without opens PrivateOneActivity, and a null data string opens nothing.
     */
    private void setPrivateMsg(Message msg) {
        ResultInfo resultInfo = (ResultInfo) msg.obj;
        if (resultInfo.getData() != null) {
            PrivateEnt privateEnt = mGson.fromJson(resultInfo.getData(), PrivateEnt.class);
            if (privateEnt.getData() != null) {
                intent(PrivateActivity.class);
            } else {
                intent(PrivateOneActivity.class);
            }
        }
    }


    /**
     * Maps the first four brand entries onto the big image and three small images in order; later
     * entries are ignored. With fewer entries, the remaining images keep their previous picture
     * and listener. Each click reads the entry again from the list at click time.
     */
    private void setHandBrand(HandBrandEnt handEnty) {


        final HandBrandEnt brandEnt = handEnty;
        if (brandEnt.getData() != null) {
            for (int i = 0; i < brandEnt.getData().size(); i++) {
                if (i == 0) {
                    NykApplication.getInstance().getBitmapManage().get(brandEnt.getData().get(i).getBrand_img(), iv_brand_big, 5);
                    iv_brand_big.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent brandIntent = new Intent(getActivity(), BrandRecommendListActivity.class);
                            brandIntent.putExtra("brandId", String.valueOf(brandEnt.getData().get(0).getBrand_id()));
                            brandIntent.putExtra("brandName", brandEnt.getData().get(0).getBrand_name());
                            startActivity(brandIntent);
                            pvHandpickFragment("PinPai_All");
                        }
                    });
                }
                if (i == 1) {
                    NykApplication.getInstance().getBitmapManage().get(brandEnt.getData().get(i).getBrand_img(), iv_brand_small_1, 8);
                    iv_brand_small_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_brand_small_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent brandIntent = new Intent(getActivity(), BrandRecommendListActivity.class);
                            brandIntent.putExtra("brandId", String.valueOf(brandEnt.getData().get(1).getBrand_id()));
                            brandIntent.putExtra("brandName", brandEnt.getData().get(1).getBrand_name());
                            startActivity(brandIntent);
                            pvHandpickFragment("PinPai_All");
                        }
                    });
                }
                if (i == 2) {
                    NykApplication.getInstance().getBitmapManage().get(brandEnt.getData().get(i).getBrand_img(), iv_brand_small_2, 8);
                    iv_brand_small_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_brand_small_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent brandIntent = new Intent(getActivity(), BrandRecommendListActivity.class);
                            brandIntent.putExtra("brandId", String.valueOf(brandEnt.getData().get(2).getBrand_id()));
                            brandIntent.putExtra("brandName", brandEnt.getData().get(2).getBrand_name());
                            startActivity(brandIntent);
                            pvHandpickFragment("PinPai_All");
                        }
                    });
                }
                if (i == 3) {
                    NykApplication.getInstance().getBitmapManage().get(brandEnt.getData().get(i).getBrand_img(), iv_brand_small_3, 8);
                    iv_brand_small_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_brand_small_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent brandIntent = new Intent(getActivity(), BrandRecommendListActivity.class);
                            brandIntent.putExtra("brandId", String.valueOf(brandEnt.getData().get(3).getBrand_id()));
                            brandIntent.putExtra("brandName", brandEnt.getData().get(3).getBrand_name());
                            startActivity(brandIntent);
                            pvHandpickFragment("PinPai_All");
                        }
                    });
                }

            }
            // The fourth small image is never filled from data. It always opens the full brand
            // page, as long as the list is non-null.
            iv_brand_small_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent(BrandRecommendActivity.class);
                    pvHandpickFragment("P_RuKou");
                }
            });
        }
    }


    @Override
    protected void loadVisableData() {
        videoPause();
        onResume();
    }

    /**
     * Clears the theme row and inflates a card only for the first theme. The loop runs once, and
     * the child-count guard adds nothing when the list is empty.
     */
    private void initGroupLinlayout(HandColloEnt groupEnt) {
        llHandpickGroup.removeAllViews();
        if (groupEnt.getData() != null) {
            for (int i = 0; i < 1; i++) {
                if (llHandpickGroup.getChildCount() < groupEnt.getData().size()) {

                    themeView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.view_handpick_brand_more, null);
                    llHandpickGroup.addView(themeView);
                    initSingerItemData(themeView, groupEnt.getData().get(i), i);
                }
            }

        }

    }

    private View themeView = null;


    //初始化主题项
    private void initSingerItemData(View view, final HandColloEnt.DataEntity handColloEnt, int postion) {

        TextView tv_handpick_title = (TextView) view.findViewById(R.id.tv_handpick_title);
        SimpleDraweeView iv_brand_big = (SimpleDraweeView) view.findViewById(R.id.iv_brand_big);
        tv_handpick_title.setText(handColloEnt.getClassify_name());
        NykApplication.getInstance().getBitmapManage().get(String.valueOf(handColloEnt.getClassify_icon()), iv_brand_big, 5);
        final LinearLayout id_gallery = (LinearLayout) view.findViewById(R.id.id_gallery);
        new HorizontalScollViewAdapter(getActivity(), id_gallery, handColloEnt.getProducts()).setAdapter();
        iv_brand_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CollocationThemeActivity.class);
                intent.putExtra("id", handColloEnt.getClassify_id());
                intent.putExtra("title", handColloEnt.getClassify_name());
                getActivity().startActivity(intent);
                pvHandpickFragment("ZhuTi_All");
            }
        });
    }


    @Override
    protected void cancleRequest() {
        onPause();
    }


    @Override
    public void onRefresh() {
        // The work is delayed by 500 ms. Without a token it only requests one, and the TASK_TOKEN
        // reply then calls loadData. Otherwise it marks a refresh so the next video card resets
        // its pause state, then reloads.
        mSRLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(NykApplication.getInstance().getTokenVal())) {
                    nykController.getToken();
                } else {
                    isRefresh = true;
                    loadData();
                }
            }
        }, 500);
    }


    /**
     * Resets to page 1 and fires the five section requests at once. Replies can arrive in any
     * order, and each one redraws only its own section through mHandler.
     */
    private void loadData() {
        pageIndex = 1;
        nykController.picTopBannar();//最上的banner
        nykController.picProList("0", pageIndex + "");
        nykController.picBrand();//品牌
        nykController.picHot("1");
        nykController.schoolPic();//学堂
    }

    /**
     * Shows the banner list, one LocalImageHolderView page per entry, with a two-state page
     * indicator. A tap records two analytics tags, one general and one for the page's position
     * counting from 1, reports the banner's theme id, hands the entry to AdvertisementModel to
     * open its target, and stores the index in position.
     */
    private void setBannarData(List<HandpickBannarEnt.DataEntity> bannarEnt) {
        bannars = bannarEnt;
        mSpv.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }

                }, bannarEnt)
                .setPageIndicator(new int[]{R.drawable.roller_qx, R.drawable.roller_ax})
        .setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                pvHandpickFragment("Banner_All");
                pvHandpickFragment("Banner_" + (position + 1));
                String id = String.valueOf(bannarEnt.get(position).getTheme_id());
                nykController.bannarTj(id == null ? "" : id);
                AdvertisementModel advertisementModel = new AdvertisementModel(getActivity());
                advertisementModel.setBannarEnt(bannarEnt.get(position));
                advertisementModel.startBannarToActivity();
                HandpickFragment.this.position = position;
            }
        });
    }

    /**
     * Page view for the banner. createView makes one image view per holder, and UpdateUI loads the
     * entry's theme image into it.
     */
    public class LocalImageHolderView implements Holder<HandpickBannarEnt.DataEntity> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            imageView = new SimpleDraweeView(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HandpickBannarEnt.DataEntity data) {
            NykApplication.getInstance().getBitmapManage().get(data.getTheme_image(), imageView, 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header views used here were found by setHeader during initView, so they must already
        // be set when this runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        mLlyBeckham.setOnClickListener(this);
        mLlyDailyCare.setOnClickListener(this);
        mLlyPrivate.setOnClickListener(this);
        mLlyTodayWear.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onDestroy() {
        // Releases the shared player and unregisters from EventBus when the fragment is finally
        // destroyed, not just when its view goes away.
        MediaHelp.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            isFullCome = true;
            isFullComeNoLoad = true;
            int postion = data.getIntExtra("position", 0);
            isMediePause = data.getBooleanExtra("isPause", false);
            LogUtil.e("onActivityResult", postion + "");
            if (postion >= 0) {
                MediaHelp.getInstance().seekTo(postion);
                if (mVideoViewLayout != null) {
                    mVideoViewLayout.setIsPause(isMediePause);
                }
            } else {
                if (mVideoViewLayout != null) {
                    isPlaying = false;
                    MediaHelp.release();
                    mVideoViewLayout.close();
                    mPlayBtnView.setVisibility(View.VISIBLE);
                    maHomeview.setVisibility(View.GONE);
                    mVideoViewLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lly_chaonanxiu://用户访问入口：首页“潮南秀”
                // Within 1.5 s of the last guarded tap the screen is not opened, but the tap is
                // still tracked below.
                if (IsDoubClick()) {
                    intent(TeachVideoListActivity.class);
                }
                pvHandpickFragment("TeSe_All");
                break;
            case R.id.lly_private: //用户访问入口：首页“私人定制”
                //C2M
                if (NykApplication.getInstance().isNYKLogin()) {// 判断是否c2m
                    if ("1".equals(NykApplication.getInstance().getUserModel().getIsPrivateOrder())) {
                        intent(PrivateActivity.class);
                    } else {
                        intent(PrivateOneActivity.class);
                    }
                    break;
                } else {//游客
                    if (IsDoubClick()) {
                        // Guests go by the saved "save_private" value, which defaults to "0": 0
                        // opens PrivateOneActivity and any other number opens PrivateActivity. A
                        // non-numeric stored value would make Integer.valueOf throw
                        // NumberFormatException.
                        String style = SharedPreferencesUtils.getString(getActivity(), "save_private", "0");
                        if (Integer.valueOf(style) == 0) {
                            intent(PrivateOneActivity.class);
                        } else {
                            intent(PrivateActivity.class);
                        }
                    }
                }
                pvHandpickFragment("TeSe_All");
                pvHandpickFragment("DingZhi");
                break;
            case R.id.lly_beckham:
                intent(SinaWeiBoProductActivity.class);
                pvHandpickFragment("TeSe_All");
                pvHandpickFragment("WeiTuiJian");
                break;
            case R.id.lly_today_wear://用户访问入口：首页“今日潮搭”
                intent(TodayWearActivity.class);
                pvHandpickFragment("TeSe_All");
                pvHandpickFragment("JinTian");
                break;
            default:
                break;
        }
    }


    /**
     * 防止快速点击卡顿
     */
    public boolean IsDoubClick() {

        // Returns true only when more than 1500 ms have passed since the previous call. lastTime
        // is updated on every call, accepted or not, so steady tapping keeps being refused. For
        // example, with an old lastTime, taps at 0, 1000 and 2000 ms give true, false (1000 ms
        // gap) and false (again a 1000 ms gap).
        boolean flag = false;
        if (System.currentTimeMillis() - lastTime > 1500) {//大于1.5秒
            flag = true;
            LogUtil.e("mineFragment", "超过了1.5秒");
        } else {
            LogUtil.e("mineFragment", "没有超过了1.5秒");
        }
        lastTime = System.currentTimeMillis();
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared player is not resumed if the user paused it, so returning to the screen does
        // not undo a manual pause.
        if (!isMediePause) {
            MediaHelp.resume();
        }
        // The banner advances every 5000 ms while the fragment is resumed; onPause stops it.
        mSpv.startTurning(5000);
        videoPause();
        MobclickAgent.onPageStart("handpick");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not released, so onResume or the play button can continue from the
        // same position.
        if (mVideoViewLayout != null && mVideoViewLayout.isPlayIng()) {
            LogUtil.e(TAG, "mVideoViewLayout.isPlayIng()");
            mVideoViewLayout.pausePlay();//暂停视频播放
        }
        mSpv.stopTurning();
        videoPause();
        MobclickAgent.onPageEnd("handpick");
    }


    private int mSeekPosition = 0;

    private void videoPause() {
    }
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    //隐藏时暂停视频
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses the video. Showing the fragment again does not resume it.
        if (hidden == true) {
            if (mVideoViewLayout != null && mVideoViewLayout.isPlayIng()) {
                LogUtil.e(TAG, "mVideoViewLayout.isPlayIng()");
                mVideoViewLayout.pausePlay();//暂停视频播放
            }
        }
    }



    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. It handles
     * three kinds of event: a return from the video list, a favourite change on a grid item, and a
     * banner activity event.
     */
    public void onEventMainThread(EventBusHandPick event) {
        if (event != null && !TextUtils.isEmpty(event.isFromVideoList()) && event.isFromVideoList().equals("video")) {
            isFullCome = true;
            // An event from the teaching list lets the next loadAndPlay get false for
            // isFullComeNoLoad; any other video-list return gets true.
            if (!TextUtils.isEmpty(event.getIsFromTeachList()) && event.getIsFromTeachList().equals("teach")) {
                isFullComeNoLoad = false;
            } else {
                isFullComeNoLoad = true;
            }
            isMediePause = false;
            // Closes the inline player and resets its card to the play-button state, so the next
            // tap starts playback again through MediaHelp.
            if (mVideoViewLayout != null) {
                LogUtil.e(TAG, "从视频列表返回来的1");
                isPlaying = false;
                MediaHelp.release();
                mVideoViewLayout.close();
                mPlayBtnView.setVisibility(View.VISIBLE);
                maHomeview.setVisibility(View.GONE);
                mVideoViewLayout.setVisibility(View.GONE);
            }
            LogUtil.e(TAG, "从视频列表返回来的2");
        } else {//不是来自视频列表的回调
            LogUtil.e(TAG, "不是视频列表返回来的");
            // event.getPosition() must be a valid index into the adapter's list. The item there is
            // cast to ProductModel, and its favourite flag and saved count are updated in place
            // before the grid is redrawn.
            if (event != null && "HandpickFragment".equals(event.getTag())&&mListAdapter.getDatas()!=null) {
                ((ProductModel) mListAdapter.getDatas().get(event.getPosition())).setFavorite(event.isFav());
                ((ProductModel) mListAdapter.getDatas().get(event.getPosition())).setSaveCount(event.getSaveCount());
                mListAdapter.notifyDataSetChanged();
            } else if (event != null && "nanyiku_activity".equals(event.getTag()) && 7 == event.getPosition() && bannars != null) {
                for (int i = 0; i < bannars.size(); i++) {
                    // Picks the banner whose numeric type equals the event position and whose
                    // index is the banner last tapped. For example, with position 2, only
                    // bannars.get(2) can match, and only if its type is "7". A non-numeric type
                    // would make parseInt throw NumberFormatException.
                    if (Integer.parseInt(bannars.get(i).getType()) == event.getPosition() && position == i) {
                        Intent intent = new Intent();
                        String user_id = NykApplication.getInstance().getUserModel().getMember_id();
                        String user_token = NykApplication.getInstance().getTokenVal();
                        // The page opens only when both the member id and the token are non-empty;
                        // they are appended to the theme link as query parameters. A null link is
                        // passed as an empty string.
                        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_token)) {
                            intent.putExtra("link", bannars.get(i).getTheme_link() == null ? "" : bannars.get(i).getTheme_link() + "?userId=" + user_id + "&userToken=" + user_token);
                            intent.putExtra("advertismentTitle", bannars.get(i).getTheme_name());
                            intent.putExtra("tab", "nykActivity");
                            intent.setClass(getActivity(), WebViewActivity.class);
                            getActivity().startActivity(intent);
                        }
                        // Stops after the first match, whether or not a screen was opened.
                        return;
                    }
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the guide only when the stored "handpickFragment" value is 0, or missing.
        if (isGuide == 0) {
            new FunctionModel(getActivity()).showGuide(0);
        }
    }

    /**
     * 视频播放回调
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoBean info;
        VideoSuperPlayer mSuperVideoPlayer;
        SchoolDressEnt.DataEntity schoolDressEnt;
        TextView tv_school_list_read_num;
        VideoListEntity.DataBean videoBean;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoBean info, SchoolDressEnt.DataEntity schoolDressEnt, TextView tv_school_list_read_num, VideoListEntity.DataBean videoBean) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.videoBean = videoBean;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.schoolDressEnt = schoolDressEnt;
            this.tv_school_list_read_num = tv_school_list_read_num;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onChangeExpan() {
        }

        @Override
        public void onSwitchPageType() {
            // Only the switch from portrait goes to full screen. It counts one more play, stores
            // the current position in the bean, turns the volume on and starts VideoListActivity
            // with request code 1; onActivityResult handles its result. Other orientations do
            // nothing.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏切换到横屏
                nykController.readingNum(String.valueOf(schoolDressEnt.getDress_school_id()) == null ? "0" : String.valueOf(schoolDressEnt.getDress_school_id()));
                schoolDressEnt.setCount(schoolDressEnt.getCount() + 1);
                tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()) + "次播放");
                videoBean.setTimePosition(mSuperVideoPlayer.getCurrentPosition());
                mSuperVideoPlayer.OpenVolume();
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                intent.putExtra("video", info);
                intent.putExtra("videoBean", videoBean);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                intent.putExtra("urlId", String.valueOf(schoolDressEnt.getDress_school_id()));
                intent.putExtra("shareTitle", schoolDressEnt.getTitle());
                intent.putExtra("shareImage", schoolDressEnt.getImage());
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        @Override
        public void onFullChange(ImageView fullView, ImageView norView) {

        }

        @Override
        public void onPause(boolean isPause) {
            // Mirrors the player's pause state into isMediePause, so the next tap on the play
            // button resumes instead of restarting. The video surface is disabled while paused.
            isMediePause = isPause;
            if (isPause) {
                mPlayBtnView.setVisibility(View.VISIBLE);
                maHomeview.setVisibility(View.GONE);
                mSuperVideoPlayer.getSuperVideoView().setEnabled(false);
            } else {
                mPlayBtnView.setVisibility(View.GONE);
                maHomeview.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.getSuperVideoView().setEnabled(true);
            }
        }

        /**
         * Resets the card after a close or the end of playback: releases the shared player, hides
         * the player and shows the play button. It also clears isFullComeNoLoad, so the next play
         * gets false again.
         */
        private void closeVideo() {
            isPlaying = false;
            isFullComeNoLoad = false;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            maHomeview.setVisibility(View.GONE);
            mSuperVideoPlayer.setVisibility(View.GONE);

        }

    }


}
