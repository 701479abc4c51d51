/*
 * Shows a paged list of products fetched from the server with opType "love_zone_list". execTask
 * starts a LoadListDataTask for the current pageIndex: pull-to-refresh resets it to 1, the footer
 * click advances it, and a failed load of a later page steps it back. Each task parses
 * data.itemDetail into ProductModel objects, replacing the adapter's list for page 1 and appending
 * otherwise, and hides the footer once a page comes back empty.
 */
package com.nordevel.activitys.find;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.business.MyBusiness;
import com.nordevel.components.NykApplication;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;
import java.util.HashMap;

import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoveZoneActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "LoveZoneActivity";
	/** 顶部栏 */
	private ImageButton	ibtnLeft	= null;
	private TextView tvViewTitle = null;
	private RefreshListView listView = null;
	private ListAdapter adapter = null;
	private ImageView iv_goto_top;
	/**
	 * Page the next request will ask for; one-based, and rolled back by one when a later page
	 * fails so the footer retries it.
	 */
	private int	pageIndex	= 1;
	private TitleView mTitle;
	private BitmapManage bitmapManage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		bitmapManage = NykApplication.getInstance().getBitmapManage();
		initViews();
		initEvents();
		execTask();
	}

	private void initViews() {
		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
		mTitle = (TitleView) findViewById(R.id.title_list);
		mTitle.getTitleView().setText("情侣空间");
		mTitle.getBackBtn().setVisibility(View.VISIBLE);
		adapter = new ListAdapter(this);
		listView = (RefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		/** 设置刷新事件监听 */
		listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {			
					// Resetting to 1 makes the result replace the list rather than extend it.
					pageIndex = 1;
					execTask();
			}
		});
		/** 设置底部单击事件监听加载更多数据 */
		listView.setFooterClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageIndex++;
				execTask();
			}
		});
		/** 初始化顶部按钮事件 */
		listView.initGoTop(iv_goto_top);
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view) {
		if (view == ibtnLeft){
			finish();
        }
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

	/**
	 * 获取数据
	 * */
	public void execTask() {
		LoadListDataTask loaddatas = new LoadListDataTask();
		loaddatas.execute("");

		setNetWorkTimeOut(loaddatas);
	}

	/**
	 * 使用AsyncTask异步获取列表数据
	 * */
	private class LoadListDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured when execTask creates the task, so later changes to pageIndex do not alter
		 * which page this task requests.
		 */
		private final int page = pageIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("opType", "love_zone_list");
			param.put("page", String.valueOf(page));
			return MyBusiness.getInstance().httpPostSync(param);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Drops a stale result: after loading page 3 a refresh sets pageIndex to 1, and the
			// page-3 reply arriving afterwards is ignored.
			if (page > pageIndex) {
				return;
			}
			listView.showHeaderDone();  //显示刷新完成
			listView.showFooterMore();  //显示底部区域
			if (result != null) {
				try {
					JSONObject resultJson = new JSONObject(result);
					// The value is unused, but a reply without a "user" object throws here and is
					// handled as a failed load.
					resultJson.getJSONObject("user"); //用户关注等信息
					JSONObject dataJson = resultJson.getJSONObject("data");
					JSONArray itemDetailJson = dataJson.getJSONArray("itemDetail");
					ArrayList<ProductModel> datas = new ArrayList<ProductModel>();
					for (int i = 0; i < itemDetailJson.length(); i++) {
						ProductModel productListModel = new ProductModel();
						productListModel.setDatas(itemDetailJson.getJSONObject(i));
						datas.add(productListModel);
					}
					if (page == 1) { //第一页
						adapter.changeDatas(datas);
						if(datas.size() == 0){
							showToastShort("暂无数据！");
						}
					} else {  //第一页以上
						adapter.addDatas(datas);
					}
					// An empty page means there is no more data, so the footer that loads more is
					// hidden.
					if (datas.size() == 0) { //如果没数据，就隐藏
						listView.hiddenFooter(); //隐藏脚部区域
					} else {
						listView.showFooterMore();
					}
				} catch (Exception e) {
					// Steps back only if no newer request has moved pageIndex, so a failed page 3
					// leaves pageIndex at 2 and the next footer click asks for 3 again.
					if(page > 1 && pageIndex == page){
						pageIndex--;
					}
					LogUtil.e(TAG, e.getMessage());
					showToastShort(getResources().getString(R.string.network_error));
				}
			}else{
				if(page > 1 && pageIndex == page){
					pageIndex--;
				}
				showToastShort(getResources().getString(R.string.network_error));
			}  

		}
	}  
}
