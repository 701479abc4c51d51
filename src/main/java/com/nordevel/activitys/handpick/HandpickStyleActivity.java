/*
 * Shows a paged list of picked products for one style type, read from the "type" intent extra (1
 * by default), with the title chosen by that type. loadData wires the list listeners and starts
 * the first request. Each NykController reply reaches mHandler, which parses it with Gson into a
 * HandpicEnt and passes it to setData. setData maps the items to ProductModels, replaces the list
 * on page 1 and appends on later pages, then shows or hides the "more" footer. Pull-to-refresh
 * resets to page 1, and a footer tap asks for the next page.
 */
package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.HandpicEnt;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * @des 精选类别偏爱
 */
public class HandpickStyleActivity extends BaseActivity {
    private final String TAG = "HandpickStyleActivity";
    /**
     * 标题栏视图
     */
    private ImageButton ibtnLeft = null;
    private TitleView mTitle;
    private TextView tvViewTitle = null;
    /**
     * 列表视图
     */
    private RefreshListView listView = null;
    private ListAdapter adapter = null;
    private ImageView iv_goto_top;
    /**
     * Page shown last; page 1 means replace the list, and higher pages append.
     */
    private int pageIndex = 1;
    private BitmapManage bitmapManage = null;
    /**
     * Style type sent with every request; 1 gives the younger-style title and any other value
     * gives the mature one.
     */
    private int type = 0;
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Progress is dismissed on every message, which ends the dialog that a footer tap
            // showed.
            dismissProgress();
            switch (msg.what) {
                // 精选商品列表返回
                case NykController.TASK_PIC_PRO_LIST:
                    ResultInfo result = (ResultInfo) msg.obj;
                    HandpicEnt mInfo = mGson.fromJson(result.getData(), HandpicEnt.class);
                    setData(mInfo);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        if (v == ibtnLeft) {
            finish();
        }
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
        initViews();
    }

    @Override
    protected void loadData() {
        initEvents();
        execTask();
    }

    @Override
    protected void cancleRequest() {

    }

    private void initViews() {
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mTitle = (TitleView) findViewById(R.id.title_list);
        // Reads type, so initIntentData must have run before this view setup.
        mTitle.getTitleView().setText(type == 1 ? "精选-偏年轻" : "精选-偏成熟");
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        adapter = new ListAdapter(this);
        adapter.setNeed(false);
        listView = (RefreshListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.showHeaderLoading();

    }

    private void initEvents() {
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {

            }
        });
        listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, so setData will replace the whole list.
                pageIndex = 1;
                nykController.picProList(String.valueOf(type), String.valueOf(pageIndex));
            }
        });
        listView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // The page is advanced before the request, and setData moves it back if that page
                // fails or has no data.
                pageIndex++;
                nykController.picProList(String.valueOf(type), String.valueOf(pageIndex));
            }
        });
        listView.initGoTop(iv_goto_top);
    }

    /**
     * 加载数据
     */
    public void execTask() {
        // The controller is created here, so the refresh and footer listeners, which only fire
        // later, find it set.
        nykController = new NykController(this, mHandler);
        nykController.picProList(String.valueOf(type), String.valueOf(pageIndex));
    }

    /**
     * Null until execTask runs.
     */
    private NykController nykController = null;

    private void setData(HandpicEnt info) {
        if (info.getData() != null) {
            try {
                ProductModel productModel = null;
                ArrayList<ProductModel> datas = new ArrayList<ProductModel>();

                for (int i = 0; i < info.getData().size(); i++) {
                    productModel = new ProductModel();
                    productModel.setTitle(info.getData().get(i).getTitle());
                    productModel.set_id("" + info.getData().get(i).get_id());
                    productModel.setCoupon_price(info.getData().get(i).getCoupon_price());
                    productModel.setPrice(info.getData().get(i).getPrice());
                    productModel.setPic_url(info.getData().get(i).getPic_url());
                    datas.add(productModel);
                }

                // An empty first page also shows a "no data" toast, while an empty later page only
                // hides the footer below.
                if (pageIndex == 1) {
                    adapter.changeDatas(datas);
                    if (datas.size() == 0) {
                        showToastShort("暂无数据");
                        listView.hiddenFooter();
                    }
                } else {
                    adapter.addDatas(datas);
                }
                // After the list update, the footer offers more only when this page had items, so
                // an empty page ends paging.
                listView.onRefreshComplete();
                if (datas.size() == 0) {
                    listView.hiddenFooter();
                } else {
                    listView.showFooterMore();
                }

            } catch (Exception e) {
                // Rolls back the advance made by the footer tap so the next tap asks for the same
                // page again. For example, a failed page 3 leaves pageIndex at 2, and page 1 is
                // never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToastShort("亲，暂时没有数据");
            listView.hiddenFooter();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction the activity is also passed to the application's activity manager.
        NykApplication.getInstance().getBaseActivityManager().finishActivity(this);
    }


}
