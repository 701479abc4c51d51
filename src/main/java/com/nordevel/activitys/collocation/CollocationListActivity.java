/*
 * Shows one category's collocations in a pull-to-refresh list, page by page, using the category
 * passed in the launching Intent. initIntentData reads the extras and resets the paging state.
 * initViews builds the title, the list and its adapter, and registers for events. loadData creates
 * the controller bound to mHandler and requests the current page. Results come back as Messages on
 * mHandler; a successful result's JSON is parsed into a CollocationEnt and merged by setData into
 * datas, which the adapter displays. pageIndex is shared by the refresh and footer listeners and
 * the result handlers: it is set before each request and lowered when a later page fails.
 * Favourite changes made elsewhere arrive as EventBus events and patch the matching row in place.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.CollocationListAdapter;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.CollocationEnt;
import com.nordevel.models.CollocationModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.EventBusUtils;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

public class CollocationListActivity extends MySwipeBackActivity implements View.OnClickListener {
    private final String TAG = CollocationListActivity.class.getSimpleName();
    /**
     * 类型
     */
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
     * 全局View
     */
    private TitleView mTvTitle;
    private LinearLayout llTop = null;
    private RefreshListView flowScrollView = null;
    /**
     * 回到顶部按钮
     */
    private ImageView iv_goto_top;
    /**
     * 用来显示信息
     */
    private CollocationListAdapter adapter = null;
    /**
     * 网络请求用到的参数
     */
    private int pageIndex = 0;


    /**
     * 接口
     */

    private NykController nykController;

    public CollocationListActivity() {

    }

    @Override
    protected void initIntentData() {
        // 获取传入的分类参数
        Intent intent = getIntent();
        if (intent != null) {
            kind = intent.getStringExtra("kind");
            classify_id = intent.getStringExtra("classify_id");
            classify_name = intent.getStringExtra("classify_name");
        }
        // Paging starts at 1 rather than the field's 0 because setData treats page 1 as the first
        // page and clears the list.
        pageIndex = 1;
        // The one list reused across all pages; it must exist before any result reaches setData.
        datas = new ArrayList<CollocationModel>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collocation_list);
        //初始化控件
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mTvTitle = (TitleView) findViewById(R.id.tv_title);
        // The title comes from the extra read in initIntentData, so that extra has to be read
        // before the views are built.
        mTvTitle.setTitle(classify_name);
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        adapter = new CollocationListAdapter(this);
        flowScrollView = (RefreshListView) findViewById(R.id.scroll_view);
        flowScrollView.setAdapter(adapter);
        // The footer stays hidden until the first result sets it to end, normal or loading.
        flowScrollView.hiddenFooter();
        /* listeners */
        initEvents();
        // Registration lets onEventMainThread receive favourite changes; it is undone in
        // onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void loadData() {
        // The controller reports each finished request to mHandler as a Message whose what tells
        // the task or the failure code.
        nykController = new NykController(this, mHandler);
        execTask();
    }

    @Override
    protected void cancleRequest() {

    }


    public void execTask() {
        // The page is sent as a string, so pageIndex 3 becomes "3".
        nykController.classifyList(classify_id, pageIndex + "");
    }

    /**
     * 收藏状态变化时更新列表
     */
    public void onEventMainThread(EventBusHandPick eventBusHandPick) {
        if (eventBusHandPick == null) return;
        // Only events tagged "collocationList" apply; getPosition indexes the adapter's list, and
        // that row's favourite flag and save count are overwritten before the list is redrawn.
        if ("collocationList".equals(eventBusHandPick.getTag())) {
            if (adapter.getDatas() == null) {
                return;
            }
            ((CollocationModel) adapter.getDatas().get(eventBusHandPick.getPosition())).setFavorite(eventBusHandPick.isFav());
            ((CollocationModel) adapter.getDatas().get(eventBusHandPick.getPosition())).setSaveCount(eventBusHandPick.getSaveCount());
            adapter.notifyDataSetChanged();

        }

    }





    /**
     * Routes controller results: the classify-list task is parsed and merged, and what 100 is
     * handled as a failed request.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (NykController.TASK_CLASSIFY_LIST == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // An empty data type counts as no more data, so the refresh ends and the footer
                // shows the end without parsing anything.
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    flowScrollView.onRefreshComplete();
                    flowScrollView.showFooterEnd();
                    return false;
                }
                CollocationEnt ent = mGson.fromJson(resultInfo.getData(),
                        CollocationEnt.class);
                setData(ent);
            }

            // 100 shows a toast, closes the header, rolls pageIndex back and resets the footer, so
            // a tap asks for the failed page again.
            if (100 == msg.what) {
                showToastShort("亲，暂时没有更多的了");
                if (pageIndex > 1) {
                    pageIndex--;
                }
                flowScrollView.onRefreshComplete();
                flowScrollView.showFooterNormal();
            }

            return false;
        }
    });

    /**
     * Holds every page loaded since the last page-1 load, in order.
     */
    private ArrayList<CollocationModel> datas = null;

    /**
     * Turns one parsed page into CollocationModel rows, appends them to datas and picks the footer
     * state; a page with null data or a conversion error lowers pageIndex so the failed page can
     * be requested again.
     */
    private void setData(CollocationEnt ent) {

        flowScrollView.onRefreshComplete();
        if (ent.getData() != null) {


            try {
                if (pageIndex == 1) {//如果是第一页则清除原来的数据
                    datas.clear();
                }

                // Each server item is copied into a new model, and the + "" turns fields into
                // strings, so an id of 42 is stored as "42".
                for (int i = 0; i < ent.getData().size(); i++) {
                    CollocationModel collocationModel = new CollocationModel();
                    collocationModel.setBig_image(ent.getData().get(i).getImage() + "");
                    collocationModel.setCollocation_type(ent.getData().get(i).getConstitute() + "");
                    collocationModel.setCollocation_id(ent.getData().get(i).getId() + "");
                    collocationModel.setSmallIcons(ent.getData().get(i).getSmallIcons());
                    collocationModel.setFavorite(ent.getData().get(i).isFavorite2());
                    collocationModel.setSaveCount(ent.getData().get(i).getSaveCount());
                    datas.add(collocationModel);
                }


                if (pageIndex == 1) {
                    if (ent.getData().size() == 0 || ent.getData() == null)
                        flowScrollView.showFooterEnd();
                    // The adapter is always given the whole accumulated list, so after page 2 it
                    // shows page 1's rows followed by page 2's.
                    adapter.changeDatas(datas);
                } else {
                    adapter.changeDatas(datas);
                }

                // The end footer is shown only when nothing has been accumulated; otherwise the
                // footer stays tappable for the next page.
                if (datas.size() == 0)
                    flowScrollView.showFooterEnd();
                else
                    flowScrollView.showFooterNormal();
            } catch (Exception e) {
                // Lowering the page, for example from 3 to 2, means the next footer tap raises it
                // back to 3 and retries the same page.
                if (pageIndex > 1)
                    pageIndex--;
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                flowScrollView.showFooterNormal();
            }
        } else {
            if (pageIndex > 1)
                pageIndex--;
            showToastShort("亲，暂时没有数据");
            flowScrollView.showFooterNormal();
        }


    }

    /**
     * 初始化监听事件
     */
    private void initEvents() {
        flowScrollView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, so setData clears the old rows before adding the
                // new ones.
                pageIndex = 1;
                execTask();
                flowScrollView.showFooterLoading();
            }
        });
        flowScrollView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is raised before the request, and the result handlers lower it again if
                // the request fails.
                pageIndex++;
                execTask();
                flowScrollView.showFooterLoading();
            }
        });
        flowScrollView.initGoTop(iv_goto_top);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews, so no events reach this activity after it is
        // destroyed.
        EventBusUtils.unregister(this);
    }


}
