package com.nordevel.activitys.handpick;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.nordevel.models.BrandModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
    private ArrayList<BrandModel> datas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search);
        datas = new ArrayList<BrandModel>();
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
        // Position 0 and position 1 both map to adapter item 0, since the list has a header row;
        // the first two rows open the same brand.
        if (position == 0) {
            brandModel = (BrandModel) adapter.getItem(position);
        } else {
            brandModel = (BrandModel) adapter.getItem(position - 1);
        }
        // getItem may yield null for a position outside the data, so the page is only shown for a
        // real model.
        if (brandModel != null) {
            showPage(brandModel.getBrand_store());
        }
    }

    /**
     * 加载数据
     */
    public void execTask() {
        // The task is handed to setNetWorkTimeOut only after execute(), so the timeout watches a
        // task that is already running.
        LoadDataTask loadDataTask = new LoadDataTask();
        loadDataTask.execute();
        setNetWorkTimeOut(loadDataTask);
    }

    private void showPage(String brand_store) {
    }

    /**
     * 初始化数据任务类
     *
     */
    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The header spinner is stopped first, so it ends whether parsing succeeds, fails or
            // gets no result.
            listView.showHeaderDone();
            if (result != null) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // getJSONObject throws when "user" is absent, so a reply without it falls into
                    // the catch and shows the network error toast.
                    resultJson.getJSONObject("user");
                    JSONArray dataJson = resultJson.getJSONArray("data");
                    // The old brands are cleared only after the "user" and "data" keys are found,
                    // so a bad reply keeps the previous list.
                    datas.clear();
                    List<Content> list = new ArrayList<Content>();
                    for (int i = 0; i < dataJson.length(); i++) {
                        BrandModel brandModel = new BrandModel();
                        brandModel.setDatas(dataJson.getJSONObject(i));
                        datas.add(brandModel);

                        // The Content list is filled but never handed to the adapter; only datas
                        // feeds the list.
                        Content content = new Content(brandModel.getFirst_char(), brandModel.getBrand_name());
                        list.add(content);
                    }

                    // Sorting must come before the adapter is built, so the side index letters
                    // line up with the row order.
                    Collections.sort(datas, new PinyinComparator());//排序

                    adapter = new MyAdapter(BrandSearchActivity.this, datas);
                    listView.setAdapter(adapter);
                    // The index bar is bound again after each load, so it scrolls over the current
                    // adapter.
                    indexBar.setListView(listView);
                } catch (Exception e) {
                    showToastShort(getResources().getString(R.string.network_error));
                }
            } else {
                showToastShort(getResources().getString(R.string.network_error));
            }
        }

    }
}
