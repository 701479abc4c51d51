/*
 * Shows a paged list of items for one theme in one of three list modes, picked by the integer
 * "type" extra and, in mode 2, by the "parentId" extra. initIntentData reads the extras and builds
 * an NykController that posts its replies to mHandler. initViews builds the header filter, title,
 * list adapter and listeners, and loadData asks the controller for page pageIndex sorted by type.
 * mHandler parses each ResultInfo with mGson and passes the result to one of the set...Data
 * methods, which replace the adapter contents on page 1, append or rebuild them on later pages,
 * and set the footer state of mOnScrollListener. pageIndex and type are shared by every path:
 * refresh and tab taps reset pageIndex to 1, scrolling to the end raises it, and failed later
 * pages step it back.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.RecycleCollocaListAdapter;
import com.nordevel.adapters.RecycleSchoolListAdapter;
import com.nordevel.adapters.RecycleSingleListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.constant.ColorConstant;
import com.nordevel.controller.NykController;
import com.nordevel.entity.BannarListEnt;
import com.nordevel.entity.CollocationEnt;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.entity.SingleListEnt;
import com.nordevel.myview.TitleView;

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

/**
 * Relies on initIntentData having run before initViews and loadData, since the view setup and
 * requests read typeID, parentId and nykController.
 */
