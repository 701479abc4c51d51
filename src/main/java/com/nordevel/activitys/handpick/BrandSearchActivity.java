/*
 * Loads the whole brand directory from NykController one page at a time and shows it as a
 * pinyin-sorted list with a side letter index. execTask asks for the next page, and mHandler
 * appends that page's "data" entries to brandsJson and asks again. Paging stops when a reply has
 * an empty data type, is another task, or fails to parse; mHandler then hands the gathered JSON to
 * setData. setData turns it into BrandModels, sorts them and attaches the adapter and index bar,
 * and tapping a row opens that brand's store link in MyTaobaoActivity.
 */
package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.pinyinList.Content;
import com.nordevel.components.pinyinList.MyAdapter;
import com.nordevel.components.pinyinList.PinyinComparator;
import com.nordevel.components.pinyinList.SideBar;
import com.nordevel.controller.NykController;
import com.nordevel.models.BrandModel;
import com.nordevel.taobao.MyTaobaoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *         品牌搜索
 */
public class BrandSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = "BrandSearchActivity";
    /**
     * 标题栏视图
     */
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;

    /**
     * 列表视图
     */
    private RefreshListView listView = null;
    private SideBar indexBar;
    private MyAdapter adapter = null;
    /**
     * Backing list for MyAdapter; setData clears and refills it, then sorts it in place.
     */
    private ArrayList<BrandModel> datas = null;
    private NykController nykController = null;
    /**
     * Last page asked for. It starts at 0 because execTask increments before sending, so the first
     * request is page "1".
     */
    private int pageIndex = 0;
    /**
     * Collects the entries of every page received so far, and is only handed to setData once
     * paging stops.
     */
    private JSONArray brandsJson = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search);
        datas = new ArrayList<BrandModel>();
        // mHandler is a field initializer, so it already exists when the controller is built here
        // and can receive its replies.
        nykController = new NykController(this, mHandler);
        // Views must be found before execTask, since setData writes to listView and indexBar when
        // paging ends.
        initViews();
        initEvents();
        execTask();
    }

    private void initViews() {
        ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnLeft.setVisibility(View.VISIBLE);

        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        tvViewTitle.setText("品牌搜索");

        TextView tvAlert = (TextView) findViewById(R.id.tv_toast);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        indexBar.setTextView(tvAlert);

        listView = (RefreshListView) findViewById(R.id.list_view);
        listView.showHeaderLoading();

    }

    private void initEvents() {
        ibtnLeft.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onClick(View v) {
        if (v == ibtnLeft) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BrandModel brandModel = null;
        // Position 0 reads item 0 and any later position reads the item one before it (position 3
        // gives item 2), so positions 0 and 1 both open the first brand.
        if (position == 0) {
            brandModel = (BrandModel) adapter.getItem(position);
        } else {
            brandModel = (BrandModel) adapter.getItem(position - 1);
        }
        if (brandModel != null) {
            showPage(brandModel.getBrand_store());
        }
    }

    /**
     * 加载数据: brandDirect answers the directory a page at a time, so the pages are asked for in
     * turn and the index is built once a page comes back empty (or a request fails).
     */
    public void execTask() {
        pageIndex++;
        nykController.brandDirect(String.valueOf(pageIndex));
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only a brand-directory reply with a non-empty data type continues paging; any other
            // message falls through to setData with what has been gathered.
            if (msg.what == NykController.TASK_BRAND_DIRECT
                    && !StringUtil.isEmpty(((ResultInfo) msg.obj).getDataType())) {
                try {
                    JSONArray page = new JSONObject(((ResultInfo) msg.obj).getData()).getJSONArray("data");
                    for (int i = 0; i < page.length(); i++) {
                        brandsJson.put(page.getJSONObject(i));
                    }
                    // The next page is requested only after this one has been copied into
                    // brandsJson, so pages are fetched strictly one after another.
                    execTask();
                    return false;
                } catch (Exception e) {
                    // an unreadable page ends the run like an empty one
                }
            }
            // Null when nothing was gathered, which makes setData show the network error toast
            // instead of an empty list.
            setData(brandsJson.length() > 0 ? brandsJson.toString() : null);
            return false;
        }
    });

    /**
     * 打开品牌店铺页
     */
    private void showPage(String brand_store) {
        Intent intent = new Intent(this, MyTaobaoActivity.class);
        intent.putExtra("url", brand_store);
        startActivity(intent);
    }

    /**
     * 初始化数据: builds the index from the brands brandDirect returned
     */
    private void setData(String result) {
        // Stops the header loading indicator first, so it ends on success and on both error paths.
        listView.showHeaderDone();
        if (result != null) {
            try {
                JSONArray dataJson = new JSONArray(result);
                datas.clear();
                List<Content> list = new ArrayList<Content>();
                for (int i = 0; i < dataJson.length(); i++) {
                    BrandModel brandModel = new BrandModel();
                    brandModel.setDatas(dataJson.getJSONObject(i));
                    datas.add(brandModel);

                    Content content = new Content(brandModel.getFirst_char(), brandModel.getBrand_name());
                    list.add(content);
                }

                // Sorts datas itself, and the adapter is created afterwards over the same list, so
                // rows appear in sorted order.
                Collections.sort(datas, new PinyinComparator());//排序

                adapter = new MyAdapter(BrandSearchActivity.this, datas);
                listView.setAdapter(adapter);
                indexBar.setListView(listView);
            } catch (Exception e) {
                showToastShort(getResources().getString(R.string.network_error));
            }
        } else {
            showToastShort(getResources().getString(R.string.network_error));
        }
    }
}
