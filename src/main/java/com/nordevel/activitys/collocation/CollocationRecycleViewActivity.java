/*
 * Shows one category's collocations in a two-column grid with swipe-to-refresh and loading on
 * scroll, using the category passed in the launching Intent. initIntentData reads the extras and
 * creates the controller bound to mHandler. initViews builds the grid and shows a progress
 * indicator. loadData requests the current pageIndex. mHandler parses successful results into a
 * CollocationEnt for setCollocaData, which replaces the rows on page 1 and appends them on later
 * pages. Every outcome sets the footer state on mOnScrollListener: Loading, Normal, TheEnd or
 * NetWorkError. pageIndex is reset by a refresh, raised by scrolling to the end and lowered when a
 * page fails, and only the NetWorkError footer gets mFooterClick to retry.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.RecycleCollocaListAdapter;
import com.nordevel.constant.ColorConstant;
import com.nordevel.controller.NykController;
import com.nordevel.entity.CollocationEnt;
import com.nordevel.myview.TitleView;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.recycleviewUtils.EndlessRecyclerOnScrollListener;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderSpanSizeLookup;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class CollocationRecycleViewActivity extends BaseActivity {

    private final String TAG = CollocationRecycleViewActivity.class.getSimpleName();
    private String kind = null;
    /**
     * 获取分类类型ID
     */
    private String classify_id = null;
    /**
     * 分类名称
     */
    private String classify_name = null;

    /**
     * ui
     */
    private TitleView mTv_title;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private ImageView iv_goto_top;
    private RecycleCollocaListAdapter mRecycleCollocaListAdapter;

    /**
     * 网络请求参数
     */
    private int pageIndex = 1;
    private String campaignType = "1";
    private int position = 0;

    /**
     * 接口
     */
    private NykController nykController;

    /**
     * 头部
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;


    @Override
    protected void initIntentData() {

        //获取传入的分类参数
        Intent intent = getIntent();
        if (intent != null) {
            kind = intent.getStringExtra("kind");
            classify_id = intent.getStringExtra("classify_id");
            classify_name = intent.getStringExtra("classify_name");
        }
        pageIndex = 1;
        // Created here so it exists before loadData; mHandler is already assigned because field
        // initializers run when the activity is constructed.
        nykController = new NykController(this, mHandler);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collocation_recycle_view);
        mTv_title = (TitleView) findViewById(R.id.tv_title);
        mTv_title.getBackBtn().setVisibility(View.VISIBLE);
        // A missing category name leaves the title empty instead of passing null.
        mTv_title.setTitle(classify_name == null ? "" : classify_name);

        iv_goto_top = (ImageView) this.findViewById(R.id.iv_goto_top);
        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_layout);
        mRefreshLayout.setColorScheme(ColorConstant.swipeColors);
        mListView = (RecyclerView) this.findViewById(R.id.slv_collo_list);

        setAdapter();

        initEvent();
        // The progress indicator stays up until a result reaches dismissProgress in mHandler or
        // setCollocaData.
        showProgress();
    }

    /**
     * Wraps the item adapter in a header and footer adapter so the scroll listener can show footer
     * states under the grid of two columns.
     */
    private void setAdapter() {

        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycleCollocaListAdapter = new RecycleCollocaListAdapter(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleCollocaListAdapter);
        mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        //设置header自适应宽度，让头部充满
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mListView.getAdapter(), manager.getSpanCount()));
        mListView.setLayoutManager(manager);
    }

    @Override
    protected void loadData() {
        // Used for the first load, refreshes, next pages and retries, so it always asks for
        // whatever pageIndex currently holds.
        nykController.classifyList(classify_id, pageIndex + "");
    }

    @Override
    protected void cancleRequest() {

    }

    private void initEvent() {

        mListView.addOnScrollListener(mOnScrollListener);
        // Reaching the end of the grid calls onLoadNextPage, and the go-top button is handed to
        // the same listener.
        mOnScrollListener.setTop(iv_goto_top);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes setCollocaData replace the rows instead of appending to
                // them.
                pageIndex = 1;
                loadData();
            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (NykController.TASK_CLASSIFY_LIST == msg.what) {
                // Any result of the list task ends the swipe spinner, whether or not it holds
                // data.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // An empty data type leaves the footer Normal, so scrolling to the end can request
                // again.
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    showToastShort("亲，暂时没有更多的了");
                    dismissProgress();
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, CollocationRecycleViewActivity.this, mListView, null);
                    return false;
                }
                CollocationEnt ent = mGson.fromJson(resultInfo.getData(),
                        CollocationEnt.class);
                setCollocaData(ent);
            }

            if (100 == msg.what) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissProgress();
                // msg.obj is read as the failure text: this exact message ends the list, and any
                // other reason shows the network-error footer with mFooterClick for a retry.
                if (msg.obj.equals("暂无数据")) {
                    showToastShort("亲，暂时没有更多的了");
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, CollocationRecycleViewActivity.this, mListView, null);
                } else {
                    showToastShort("亲，数据加载中，请稍后！");
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, CollocationRecycleViewActivity.this, mListView, mFooterClick);
                }
            }

            return false;
        }
    });


    private void setCollocaData(CollocationEnt ent) {


        if (ent.getData() != null) {
            try {
                // A first page replaces all rows and starts in the Normal state before the checks
                // below decide whether the list has ended.
                if (pageIndex == 1) {//第一页
                    mRecycleCollocaListAdapter.changeDatas(ent.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, this, mListView, null);
                    if (ent.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, this, mListView, null);
                    }

                    // A first page of 0 or 1 items ends the list; with 1 item the state goes from
                    // Normal to TheEnd.
                    if (ent.getData().size() < 2) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, this, mListView, null);
                    }
                } else {//其他页
                    // On later pages an empty result keeps the existing rows and ends the list,
                    // while a page with items is appended.
                    if (ent.getData().size() == 0) {
                        showToastShort(getResources().getString(R.string.no_more_data));
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, this, mListView, null);
                    } else {
                        mRecycleCollocaListAdapter.addDatas(ent.getData());
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, this, mListView, null);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // pageIndex is lowered back toward the last page that loaded, but never below 1.
                if (pageIndex > 1)
                    pageIndex--;
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, this, mListView, mFooterClick);
            }
        } else {
            // Null data is treated as the end of the list after lowering the page that was asked
            // for.
            if (pageIndex > 1)
                pageIndex--;
            showToastShort(getResources().getString(R.string.no_more_data));
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, this, mListView, null);
        }

        // This runs after every parsed result, including the error branches, so the progress
        // indicator never stays up after a result arrives.
        dismissProgress();
    }


    //加载下一页
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            // The footer shows Loading before the request, and the page is raised first, so for
            // example page 1 becomes a request for page 2.
            super.onLoadNextPage(view);
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, CollocationRecycleViewActivity.this, mListView, null);
            pageIndex++;
            loadData();
        }
    };


    //加载出错时点击底部重试
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, CollocationRecycleViewActivity.this, mListView, null);
            loadData();
        }
    };


}