public class SkipActivity extends MySwipeBackActivity {
    private RecyclerView mListView;
    private ImageView mIv_title_img, iv_goto_top;
    /**
     * One-based page number sent with every request; it is reset to 1 by refresh and tab taps,
     * raised by onLoadNextPage and lowered again when a later page fails or comes back without
     * data.
     */
    private int pageIndex = 1;
    private RecycleSchoolListAdapter mRecycleSchoolListAdapter;
    private RecycleSingleListAdapter mRecycleSingleListAdapter;
    private RecycleCollocaListAdapter mRecycleCollocaListAdapter;
    private LinearLayout mLly_hot, mLly_new, mLly_price;
    private TextView mTv_new, mTV_hot, mTv_price;
    private TitleView mTv_title;
    /**
     * Given only to the RecycleSchoolListAdapter constructor in mode 4 and never changed here.
     */
    private String campaignType = "1";
    private int position = 0;
    /**
     * Used as the log tag in the catch blocks; the same text also appears as a literal in
     * setWhichActivity and in the tag check of onEventMainThread.
     */
    private final String TAG = "TeachVideoListActivity";
    private String themeId;
    private String themeName;
    private String isSelected;
    private String themeUrl;
    /**
     * Taken from the "type" extra, where 2, 4 and 5 pick the mode in initFilter, setAdapter and
     * loadData; any other value, including the default 0, builds no adapter and sends no request.
     */
    private int typeID = 0;
    /**
     * Sent as text to singleList in mode 5 only.
     */
    private int childID = 0;
    /**
     * In mode 2 the value "2" selects the collocation grid and CollocationEnt parsing, and any
     * other value selects the single-item grid; it defaults to "1" when the extra is missing.
     */
    private String parentId = "1";
    /**
     * Sort key sent with each mode 2 and mode 5 request; it starts as "new" and is changed only by
     * the three header tabs.
     */
    private String type = "new";
    /**
     * Flips on every price tap, so the first tap sends "priceAsc", the second "priceDesc", the
     * third "priceAsc" again.
     */
    private boolean isLowPrice = false;
    private View mHeaderView;
    /**
     * Wraps whichever content adapter setAdapter created, so a header view and the footer state
     * rows can sit around the items.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private SwipeRefreshLayout mRefreshLayout = null;
    /**
     * Collects converted rows across pages in mode 2 when parentId is not "2"; it is cleared on
     * page 1 and always passed whole to changeDatas.
     */
    private List<SingleListEnt.DataEntity> singleListEnts;
    private NykController nykController;
    /**
     * Handles every controller reply; the banner and single-list replies are checked first with if
     * statements, and the remaining codes go through the switch below.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any reply ends the pull-to-refresh spinner first, so it stops whether the reply
            // brings data, an empty result or an error.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            if (NykController.TASK_BANNAR_LIST == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // An empty dataType means there is nothing more to show: the code shows a toast,
                // hides progress, sets the footer to TheEnd and returns before any parsing.
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    showToastShort("亲，没有更多的了");
                    dismissProgress();
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    return false;
                }
                // The choice matches setAdapter, because parentId "2" built
                // mRecycleCollocaListAdapter, which setCollocaData fills, while other values built
                // mRecycleSingleListAdapter, which setBannarListData fills.
                if (parentId.equals("2")) {
                    CollocationEnt collocationEnt = mGson.fromJson(resultInfo.getData(), CollocationEnt.class);
                    setCollocaData(collocationEnt);
                } else {
                    BannarListEnt bannarListEnt = mGson.fromJson(resultInfo.getData(), BannarListEnt.class);
                    setBannarListData(bannarListEnt);
                }
            }


            // Mode 5 reply, handled with the same empty-dataType end check as the banner reply.
            if (NykController.TASK_SINGLE_LIST == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    showToastShort(getResources().getString(R.string.no_more_data));
                    dismissProgress();
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    return false;
                }
                SingleListEnt singleListEnt = mGson.fromJson(resultInfo.getData(), SingleListEnt.class);
                setSingLeListData(singleListEnt);
            }


            switch (msg.what) {
                // Mode 4 reply: an empty dataType ends the list, and anything else is parsed as
                // SchoolDressEnt for setListData.
                case NykController.TASK_DRESS_SCHOOL:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    if (StringUtil.isEmpty(resultInfo.getDataType())) {
                        dismissProgress();
                        showToastShort("亲，没有数据了");
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                        break;
                    }
                    SchoolDressEnt liSTEnt = mGson.fromJson(resultInfo.getData(), SchoolDressEnt.class);
                    setListData(liSTEnt);
                    break;

                // Code 100 is the failure path. When msg.obj equals the fixed no-data text, the
                // footer goes to TheEnd with no retry; any other value shows NetWorkError with
                // mFooterClick. pageIndex is left unchanged, so a footer retry asks for the same
                // page again.
                case 100:
                    dismissProgress();
                    if (msg.obj.equals("暂无数据")) {
                        showToastShort("亲，暂时没有更多的了");
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    } else {
                        showToastShort("亲，数据加载中，请稍后！");
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, SkipActivity.this, mListView, mFooterClick);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initIntentData() {
        // The string extras may be null; only parentId gets a default ("1"), and typeID and
        // childID default to 0.
        themeId = getIntent().getStringExtra("themeId");
        themeUrl = getIntent().getStringExtra("themeUrl");
        themeName = getIntent().getStringExtra("themeName");
        isSelected = getIntent().getStringExtra("isSelected");
        parentId = getIntent().getStringExtra("parentId") == null ? "1" : getIntent().getStringExtra("parentId");
        typeID = getIntent().getIntExtra("type", 0);
        childID = getIntent().getIntExtra("child_id", 0);
        // The controller must exist before loadData runs, and it sends its results back as
        // Messages to mHandler.
        nykController = new NykController(SkipActivity.this, mHandler);
        // Created here so setBannarListData can clear and fill it on the first reply.
        singleListEnts = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skip);
        // The check keeps a repeated initViews from registering the same subscriber twice;
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The order matters: initFilter inflates mHeaderView before setAdapter attaches it,
        // initTitle finds mRefreshLayout before initListView sets its colours, and initEvent comes
        // last because it needs the list and the header tabs.
        initFilter();
        initTitle();
        initListView();
        initEvent();
    }

    private void initTitle() {
        mTv_title = (TitleView) findViewById(R.id.tv_title);
        mTv_title.getBackBtn().setVisibility(View.VISIBLE);
        mTv_title.setTitle(themeName);
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
    }


    private void initFilter() {
        // The header is inflated with no parent and is only added to the list by setAdapter, in
        // mode 5 and in mode 2 when parentId is not "2".
        mHeaderView = View.inflate(this, R.layout.banner_detail_head_layout, null);
        mIv_title_img = (ImageView) mHeaderView.findViewById(R.id.iv_title_img);
        mLly_hot = (LinearLayout) mHeaderView.findViewById(R.id.lly_hot);
        mLly_new = (LinearLayout) mHeaderView.findViewById(R.id.lly_new);
        mLly_price = (LinearLayout) mHeaderView.findViewById(R.id.lly_price);
        mTv_new = (TextView) mHeaderView.findViewById(R.id.tv_new);
        mTV_hot = (TextView) mHeaderView.findViewById(R.id.tv_hot);
        mTv_price = (TextView) mHeaderView.findViewById(R.id.tv_price);
        // The header is hidden in mode 4 and in mode 2 with parentId "2"; in mode 2 otherwise it
        // is made visible, and modes 5 and 0 leave it as inflated.
        switch (typeID) {
            case 2:
                if (typeID == 2 && parentId.equals("2")) {
                    mHeaderView.setVisibility(View.GONE);
                } else {
                    if (typeID == 2)
                        mHeaderView.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
            case 0:
                break;
            case 4:
                mHeaderView.setVisibility(View.GONE);
                break;

        }
        // The banner image is loaded and shown only when a themeUrl extra was passed; otherwise
        // the image view keeps the visibility set in the layout.
        if (!StringUtil.isEmpty(themeUrl)) {
            NykApplication.getInstance().getBitmapManage().get(themeUrl, mIv_title_img, 4);
            mIv_title_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIv_title_img.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        mListView = (RecyclerView) findViewById(R.id.slv_school_list);
        // Sets the colours the refresh spinner cycles through.
        mRefreshLayout.setColorScheme(ColorConstant.swipeColors);
        setAdapter();
        // The progress shown here is dismissed by the handler's reply paths once the first page
        // arrives.
        showProgress();
    }

    /**
     * Builds one content adapter per mode and wraps it. For the grids it installs
     * HeaderSpanSizeLookup so the header and footer rows span both columns. The lookup reads the
     * wrapper back from mListView.getAdapter(), so setAdapter must run before it. The layout
     * manager set last, the one carrying the lookup, is the one the list uses.
     */
    private void setAdapter() {
        switch (typeID) {
            case 2:
                // Collocation grid in two columns with no header view, filled later by
                // setCollocaData.
                if (typeID == 2 && parentId.equals("2")) {
                    mListView.setLayoutManager(new GridLayoutManager(this, 2));
                    mRecycleCollocaListAdapter = new RecycleCollocaListAdapter(this);
                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleCollocaListAdapter);
                    mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    GridLayoutManager gl = new GridLayoutManager(this, 2);
                    gl.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mListView.getAdapter(), gl.getSpanCount()));
                    mListView.setLayoutManager(gl);
                } else {

                    mListView.setLayoutManager(new GridLayoutManager(this, 2));
                    mRecycleSingleListAdapter = new RecycleSingleListAdapter(SkipActivity.this);
                    // The single-item adapter is given the same text that onEventMainThread
                    // checks, so favourite events can be matched to its rows.
                    mRecycleSingleListAdapter.setNeed(true);
                    mRecycleSingleListAdapter.setWhichActivity("TeachVideoListActivity");
                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleSingleListAdapter);
                    mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    GridLayoutManager gl = new GridLayoutManager(this, 2);
                    gl.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mListView.getAdapter(), gl.getSpanCount()));
                    mListView.setLayoutManager(gl);
                    // Adds the filter tabs and banner image as the first list row; only this
                    // branch and mode 5 do this.
                    RecyclerViewUtils.setHeaderView(mListView, mHeaderView);
                }
                break;
            // Mode 4 uses a single-column list with no header, so the sort tabs are never shown
            // there.
            case 4:
                mListView.setLayoutManager(new LinearLayoutManager(this));
                mRecycleSchoolListAdapter = new RecycleSchoolListAdapter(SkipActivity.this, campaignType);
                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleSchoolListAdapter);
                mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SkipActivity.this);
                mListView.setLayoutManager(mLinearLayoutManager);
                break;
            // Mode 5 builds the same two-column single-item grid with a header as mode 2 when
            // parentId is not "2", but it is filled from singleList replies.
            case 5:
                mListView.setLayoutManager(new GridLayoutManager(this, 2));
                mRecycleSingleListAdapter = new RecycleSingleListAdapter(SkipActivity.this);
                mRecycleSingleListAdapter.setNeed(true);
                mRecycleSingleListAdapter.setWhichActivity("TeachVideoListActivity");
                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleSingleListAdapter);
                mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                GridLayoutManager gl = new GridLayoutManager(this, 2);
                gl.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mListView.getAdapter(), gl.getSpanCount()));
                mListView.setLayoutManager(gl);
                RecyclerViewUtils.setHeaderView(mListView, mHeaderView);
                break;

        }
    }

    /**
     * Sends one request for the current pageIndex and type; the reply arrives later at mHandler.
     * In the modes with visible tabs it also marks the active tab black and sets the other two to
     * the button text colour. "kktj" and "hot" both mark the hot tab, and both price keys mark the
     * price tab.
     */
    @Override
    protected void loadData() {
        switch (typeID) {
            case 2:
                if (typeID == 2 && parentId.equals("2")) {
                    // The collocation request carries the same parameters, but there are no tabs
                    // to recolour in this mode.
                    nykController.bannarList(themeId, type,
                            String.valueOf(pageIndex), isSelected);
                } else {
                    nykController.bannarList(themeId, type, String.valueOf(pageIndex), isSelected);
                    if (type.equals("new")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.text_black));
                        mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    } else if (type.equals("kktj") || type.equals("hot")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTV_hot.setTextColor(getResources().getColor(R.color.text_black));
                        mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    } else if (type.equals("priceDesc") || type.equals("priceAsc")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTv_price.setTextColor(getResources().getColor(R.color.text_black));
                    }

                }
                break;
            case 4:
                // Mode 4 sends only the theme and page, so type has no effect on its results.
                nykController.dressSChool(themeId, pageIndex + "");
                break;
            case 5:
                // Mode 5 passes childID as text, pageIndex as an int, the sort key and an empty
                // final argument.
                nykController.singleList(themeId, String.valueOf(childID), pageIndex, type, "");
                if (type.equals("new")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.text_black));
                    mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                } else if (type.equals("kktj") || type.equals("hot")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTV_hot.setTextColor(getResources().getColor(R.color.text_black));
                    mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                } else if (type.equals("priceDesc") || type.equals("priceAsc")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTv_price.setTextColor(getResources().getColor(R.color.text_black));
                }
                break;
        }
    }

    @Override
    protected void cancleRequest() {

    }


    /**
     * When the list scrolls to its end, this listener sets the footer to Loading, advances to the
     * next page and requests it. The set...Data methods or the handler then set the footer back to
     * Normal, TheEnd or NetWorkError. initEvent also gives it the go-to-top image.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //设置正在加载更多
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, SkipActivity.this, mListView, null);
            // pageIndex is raised before loadData so the request names the new page; the data
            // methods step it back if that page fails.
            pageIndex++;
            loadData();
        }
    };

    private void initEvent() {
        mListView.addOnScrollListener(mOnScrollListener);
        mOnScrollListener.setTop(iv_goto_top);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the current sort key and asks again for page 1, so the
                // data methods replace the list instead of appending.
                pageIndex = 1;
                loadData();
            }
        });

        mLly_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab logs a count through pvActivityCount, shows progress and restarts from
                // page 1 with its sort key.
                pvActivityCount("Banner_new");
                showProgress();
                pageIndex = 1;
                type = "new";
                loadData();
            }
        });
        mLly_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvActivityCount("Banner_hot");
                showProgress();
                pageIndex = 1;
                // The hot tab sends "kktj" in mode 5 and "hot" in the other modes; loadData marks
                // the hot tab for either value.
                if (typeID == 5) {
                    type = "kktj";
                } else {
                    type = "hot";
                }

                loadData();
            }
        });
        mLly_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvActivityCount("Banner_price");
                showProgress();
                pageIndex = 1;
                // The price tab switches sort direction on every tap, driven by isLowPrice.
                if (isLowPrice) {
                    isLowPrice = false;
                    type = "priceDesc";
                } else {
                    isLowPrice = true;
                    type = "priceAsc";
                }

                loadData();
            }
        });
    }


    /**
     * Fills the single-item grid from a mode 5 reply. On page 1 it replaces the rows and sets the
     * footer to Normal, then to TheEnd with a toast when fewer than 2 rows came back; for example,
     * 1 row ends the list and 5 rows leave it Normal. Later pages are appended and the footer goes
     * back to Normal, and the handler's empty-dataType check ends the list. Progress is dismissed
     * on every path.
     */
    private void setSingLeListData(SingleListEnt singleListEnt) {
        if (singleListEnt.getData() != null) {
            try {
                if (pageIndex == 1) {
                    mRecycleSingleListAdapter.changeDatas(singleListEnt.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, this, mListView, null);
                    if (singleListEnt.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    }
                    if (singleListEnt.getData().size() < 2) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    }
                } else {
                    if (singleListEnt.getData().size() == 0) {
                    }
                    mRecycleSingleListAdapter.addDatas(singleListEnt.getData());

                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, SkipActivity.this, mListView, null);

                }
            } catch (Exception e) {
                // On an exception the page counter steps back, so it again names the last page
                // that loaded, and the footer shows TheEnd.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.no_more_data));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
            }
        } else {
            // Null data on a later page steps the counter back and ends the list; on page 1 only
            // the progress is dismissed.
            if (pageIndex > 1) {
                pageIndex--;
                showToastShort(getResources().getString(R.string.no_more_data));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
            }
        }
        dismissProgress();
    }


    /**
     * Fills the school list from a mode 4 reply, using the same page-1 replace, later-page append
     * and rollback rules as setSingLeListData. The first row's detail is written to the log before
     * anything else.
     */
    private void setListData(SchoolDressEnt liSTEnt) {
        if (liSTEnt.getData() != null) {
            try {
                LogUtil.e("schoolchild", liSTEnt.getData().get(0).getDetail());
                if (pageIndex == 1) {
                    mRecycleSchoolListAdapter.changeDatas(liSTEnt.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, this, mListView, null);
                    if (liSTEnt.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    }
                    if (liSTEnt.getData().size() < 2) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    }
                } else {
                    // On a later page an empty list ends scrolling with a toast, and a non-empty
                    // one is appended with the footer back to Normal.
                    if (liSTEnt.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    } else {
                        mRecycleSchoolListAdapter.addDatas(liSTEnt.getData());
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, SkipActivity.this, mListView, null);
                    }
                }
            } catch (Exception e) {
                // Any exception steps back a later page, shows the no-more-data toast and sets
                // TheEnd.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.no_more_data));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);

            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
                showToastShort(getResources().getString(R.string.no_more_data));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
            }
        }
        dismissProgress();
    }

    /**
     * Fills the collocation grid using the same page-1 replace and later-page append rules. Unlike
     * the other data methods, an exception here is treated as retryable, and null data ends the
     * list even on page 1.
     */
    private void setCollocaData(CollocationEnt collocationEnt) {
        if (collocationEnt.getData() != null) {
            try {
                if (pageIndex == 1) {
                    mRecycleCollocaListAdapter.changeDatas(collocationEnt.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, this, mListView, null);
                    if (collocationEnt.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    }
                    if (collocationEnt.getData().size() < 2) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    }
                } else {
                    if (collocationEnt.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    } else {
                        mRecycleCollocaListAdapter.addDatas(collocationEnt.getData());
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, SkipActivity.this, mListView, null);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                // An exception shows the network error toast and a NetWorkError footer whose click
                // handler, mFooterClick, asks again for the stepped-back page.
                showToastShort(getResources().getString(R.string.network_error));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, this, mListView, mFooterClick);

            }
        } else {
            // With null data, a later page is stepped back, and on every page the toast is shown
            // and the footer set to TheEnd.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToastShort(getResources().getString(R.string.no_more_data));
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
        }
        dismissProgress();
    }

    /**
     * Turns each banner row into a SingleListEnt.DataEntity so the single-item adapter can show
     * it, converting id, price, save count and coupon price to text by string concatenation. Rows
     * build up in singleListEnts across pages, and the whole list is handed to changeDatas each
     * time, so the adapter is rebuilt rather than appended. On page 1, fewer than 10 rows ends the
     * list; for example, 7 rows sets TheEnd and 10 rows sets Normal.
     */
    private void setBannarListData(BannarListEnt bannarListEnt) {
        if (bannarListEnt.getData() != null) {
            try {
                if (pageIndex == 1) {
                    // Only the first page clears earlier rows, so refresh and tab changes start a
                    // new list while later pages add to it.
                    singleListEnts.clear();
                }
                for (int i = 0; i < bannarListEnt.getData().size(); i++) {
                    SingleListEnt.DataEntity productListModel = new SingleListEnt.DataEntity();
                    productListModel.setId((bannarListEnt.getData().get(i).getId()) + "");
                    productListModel.setTitle(bannarListEnt.getData().get(i).getTitle());
                    productListModel.setPrice((bannarListEnt.getData().get(i).getPrice()) + "");
                    productListModel.setImgShow(bannarListEnt.getData().get(i).getImgShow());
                    productListModel.setSaveCount((bannarListEnt.getData().get(i).getSaveCount()) + "");
                    productListModel.setCouponPrice((bannarListEnt.getData().get(i).getCouponPrice()) + "");
                    productListModel.setFavorite(bannarListEnt.getData().get(i).isFavorite());
                    singleListEnts.add(productListModel);
                }

                if (pageIndex == 1) {
                    if (singleListEnts.size() < 10) {
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    } else {
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, SkipActivity.this, mListView, null);
                    }
                    mRecycleSingleListAdapter.changeDatas(singleListEnts);
                } else {
                    // A later page with no rows ends the list with a toast; the adapter still gets
                    // the full accumulated list.
                    if (bannarListEnt.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
                    } else {
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, SkipActivity.this, mListView, null);
                    }
                    mRecycleSingleListAdapter.changeDatas(singleListEnts);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // An exception steps a later page back, shows the network error toast and sets the
                // footer to TheEnd, not to a retryable state.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);

            }
        } else {
            // Null data steps back a later page and ends the list with a toast, even on page 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToastShort(getResources().getString(R.string.no_more_data));
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, SkipActivity.this, mListView, null);
        }
        // Progress is dismissed on every path through this method.
        dismissProgress();
    }


    /**
     * Click handler for the NetWorkError footer: it sets the footer back to Loading and reloads
     * with pageIndex unchanged, so the failed page is requested again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, SkipActivity.this, mListView, null);
            loadData();
        }
    };

    /**
     * Handled on the main thread by EventBus's onEventMainThread naming convention. Events with
     * the matching tag set the favourite flag and save count of the row at the event's position in
     * mRecycleSingleListAdapter, so this applies only in the modes that created that adapter. The
     * position is read from the event as given.
     */
    public void onEventMainThread(EventBusHandPick event) {
        if (event != null && "TeachVideoListActivity".equals(event.getTag())) {
            ((SingleListEnt.DataEntity) mRecycleSingleListAdapter.getDatas().get(event.getPosition())).setFavorite(event.isFav());
            ((SingleListEnt.DataEntity) mRecycleSingleListAdapter.getDatas().get(event.getPosition())).setSaveCount(event.getSaveCount());
            // Redraws every row so the changed favourite state and count are shown.
            mRecycleSingleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in initViews, so events no longer reach this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
