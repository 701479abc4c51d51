/*
 * Shows a two-column, paged product grid titled 今日精选, fetched through NykController, whose replies
 * arrive on mHandler. loadData, pull-to-refresh, the endless-scroll listener and the error-footer
 * click each request the page held in pageIndex. mHandler parses each reply and passes it to
 * setHandpicList, which replaces or appends the adapter's rows. pageIndex is the shared state:
 * refresh resets it to 1, scrolling raises it, failures roll it back, and replies past page 5 are
 * dropped and the list is marked as ended.
 */
package com.dornetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.RecycleHandpickAdapter;
import com.nordevel.controller.NykController;
import com.nordevel.entity.HandpicEnt;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.recycleviewUtils.EndlessRecyclerOnScrollListener;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderSpanSizeLookup;
import nyk.gf.com.nyklib.utils.StringUtil;

/***
 * 今日精选
 */
public class HandpickActivity extends BaseActivity {

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_handpick);
        mTitle = (TitleView) findViewById(R.id.tv_title);
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTitle.setTitle("今日精选");
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mListView = (RecyclerView) findViewById(R.id.swipe_target);
        mListView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycleHandpickListAdapter = new RecycleHandpickAdapter(this);
        mRecycleHandpickListAdapter.setWhichActivity("HandpickFragment");
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleHandpickListAdapter);
        mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // 设置让head充满行的方法
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The lookup reads the adapter already set on mListView, so setAdapter must run first; it
        // lets header and footer rows span both columns while each product takes one, and this
        // manager replaces the one set earlier.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mListView.getAdapter(), (manager).getSpanCount()));
        mListView.setLayoutManager(manager);
        mSRLayout = (SwipeToLoadLayout) findViewById(R.id.rl_handpick);
        // The controller posts its replies to mHandler, which field initialization has already
        // created by the time this runs.
        nykController = new NykController(this, mHandler);
        initEvent();
        // The progress shown here is dismissed by the first message mHandler receives, whatever
        // its type.
        showProgress();
    }

    private void initEvent() {
        mSRLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms, then restarts from page 1 so that setHandpicList replaces the list
                // instead of appending to it.
                mSRLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        nykController.picProList("0", pageIndex + "");
                    }
                }, 500);
            }
        });
        // The scroll listener drives paging through onLoadNextPage and is handed the go-to-top
        // image.
        mListView.addOnScrollListener(mOnScrollListener);
        mOnScrollListener.setTop(iv_goto_top);

    }

    @Override
    protected void loadData() {
        // Requests whatever page pageIndex holds: page 1 on first load, or the current page again
        // when message 2000 arrives.
        nykController.picProList("0", pageIndex + "");
    }

    private RecyclerView mListView;
    private RecycleHandpickAdapter mRecycleHandpickListAdapter;
    /**
     * Rebuilt on every reply, so it holds only that reply's products before they go to the
     * adapter.
     */
    ArrayList<ProductModel> datas;
    private SwipeToLoadLayout mSRLayout;
    /**
     * 1-based number of the last page requested; the reply handler and setHandpicList read it to
     * choose between replacing, appending and stopping.
     */
    private int pageIndex = 1;
    private NykController nykController;
    private TitleView mTitle;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private final String TAG = "HandpickFragment";
    private ImageView iv_goto_top;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message, so the progress indicator and the refresh spinner are
            // cleared on errors too.
            dismissProgress();
            mSRLayout.setRefreshing(false);
            switch (msg.what) {
                case 100:
                    showToastShort(getResources().getString(R.string.data_loading));
                    break;
                case NykController.TASK_PIC_PRO_LIST:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    // Caps the list at five pages: after page 5 loads, the next scroll raises
                    // pageIndex to 6, and that reply is discarded while the footer shows the end
                    // state.
                    if (pageIndex > 5) {
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, HandpickActivity.this, mListView, null);
                        return false;
                    } else {
                        // An empty data type is treated as no more data and also ends paging.
                        if (StringUtil.isEmpty(resultInfo.getDataType())) {
                            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, HandpickActivity.this, mListView, null);
                            return false;
                        } else {
                            // Parses the reply's data payload with mGson into the entity that
                            // setHandpicList unpacks.
                            HandpicEnt handpicEnt = mGson.fromJson(resultInfo.getData(), HandpicEnt.class);
                            setHandpicList(handpicEnt);
                        }
                        break;
                    }

                case 2000:
                    loadData();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Shows the loading footer, then asks for the following page; if that fails,
            // setHandpicList lowers pageIndex back.
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, HandpickActivity.this, mListView, null);
            pageIndex = pageIndex + 1;
            nykController.picProList("0", pageIndex + "");
        }
    };

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying from the error footer re-requests the page number pageIndex holds after the
            // rollback.
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, HandpickActivity.this, mListView, null);
            nykController.picProList("0", pageIndex + "");
        }
    };

    private void setHandpicList(HandpicEnt handpicEnt) {
        datas = new ArrayList<ProductModel>();
        if (mSRLayout.isRefreshing() && mSRLayout != null) {
            mSRLayout.setRefreshing(false);
        }
        if (handpicEnt.getData() != null) {
            try {
                if (handpicEnt.getData().size() == 0) {
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, HandpickActivity.this, mListView, null);
                }
                // Page 1 (first load or refresh) replaces the adapter's rows; later pages are
                // appended, so rows accumulate as the user scrolls.
                if (pageIndex == 1) {
                    datas.clear();
                }
                datas.addAll(handpicEnt.getData());
                if (pageIndex == 1) {
                    mRecycleHandpickListAdapter.changeDatas(datas);
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, HandpickActivity.this, mListView, null);

                } else {
                    mRecycleHandpickListAdapter.addDatas(datas);
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, HandpickActivity.this, mListView, null);
                }
            } catch (Exception e) {
                // A failure while handing data to the adapter rolls pageIndex back: a failed page
                // 3 leaves it at 2, so the next scroll asks for page 3 again, and page 1 never
                // drops below 1.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
                showToastShort(getResources().getString(R.string.network_error));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, HandpickActivity.this, mListView, mFooterClick);
            }
        } else {
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, HandpickActivity.this, mListView, mFooterClick);
        }
    }

    @Override
    protected void cancleRequest() {
        // Drops page replies still queued on the main thread so that none reaches the handler
        // after cancellation.
        mHandler.removeMessages(NykController.TASK_PIC_PRO_LIST);
    }
}
