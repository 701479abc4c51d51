/*
 * Shows a paged list of teaching videos in a RecyclerView, with pull-to-refresh and loading of the
 * next page on scroll. Each request goes through nykController.teachVideoList with the current
 * pageIndex, and the replies come back as messages to mHandler. Message 100 carries an error text.
 * TASK_TEACH_VIDEO carries a ResultInfo whose data is parsed into SchoolDressEnt and passed to
 * setListData. pageIndex is shared state: refresh resets it to 1, scrolling to the end raises it,
 * and some failures step it back. The footer state held by mOnScrollListener (Loading, Normal,
 * NetWorkError, TheEnd) is updated on each of these paths.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.RecycleSchoolListAdapter;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.myview.TitleView;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.recycleviewUtils.EndlessRecyclerOnScrollListener;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class TeachVideoListActivity extends BaseActivity {
    private TitleView mTv_title;
    private NykController nykController;
    private RecyclerView mListView;
    private RecycleSchoolListAdapter mRecycleSchoolListAdapter;
    private SwipeToLoadLayout mRefreshLayout;
    private int pageIndex = 1;
    private String campaignType = "1";
    private ImageView iv_goto_top;
    private  int position = 0;
    private final String TAG= "TeachVideoListActivity";
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    @Override
    protected void initIntentData() {
        // mHandler already exists here, since field initializers run during construction, so the
        // controller gets the handler its replies are posted to.
        nykController=new NykController(TeachVideoListActivity.this,mHandler);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teach_video_list);

        mTv_title= (TitleView) findViewById(R.id.tv_title);
        mTv_title.getBackBtn().setVisibility(View.VISIBLE);
        mTv_title.setTitle("视频教学");

        iv_goto_top= (ImageView) findViewById(R.id.iv_goto_top);
        mRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.srl_layout);
        initListView();
        initEvent();
    }

    private void initListView() {
        mListView = (RecyclerView) findViewById(R.id.swipe_target);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleSchoolListAdapter = new RecycleSchoolListAdapter(this,campaignType);
        mHeaderAndFooterRecyclerViewAdapter= new HeaderAndFooterRecyclerViewAdapter(mRecycleSchoolListAdapter);
        mListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        // The progress shown here is dismissed by the handler on an error or an empty dataType, or
        // at the end of setListData.
        showProgress();
    }

    @Override
    protected void loadData() {
        nykController.teachVideoList(pageIndex+"");
    }

    @Override
    protected void cancleRequest() {

    }

    private void initEvent() {
        mListView.addOnScrollListener(mOnScrollListener);
        mOnScrollListener.setTop(iv_goto_top);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 500 ms; pageIndex goes back to 1, so the reply replaces the
                // list instead of being appended to it.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadData();
                    }
                }, 500);
            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any reply, success or error, stops a pull-to-refresh animation that is still
            // running.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            switch (msg.what) {
                case 100:
                    dismissProgress();
                    // Only the exact text "暂无数据" (no data) ends paging quietly; any other error
                    // text shows a toast and a NetWorkError footer whose click retries through
                    // mFooterClick.
                    if(msg.obj.equals("暂无数据")){
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
                    }else{
                        showToastShort("亲，数据加载中，请稍后！");
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, TeachVideoListActivity.this, mListView, mFooterClick);
                    }
                    break;
                case NykController.TASK_TEACH_VIDEO:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    // An empty dataType counts as the end of the data; the progress is dismissed
                    // here because setListData, which would dismiss it, is skipped.
                    if (StringUtil.isEmpty(resultInfo.getDataType())) {
                        dismissProgress();
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
                    } else {
                        SchoolDressEnt resultDress = mGson.fromJson(resultInfo.getData(), SchoolDressEnt.class);
                        setListData(resultDress);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });






    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The footer shows Loading and pageIndex is raised before the request, so a reply that
            // arrives while pageIndex is 2 is appended.
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, TeachVideoListActivity.this, mListView, null);
            pageIndex++;
            loadData();
        }
    };

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry after a network error reloads the same pageIndex without raising it, so the
            // page that failed is asked for again.
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, TeachVideoListActivity.this, mListView, null);
            loadData();
        }
    };

    /**
     * 设置数据
     *
     * @param result
     */
    private void setListData(SchoolDressEnt result) {
        if (result.getData() != null) {
            try {
                // get(0) throws on an empty list, and the catch block below then handles that
                // page.
                LogUtil.e("schoolchild",result.getData().get(0).getDetail());
                if (pageIndex == 1) {
                    mRecycleSchoolListAdapter.changeDatas(result.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, TeachVideoListActivity.this, mListView, null);
                    if (result.getData().size() == 0) {
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
                    }
                    // Fewer than two items on page 1 ends paging; for example, a first page with
                    // one video shows TheEnd, so scrolling asks for no page 2.
                    if(result.getData().size()<2){
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
                    }
                } else {
                    // An empty later page ends paging but leaves pageIndex raised.
                    if (result.getData().size() == 0) {
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
                    } else {
                        mRecycleSchoolListAdapter.addDatas(result.getData());
                        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, TeachVideoListActivity.this, mListView, null);
                    }
                }

            } catch (Exception e) {
                // After any exception pageIndex steps back, for example from 3 to 2, so the next
                // load asks for page 3 again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.no_more_data));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
            }

        } else {
            // A null data list on page 1 changes nothing except the progress; on a later page it
            // steps pageIndex back and ends paging.
            if (pageIndex > 1) {
                pageIndex--;
                showToastShort(getResources().getString(R.string.no_more_data));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.TheEnd, TeachVideoListActivity.this, mListView, null);
            }
        }
        dismissProgress();
    }
}
