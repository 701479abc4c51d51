/*
 * Builds a scrolling feed: a two-column RecyclerView of products under one header view that holds
 * a banner carousel, four feature entries, brand tiles, a theme row, article cards and inline
 * video rows. On creation it first redraws every section from JSON cached in SharedPreferences,
 * then asks NykController for fresh data. Each reply returns as a Message to mHandler, which
 * parses it with Gson, stores the raw JSON under that section's cache key and redraws the section.
 * Paging runs through pageIndex, shared by the scroll listener, the handler and setHandpicList.
 * Video state (mVideoViewLayout, mPlayBtnView, info, isMediePause) is shared by the row play
 * buttons, MyVideoPlayCallback, onActivityResult and the lifecycle methods.
 */
package com.nordevel.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationThemeActivity;
import com.nordevel.activitys.find.BrandRecommendActivity;
import com.nordevel.activitys.find.BrandRecommendListActivity;
import com.nordevel.activitys.find.SinaWeiBoProductActivity;
import com.nordevel.activitys.handpick.PrivateActivity;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.handpick.TeachVideoListActivity;
import com.nordevel.activitys.handpick.TodayWearActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.adapters.HandpickListAdapter;
import com.nordevel.adapters.RecycleHandpickAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ScrollPagerView;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.constant.ColorConstant;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.MyController;
import com.nordevel.controller.NykController;
import com.nordevel.entity.HandBrandEnt;
import com.nordevel.entity.HandColloEnt;
import com.nordevel.entity.HandpicEnt;
import com.nordevel.entity.HandpickBannarEnt;
import com.nordevel.entity.PrivateEnt;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.entity.WeatherEnt;
import com.nordevel.fragments.adapter.HorizontalScollViewAdapter;
import com.nordevel.models.AdvertisementModel;
import com.nordevel.models.ProductModel;
import com.nordevel.models.ShareObject;
import com.nordevel.myview.VpSwipeRefreshLayout;
import com.nordevel.myview.myvideo.FullVideoActivity;
import com.nordevel.myview.myvideo.MediaHelp;
import com.nordevel.myview.myvideo.VideoBean;
import com.nordevel.myview.myvideo.VideoSuperPlayer;
import com.nordevel.utils.ElevenUtils;
import com.nordevel.utils.EventBusUtils;
import com.nordevel.utils.NetUtils;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.recycleviewUtils.EndlessRecyclerOnScrollListener;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderSpanSizeLookup;
import nyk.gf.com.nyklib.recycleviewUtils.RecyclerViewUtils;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

@SuppressWarnings("deprecation")
public class RecycleviewHanpickFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag used by onPause and onHiddenChanged when they pause a playing video.
     */
    private final String TAG = "HandpickFragment";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Banner carousel in the header. setBannarData fills it, and onResume and onPause start and
     * stop its automatic paging.
     */
    private ConvenientBanner mSpv;
    //品牌推荐
    private ImageView iv_brand_big;
    /**
     * setHandBrand fills small tiles 1 to 3 from brand entries 1 to 3. Tile 4 only gets a click
     * listener that opens the brand overview screen.
     */
    private ImageView iv_brand_small_1;
    private ImageView iv_brand_small_2;
    private ImageView iv_brand_small_3;
    private ImageView iv_brand_small_4;
    /**
     * Feature entries in the header. Their lly containers get this fragment as click listener in
     * onCreateView, and onClick routes each tap by view id.
     */
    private ImageView mIvBeckham;
    private TextView mTvBeckham;
    private ImageView mIvDailyCare;
    private TextView mTvDailyCare;
    private ImageView mIvPrivate;
    private TextView mTvPrivate;
    private ImageView mIvTodayWear;
    private TextView mTvTodayWear;
    /**
     * Container for the theme row. initGroupLinlayout clears and rebuilds it on every theme reply.
     */
    private LinearLayout llHandpickGroup;
    /**
     * Holds the single video list view that setVideoData builds once and re-adds on each refresh.
     */
    private LinearLayout ll_handpick_video;
    private LinearLayout mLlyBeckham;
    private LinearLayout mLlyDailyCare;
    private LinearLayout mLlyPrivate;
    private LinearLayout mLlyTodayWear;
    /**
     * Holds the article list. setSchoolData replaces its content with a freshly inflated list view
     * on each call.
     */
    private LinearLayout ll_handpick_school;
    private LinearLayout ll_handpick_other;
    // 自定义的RecycleView
    private RecycleHandpickAdapter mRecycleHandpickListAdapter;
    // 刷新
    private VpSwipeRefreshLayout mSRLayout;
    private int position = 0;
    /**
     * One-based page number sent to picProList. loadData resets it to 1, the scroll listener
     * increments it, and failure paths step it back. setHandpicList reads it to choose between
     * replacing and appending rows.
     */
    private int pageIndex = 1;
    /**
     * Rebuilt on every product reply in setHandpicList, so it only ever holds the page just
     * received.
     */
    ArrayList<ProductModel> datas;
    private NykController nykController;
    private boolean canLoad = true;
    private HandpickListAdapter mListAdapter;
    private LayoutInflater inflater;
    private int headerHeight;
    private View headerView;
    private LinearLayout ll_bg;
    //去顶部的图片
    private ImageView iv_goto_top;
    private TextView more_id;
    private String link = "http://console.shop.example/app/schoolDetail.do?id=";
    private MyController mController;
    private String videoUrl = "";
    private boolean isFullCome = false;
    /**
     * True while the user has the shared video paused. The play button reads it to choose between
     * resume and restart, and onResume skips MediaHelp.resume when it is set.
     * MyVideoPlayCallback.onPause and onActivityResult write it, and the first video row built
     * after a pull-to-refresh clears it.
     */
    private boolean isMediePause = false;
    /**
     * Wrapper adapter around the product adapter. setHeader attaches headerView through it with
     * RecyclerViewUtils.setHeaderView.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Fires when the list is scrolled to its end. It sets the footer to Loading, advances
     * pageIndex and requests that page. The reply returns to mHandler as TASK_PIC_PRO_LIST and
     * reaches setHandpicList.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, getActivity(), mListView, null);
            pageIndex++;
            nykController.picProList("0", pageIndex + "");
        }
    };
    /**
     * Retry handler attached to the NetWorkError footer. It requests pageIndex as it stands and
     * does not increment it first.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, getActivity(), mListView, null);
            nykController.picProList("0", pageIndex + "");
        }
    };


    /**
     * Every tracked tap passes through here, so each one also logs the fixed Home_All event in
     * addition to its own page-view event.
     */
    private void pvHandpickFragment(String event) {
        pvFragmentCount(event);
        MobclickAgent.onEvent(getActivity(), "Home_All");
    }

    View mBottomLayout;
    View bottomView = null;

    /**
     * Set to true when a row starts playing and to false in MyVideoPlayCallback.closeVideo.
     */
    private boolean isPlaying; //是否正在播放

    /**
     * NykController is built with this handler, so every network reply arrives here on the main
     * thread. Each message first dismisses the progress dialog and stops the refresh spinner,
     * whatever its type.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            mSRLayout.setRefreshing(false);
            switch (msg.what) {
                case 100: // 加载数据
                    showToastShort("亲，数据加载中，请稍后！");
                    break;
                // Token reply: this finishes the no-token path of onRefresh by loading all
                // sections.
                case NykController.TASK_TOKEN: // 加载数据
                    loadData();
                    break;
                case NykController.TASK_PIC_TOP_BANNAR: // 首页置顶
                    ResultInfo resultInfoBannar = (ResultInfo) msg.obj;
                    // The raw JSON is cached under handpickbanner only when it parses to a
                    // non-null list, so a reply without a list keeps the previous cache.
                    HandpickBannarEnt handpickBannarEnt = mGson.fromJson(resultInfoBannar.getData(), HandpickBannarEnt.class);
                    List<HandpickBannarEnt.DataEntity> bannarList = handpickBannarEnt.getData();
                    if (bannarList != null) {
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickbanner", resultInfoBannar.getData());
                        setBannarData(bannarList);
                    }
                    break;
                case NykController.TASK_PIC_PRO_LIST: // 精选商品, 分页
                    ResultInfo resultInfoProList = (ResultInfo) msg.obj;
                    // Paging is capped. A reply that arrives while pageIndex is 6 or more is
                    // dropped, the footer is set to TheEnd, and no rows are added. For example,
                    // the sixth scroll-to-end sets pageIndex to 6, and that page's data is
                    // discarded here.
                    if (pageIndex > 5) {
                        canLoad = false;
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, getActivity(), mListView, null);
                        // Returning false from a Handler.Callback lets Handler.handleMessage run
                        // as well. This Handler is not subclassed, so that adds nothing.
                        return false;
                    } else if (StringUtil.isEmpty(resultInfoProList.getDataType())) {
                        canLoad = false;
                        showToastShort("亲，暂时没有了！");
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, getActivity(), mListView, null);
                        return false;
                    } else {
                        canLoad = true;
                        HandpicEnt ent = mGson.fromJson(resultInfoProList.getData(), HandpicEnt.class);
                        setHandpicList(ent);
                        // Only page 1 is cached, which is the page cacheHandpick restores on the
                        // next start.
                        if (pageIndex == 1) {
                            if (ent != null) {
                                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickfirstpage", resultInfoProList.getData());
                            }
                        }
                    }
                    break;
                case NykController.TASK_SCHOOL_PIC: // 校园
                    ResultInfo resultInfoSchool = (ResultInfo) msg.obj;
                    // One reply feeds two sections. setSchoolData keeps entries with an empty link
                    // as articles, and setVideoData keeps entries with a link as video rows.
                    if (!StringUtil.isEmpty(resultInfoSchool.getDataType())) {
                        SchoolDressEnt schoolDressEnt = mGson.fromJson(resultInfoSchool.getData(), SchoolDressEnt.class);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickschool", resultInfoSchool.getData());
                        setSchoolData(schoolDressEnt);
                        setVideoData(schoolDressEnt);
                    } else {
                        return false;
                    }
                    break;
                case NykController.TASK_PIC_BARAND: // 热门品牌
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    HandBrandEnt brandEnt = mGson.fromJson(resultInfo.getData(), HandBrandEnt.class);
                    if (brandEnt != null) {
                        setHandBrand(brandEnt);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpickbarand", resultInfo.getData());
                    }
                    break;
                case NykController.TASK_PIC_HOT:
                    ResultInfo resultCollo = (ResultInfo) msg.obj;
                    // The theme row is rebuilt before the empty check, while the cache is only
                    // written for non-empty JSON.
                    HandColloEnt handColloEnt = mGson.fromJson(resultCollo.getData(), HandColloEnt.class);
                    initGroupLinlayout(handColloEnt);
                    if (!TextUtils.isEmpty(resultCollo.getData())) {
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "handpicktheme", resultCollo.getData());
                    }
                    break;
                case 2017:
                    // setPrivateMsg parses this reply and opens one of two screens.
                    setPrivateMsg(msg);
                    break;
                default:
                    break;
            }
            // Returning true marks every other reply as handled.
            return true;
        }
    });

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(RecycleviewHanpickFragment.this);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.activity_recycleview_hanpick_fragment, container, false);

        mSRLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.srl_layout);
        mSRLayout.setColorScheme(ColorConstant.swipeColors);
        iv_goto_top = (ImageView) view.findViewById(R.id.iv_goto_top);
        initProList(inflater, view);
        initListener();
        // Cached content is drawn before the network request so the last known feed appears at
        // once.
        cacheHandpick();
        nykController = new NykController(getActivity(), mHandler);
        //首次加载数据
        onRefresh();
        return view;
    }


    /**
     * Replays the five cached JSON blobs through the same setters that mHandler uses, under the
     * same keys that mHandler writes. A key that was never saved returns an empty default, and
     * that section is skipped.
     */
    private void cacheHandpick() {
        String saveBannerJson = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickbanner", "");
        String saveSchool = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickschool", "");
        String saveBarand = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickbarand", "");
        String saveTheme = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpicktheme", "");
        String saveFirstPage = SharedPreferencesUtils.getString(NykApplication.getInstance(), "handpickfirstpage", "");
        if (!TextUtils.isEmpty(saveBannerJson)) {
            HandpickBannarEnt handpickBannarEnt = mGson.fromJson(saveBannerJson, HandpickBannarEnt.class);
            List<HandpickBannarEnt.DataEntity> bannarList = handpickBannarEnt.getData();
            if (bannarList != null) {
                setBannarData(bannarList);
            }
        }
        if (!StringUtil.isEmpty(saveSchool)) {
            SchoolDressEnt schoolDressEnt = mGson.fromJson(saveSchool, SchoolDressEnt.class);
            setSchoolData(schoolDressEnt);
            setVideoData(schoolDressEnt);
        }
        if (!TextUtils.isEmpty(saveBarand)) {
            HandBrandEnt brandEnt = mGson.fromJson(saveBarand, HandBrandEnt.class);
            if (brandEnt != null) {
                setHandBrand(brandEnt);
            }
        }
        if (!TextUtils.isEmpty(saveTheme)) {
            HandColloEnt handColloEnt = mGson.fromJson(saveTheme, HandColloEnt.class);
            initGroupLinlayout(handColloEnt);
        }
        if (!TextUtils.isEmpty(saveFirstPage)) {
            HandpicEnt ent = mGson.fromJson(saveFirstPage, HandpicEnt.class);
            setHandpicList(ent);
        }
    }

    /**
     * Inflates the header with the application context and no parent, binds its views, and
     * attaches it to the list through the wrapper adapter. It must run after initProList has set
     * the wrapper adapter on mListView.
     */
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
        // An alpha of 255 makes these backgrounds fully opaque.
        lly_bg.getBackground().setAlpha(255);
        ll_bg = (LinearLayout) headerView.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(255);

        //按照双十一0点时间对图标做变化
        if (ElevenUtils.isElevenData()) {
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

        RecyclerViewUtils.setHeaderView(mListView, headerView);
    }

    private void initListener() {
        // The scroll listener both drives paging and controls the go-to-top image given to it
        // through setTop.
        mListView.addOnScrollListener(mOnScrollListener);
        mOnScrollListener.setTop(iv_goto_top);

        mSRLayout.setOnRefreshListener(this);
    }

    /**
     * 精选列表
     */
    private RecyclerView mListView;
    View schoolViewItem = null;

    /**
     * The first layout manager is replaced a few lines later by one that has a span lookup. The
     * adapter must be set before the lookup is built, because the lookup is constructed from
     * mListView.getAdapter() cast to the wrapper type. It also receives the span count of 2.
     */
    private void initProList(LayoutInflater inflater, View view) {
        mListView = (RecyclerView) view.findViewById(R.id.frag_pic_lv_list);
        mListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecycleHandpickListAdapter = new RecycleHandpickAdapter(getActivity());
        mRecycleHandpickListAdapter.setWhichActivity("HandpickFragment");
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleHandpickListAdapter);
        mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mListView.getAdapter(), manager.getSpanCount())); //条目占比空间
        mListView.setLayoutManager(manager);
        setHeader();
        initBottomViews();
    }

    private void initBottomViews() {
    }

    private View inc_two;

    /**
     * With pageIndex 1, changeDatas replaces the adapter's rows. With any later page, for example
     * 3, addDatas appends that page's items. If the reply has no data list, or an exception is
     * thrown while applying it, pageIndex steps back by one (never below 1) and the footer shows
     * NetWorkError with mFooterClick as retry.
     */
    private void setHandpicList(HandpicEnt ent) {
        datas = new ArrayList<ProductModel>();
        if (mSRLayout.isRefreshing() && mSRLayout != null) {
            mSRLayout.setRefreshing(false);
        }
        if (ent.getData() != null) {
            try {
                // An empty page shows a toast and the TheEnd footer. Its zero items still pass
                // through the replace or append step below.
                if (ent.getData().size() == 0) {
                    showToastShort("亲，没有暂时没有了！");
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, getActivity(), mListView, null);
                    more_id.setVisibility(View.GONE);
                }

                if (pageIndex == 1) {
                    datas.clear();
                }
                datas.addAll(ent.getData());
                if (pageIndex == 1) {
                    mRecycleHandpickListAdapter.changeDatas(datas);
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, getActivity(), mListView, null);
                    if (datas.size() < 20) {
                    }
                } else {
                    mRecycleHandpickListAdapter.addDatas(datas);
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, getActivity(), mListView, null);
                }
            } catch (Exception e) {
                // For example, a failed page 3 sets pageIndex back to 2, so the next scroll-to-end
                // asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.network_error));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, getActivity(), mListView, mFooterClick);
            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, getActivity(), mListView, mFooterClick);
        }

    }

    private void setWearData(WeatherEnt todayWearList) {
    }

    View viewItem = null;
    LinearLayout listView = null;

    /**
     * Each call inflates a new list view, empties the container and fills the list only with
     * entries that have an empty link. It uses the two-argument setSchoolItenm, so no video row is
     * created here. The local listView here is separate from the field of the same name that
     * setVideoData uses.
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
                    // Posts Integer 3 on the default EventBus for whichever subscriber handles
                    // Integer events.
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
     * Unlike the article list, the video list view is inflated once, with its title hidden, and
     * reused on every refresh. Index j counts only entries that have a link. For example, entries
     * [article, video, video] become video rows 0 and 1, and row 0 is the one eligible for Wi-Fi
     * autoplay.
     */
    private void setVideoData(SchoolDressEnt schoolDressEnt) {
        if (schoolDressEnt.getData() != null) {
            if (viewItem == null || listView == null) {
                viewItem = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.view_handpic_school_list, null);
                LinearLayout lly_title = (LinearLayout) viewItem.findViewById(R.id.lly_title);
                lly_title.setVisibility(View.GONE);
                listView = (LinearLayout) viewItem.findViewById(R.id.ll_handpic_school);
            }

            //刷新时先全部释放
            ll_handpick_video.removeAllViews();
            listView.removeAllViews();
            // Releases the shared player before the old rows are discarded, so playback does not
            // continue into views that are no longer shown.
            MediaHelp.release();   // 刷新时 释放视频
            LogUtil.e("进入添加视频了!!!", "进入添加视频了!!!");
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

    /**
     * Dispatches on the link. An empty link makes an article card. A non-empty link makes a video
     * row only when item is 0 or more, so callers that pass -1 drop video entries.
     */
    private void setSchoolItenm(View view, SchoolDressEnt.DataEntity schoolDressEnt, int item) {
        if (StringUtil.isEmpty(schoolDressEnt.getLink())) {
            setSChoolPager(view, schoolDressEnt);
            LogUtil.e("显示文章", "显示文章");
        } else {
            if (item >= 0) {
                setSchoolVideo(view, schoolDressEnt, item);
            }
            LogUtil.e("显示视频", "显示视频");
        }
    }

    /**
     * 序号为 -1，带视频链接的条目不会被添加
     */
    private void setSchoolItenm(View view, SchoolDressEnt.DataEntity schoolDressEnt) {
        setSchoolItenm(view, schoolDressEnt, -1);
    }

    View pagerSchoolView = null;

    /**
     * 校园穿搭文章item
     */
    private void setSChoolPager(View view, final SchoolDressEnt.DataEntity schoolDressEnt) {
        // Builds one article card and appends it to the given list. Tapping the card sends
        // readingNum, raises the shown count by one straight away without waiting for the server,
        // and opens WebViewActivity on the H5 server URL followed by dress_school_id.
        pagerSchoolView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.item_handpic_school_list, null);

        LinearLayout ll_handpic_school_pager = (LinearLayout) pagerSchoolView.findViewById(R.id.ll_handpic_school_pager);

        SimpleDraweeView iv_school_list_bg = (SimpleDraweeView) pagerSchoolView.findViewById(R.id.iv_school_list_bg);

        ImageView iv_school_list_tip = (ImageView) pagerSchoolView.findViewById(R.id.iv_school_list_tip);

        TextView tv_school_list_title = (TextView) pagerSchoolView.findViewById(R.id.tv_school_list_title);
        final TextView tv_school_list_read_num = (TextView) pagerSchoolView.findViewById(R.id.tv_school_list_read_num);
        TextView tv_school_next = (TextView) pagerSchoolView.findViewById(R.id.tv_school_next);
        LinearLayout ll_bg = (LinearLayout) pagerSchoolView.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(255);
        tv_school_list_title.getBackground().setAlpha(255);
        if (!TextUtils.isEmpty(schoolDressEnt.getImage())) {
            NykApplication.getInstance().getBitmapManage().get(schoolDressEnt.getImage(), iv_school_list_bg, 5);
        }
        iv_school_list_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tv_school_list_title.setText(schoolDressEnt.getTitle());
        tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()));

        pagerSchoolView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nykController.readingNum(String.valueOf(schoolDressEnt.getDress_school_id()) == null ? "0" : String.valueOf(schoolDressEnt.getDress_school_id()));
                schoolDressEnt.setCount(schoolDressEnt.getCount() + 1);
                tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()));
                pvHandpickFragment("XueTangJX_All");
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("link", ConfigContant.getH5Server() + schoolDressEnt.getDress_school_id());
                intent.putExtra("tab", "school");
                // school_id falls back to id when dress_school_id is 0. For example,
                // dress_school_id 0 and id 42 send "42".
                intent.putExtra("school_id", schoolDressEnt.getDress_school_id() == 0 ? ("" + schoolDressEnt.getId()) : ("" + schoolDressEnt.getDress_school_id()));
                intent.putExtra("schoolUrl", schoolDressEnt.getImage());
                intent.putExtra("schoolTitle", schoolDressEnt.getTitle());
                intent.putExtra("jingxuan", "jingxuan");
                startActivity(intent);
            }
        });

        ((ViewGroup) view).addView(pagerSchoolView);
        ll_handpic_school_pager.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces the fragment-wide video_url, mVideoViewLayout and mPlayBtnView with the
     * latest row; a row's play button points them back at its own row. The VideoBean in info is
     * created once and only its URL changes.
     */
    private void setSchoolVideo(View view, final SchoolDressEnt.DataEntity schoolDressEnt, int item) {
        video_url = schoolDressEnt.getLink();
        if (info == null) {
            info = new VideoBean(video_url);
        }
        info.setUrl(video_url);
        schoolViewVideo = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.item_handpic_video_list, null, false);

        mVideoViewLayout = (VideoSuperPlayer) schoolViewVideo.findViewById(R.id.video);
        mPlayBtnView = (ImageView) schoolViewVideo.findViewById(R.id.play_btn);
        // These finals pin this row's player, button and URL. The click handler copies them back
        // into the shared fields; without them a tap would act on whichever row was built last.
        final VideoSuperPlayer rowPlayer = mVideoViewLayout;
        final ImageView rowPlayBtn = mPlayBtnView;
        final String rowUrl = video_url;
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
        // isRefresh is set by onRefresh. The first video row built afterwards clears isMediePause,
        // so the next play tap restarts playback instead of resuming an old pause.
        if (isRefresh) {
            isMediePause = false;
            isRefresh = false;
        }

        mPlayBtnView.setVisibility(View.VISIBLE);
        iv_video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareObject shareObject = new ShareObject();
                shareObject.setTitle(TextUtils.isEmpty(schoolDressEnt.getTitle()) ? "精彩视频" : schoolDressEnt.getTitle());
                if (!StringUtil.isEmpty("" + schoolDressEnt.getDress_school_id())) {
                    shareObject.setImageUrl(schoolDressEnt.getImage());
                    shareObject.setContent(schoolDressEnt.getTitle());
                    shareObject.setTargetUrl(ConfigContant.getH5Server() + schoolDressEnt.getDress_school_id());
                    // The cast requires the host activity to be MainActivity, otherwise it throws
                    // ClassCastException.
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
        tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()));
        // If the user has not paused, the tap releases any current media, plays this row's URL
        // from position 0 and attaches a callback bound to this row's views. If isMediePause is
        // set, it only hides the button and resumes MediaHelp.
        mPlayBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoViewLayout = rowPlayer;
                mPlayBtnView = rowPlayBtn;
                video_url = rowUrl;
                info.setUrl(rowUrl);
                if (!isMediePause) {
                    MediaHelp.release();
                    isPlaying = true;
                    mVideoViewLayout.setIsPause(false);
                    mPlayBtnView.setVisibility(View.GONE);
                    mVideoViewLayout.setVisibility(View.VISIBLE);
                    mVideoViewLayout.loadAndPlay(MediaHelp.getInstance(), video_url, 0, false);
                    mVideoViewLayout.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mVideoViewLayout, info, schoolDressEnt, tv_school_list_read_num));
                } else {
                    if (isMediePause && mVideoViewLayout != null) {
                        mPlayBtnView.setVisibility(View.GONE);
                        mVideoViewLayout.setIsPause(false);
                        MediaHelp.resume();
                    }
                }
                mRecycleHandpickListAdapter.notifyDataSetChanged();
            }
        });
        // Autoplay applies only on Wi-Fi and only to video row 0. performClick runs the handler
        // above synchronously, during the build.
        if (NetUtils.isWifi(NykApplication.getInstance()) == true && item == 0) {
            mPlayBtnView.performClick();
        }

        ((ViewGroup) view).addView(schoolViewVideo);
        ll_handpic_school_pager.setVisibility(View.VISIBLE);
    }


    /**
     * Null data opens nothing. If the parsed entity has data, PrivateActivity opens; otherwise
     * PrivateOneActivity opens.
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
     * Maps brand entries by index: entry 0 goes to the big tile and entries 1 to 3 to the small
     * tiles. Entries after index 3 are ignored. With fewer entries, for example two, only the big
     * tile and small tile 1 are updated, and the others keep what they showed before. Each
     * listener reads its entry from the captured brandEnt when it is clicked.
     */
    private void setHandBrand(final HandBrandEnt brandEnt) {
        if (brandEnt.getData() != null) {
            for (int i = 0; i < brandEnt.getData().size(); i++) {
                if (i == 0) {
                    NykApplication.getInstance().getBitmapManage().get(brandEnt.getData().get(i).getBrand_img(), iv_brand_big, 5);
                    iv_brand_big.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                        public void onClick(View v) {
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
                        public void onClick(View v) {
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
                        public void onClick(View v) {
                            Intent brandIntent = new Intent(getActivity(), BrandRecommendListActivity.class);
                            brandIntent.putExtra("brandId", String.valueOf(brandEnt.getData().get(3).getBrand_id()));
                            brandIntent.putExtra("brandName", brandEnt.getData().get(3).getBrand_name());
                            startActivity(brandIntent);
                            pvHandpickFragment("PinPai_All");
                        }
                    });
                }
            }
            iv_brand_small_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent(BrandRecommendActivity.class);
                    pvHandpickFragment("P_RuKou");
                }
            });
        }
    }

    /**
     * Resets paging, then sends the five section requests. Each reply is handled on its own by its
     * case in mHandler.
     */
    private void loadData() {
        pageIndex = 1;
        nykController.picTopBannar();
        nykController.picProList("0", pageIndex + "");
        nykController.picBrand();
        nykController.picHot("1");
        nykController.schoolPic();
    }

    private ArrayList<ScrollPagerView.ScrollPagerModel> spModels = new ArrayList<ScrollPagerView.ScrollPagerModel>();

    /**
     * Pages are drawn by LocalImageHolderView. Click positions are zero-based, while the analytics
     * event is one-based: position 0 logs Banner_1. The click resolves against the bannarEnt list
     * passed in this call.
     */
    private void setBannarData(final List<HandpickBannarEnt.DataEntity> bannarEnt) {
        spModels.clear();
        mSpv.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannarEnt)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不原地获取图片
                .setPageIndicator(new int[]{R.drawable.roller_qx, R.drawable.roller_ax});

        mSpv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                pvHandpickFragment("Banner_All");
                pvHandpickFragment("Banner_" + (position + 1));
                AdvertisementModel advertisementModel = new AdvertisementModel(getActivity());
                advertisementModel.setBannarEnt(bannarEnt.get(position));
                advertisementModel.startBannarToActivity();
            }
        });

    }

    /**
     * 首次以及切换fragment时调用
     */
    @Override
    protected void loadVisableData() {
        // Calls onResume directly, which also runs the superclass onResume, restarts banner paging
        // and resumes media unless the user paused it.
        videoPause();
        onResume();
    }

    @Override
    protected void cancleRequest() {
        // Calls onPause directly, which also runs the superclass onPause, pauses a playing video
        // and stops the banner.
        onPause();
    }

    private boolean isRefresh = false;

    @Override
    public void onRefresh() {
        if (StringUtil.isEmpty(NykApplication.getInstance().getTokenVal())) {
            nykController.getToken();
        } else {
            isRefresh = true;
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        mLlyBeckham.setOnClickListener(this);
        mLlyDailyCare.setOnClickListener(this);
        mLlyPrivate.setOnClickListener(this);
        mLlyTodayWear.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.bind in onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Releases the shared player and drops the EventBus registration made in initView.
        MediaHelp.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    String video_url = null;
    View schoolViewVideo = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            isFullCome = true;
            int postion = data.getIntExtra("position", 0);
            isMediePause = data.getBooleanExtra("isPause", false);
            LogUtil.e("onActivityResult", "" + postion);
            if (postion >= 0) {
                MediaHelp.getInstance().seekTo(postion);
                if (mVideoViewLayout != null) {
                    mVideoViewLayout.setIsPause(isMediePause);
                }
            } else {
                if (mVideoViewLayout != null) {
                    mVideoViewLayout.close();
                    mPlayBtnView.setVisibility(View.VISIBLE);
                    mVideoViewLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private final static int ONRESULT_RESVIDEO = 1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lly_chaonanxiu: // 特色_每日超值换购
                // 超南秀
                intent(TeachVideoListActivity.class);
                pvHandpickFragment("TeSe_All");

                break;
            case R.id.lly_private: // 特色_为你定制
                // A stored value of "0", or no stored value (default "0"), opens
                // PrivateOneActivity. Any other integer opens PrivateActivity. A non-numeric value
                // would make Integer.valueOf throw NumberFormatException.
                String style = SharedPreferencesUtils.getString(getActivity(), "save_private", "0");//获取数据
                if (Integer.valueOf(style) == 0) {
                    intent(PrivateOneActivity.class);
                } else {
                    intent(PrivateActivity.class);
                }
                pvHandpickFragment("TeSe_All");
                pvHandpickFragment("DingZhi");
                break;
            case R.id.lly_beckham: // 特色_潮人微推荐
                intent(SinaWeiBoProductActivity.class);
                pvHandpickFragment("TeSe_All");
                pvHandpickFragment("WeiTuiJian");
                break;
            case R.id.lly_today_wear: // 特色_来自队长
                intent(TodayWearActivity.class);
                pvHandpickFragment("TeSe_All");
                pvHandpickFragment("JinTian");
                break;
            default:
                break;
        }
    }

    private View themeView = null;

    /**
     * The loop only runs for i = 0. After removeAllViews the child count is 0, so the first theme
     * is drawn when the list has at least one entry and nothing is drawn for an empty list. For
     * example, three themes still show only the first.
     */
    private void initGroupLinlayout(HandColloEnt handColloEnt) {
        if (handColloEnt.getData() != null) {
            llHandpickGroup.removeAllViews();
            for (int i = 0; i < 1; i++) {
                if (llHandpickGroup.getChildCount() < handColloEnt.getData().size()) {
                    themeView = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.view_handpick_brand_more, null);
                    llHandpickGroup.addView(themeView);
                    initSingerItemData(themeView, handColloEnt.getData().get(i), i);
                }
            }

        }
    }

    /**
     * Fills one theme block: title, icon, and a horizontal gallery of its products built by
     * HorizontalScollViewAdapter. Tapping the icon opens CollocationThemeActivity with the theme
     * id and name.
     */
    private void initSingerItemData(View view, final HandColloEnt.DataEntity handColloEnt, int postion) {

        TextView tv_handpick_title = (TextView) view.findViewById(R.id.tv_handpick_title);
        LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(255);
        SimpleDraweeView iv_brand_big = (SimpleDraweeView) view.findViewById(R.id.iv_brand_big);

        tv_handpick_title.setText(handColloEnt.getClassify_name());
        NykApplication.getInstance().getBitmapManage().get(String.valueOf(handColloEnt.getClassify_icon()), iv_brand_big, 5);

        //添加中间的商品条目
        LinearLayout id_gallery = (LinearLayout) view.findViewById(R.id.id_gallery);
        HorizontalScollViewAdapter horizontalScollViewAdapter = new HorizontalScollViewAdapter(getActivity(), id_gallery, handColloEnt.getProducts());
        horizontalScollViewAdapter.setAdapter();
        iv_brand_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollocationThemeActivity.class);
                intent.putExtra("id", handColloEnt.getClassify_id());
                intent.putExtra("title", handColloEnt.getClassify_name());
                getActivity().startActivity(intent);
                pvHandpickFragment("ZhuTi_All");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback only if the user had not paused it.
        if (!isMediePause) {
            MediaHelp.resume();
        }
        // Restarts banner auto-paging with a 5000 ms interval.
        mSpv.startTurning(5000);
        videoPause();
        // 友盟统计
        MobclickAgent.onPageStart("handpick");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a player that is actually playing. The banner is stopped so it does not page
        // while the fragment is off screen.
        if (mVideoViewLayout != null && mVideoViewLayout.isPlayIng()) {
            LogUtil.e(TAG, "mVideoViewLayout.isPlayIng()");
            mVideoViewLayout.pausePlay();
        }
        mSpv.stopTurning();
        videoPause();
        // 友盟统计
        MobclickAgent.onPageEnd("handpick");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses playback. Showing the fragment again does not resume here; resuming
        // happens through onResume.
        if (hidden && mVideoViewLayout != null && mVideoViewLayout.isPlayIng()) {
            LogUtil.e(TAG, "mVideoViewLayout.isPlayIng()");
            mVideoViewLayout.pausePlay();
        }
    }

    private void videoPause() {
    }

    /**
     * createView makes one SimpleDraweeView per page and keeps it in imageView. UpdateUI then
     * loads that entry's theme image into the same view, so createView must run before UpdateUI.
     */
    public class LocalImageHolderView implements Holder<HandpickBannarEnt.DataEntity> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new SimpleDraweeView(context);
            return imageView;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void UpdateUI(Context context, int position, HandpickBannarEnt.DataEntity data) {
            NykApplication.getInstance().getBitmapManage().get(data.getTheme_image(), imageView, 3);
        }
    }

    private int mSeekPosition = 0;
    /**
     * Points at the most recently built or clicked video row. onPause, onHiddenChanged and
     * onActivityResult act on whatever it holds.
     */
    private VideoSuperPlayer mVideoViewLayout;
    private ImageView mPlayBtnView;
    private boolean isFullscreen;
    /**
     * The single VideoBean shared by all rows. Only its URL changes, and it is the object passed
     * to the full-screen activity.
     */
    private VideoBean info;

    /**
     * Handles EventBusHandPick events on the main thread, using the greenrobot EventBus
     * method-name convention. Only events tagged HandpickFragment are handled; they update
     * favourite state and save count at the event's position and refresh mListAdapter.
     */
    public void onEventMainThread(EventBusHandPick event) {
        if (event != null && "HandpickFragment".equals(event.getTag())) {
            if (mListAdapter.getDatas() == null) {
                return;
            }
            ((ProductModel) mListAdapter.getDatas().get(event.getPosition())).setFavorite(event.isFav());
            ((ProductModel) mListAdapter.getDatas().get(event.getPosition())).setSaveCount(event.getSaveCount());
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of the row that started playback, so callbacks act on that row even after
     * the outer shared fields have moved on. Its fields shadow the outer mPlayBtnView and info.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoBean info;
        VideoSuperPlayer mSuperVideoPlayer;
        SchoolDressEnt.DataEntity schoolDressEnt;
        TextView tv_school_list_read_num;

        public MyVideoPlayCallback(ImageView playBtn, VideoSuperPlayer videoPlayer, VideoBean info, SchoolDressEnt.DataEntity schoolDressEnt, TextView tv_school_list_read_num) {
            this.mPlayBtnView = playBtn;
            this.info = info;
            this.mSuperVideoPlayer = videoPlayer;
            this.schoolDressEnt = schoolDressEnt;
            this.tv_school_list_read_num = tv_school_list_read_num;
        }

        @Override
        public void onChangeExpan() {

        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                nykController.readingNum(String.valueOf(schoolDressEnt.getDress_school_id()) == null ? "0" : String.valueOf(schoolDressEnt.getDress_school_id()));
                schoolDressEnt.setCount(schoolDressEnt.getCount() + 1);
                tv_school_list_read_num.setText(String.valueOf(schoolDressEnt.getCount()));
                Intent intent = new Intent(new Intent(getActivity(), FullVideoActivity.class));
                intent.putExtra("video", info);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                intent.putExtra("urlId", String.valueOf(schoolDressEnt.getDress_school_id()));
                intent.putExtra("shareTitle", schoolDressEnt.getTitle());
                intent.putExtra("shareImage", schoolDressEnt.getImage());
                startActivityForResult(intent, RecycleviewHanpickFragment.ONRESULT_RESVIDEO);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        @Override
        public void onFullChange(ImageView mScaleBtn, ImageView mScaleBtn2) {

        }

        @Override
        public void onPause(boolean isPause) {
            isMediePause = isPause;
            if (isPause) {
                mPlayBtnView.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.getSuperVideoView().setEnabled(false);
            } else {
                mPlayBtnView.setVisibility(View.GONE);
                mSuperVideoPlayer.getSuperVideoView().setEnabled(true);
            }

        }

        /**
         * Resets the row: clears isPlaying, closes the player, releases the global MediaHelp,
         * shows the play button and hides the player view.
         */
        private void closeVideo() {
            isPlaying = false;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }

    }


}
