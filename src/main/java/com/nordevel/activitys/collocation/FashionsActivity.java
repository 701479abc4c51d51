/*
 * Shows a paged, pull-to-refresh list of fashion items, fetched by posting opType fashion_list
 * with a page number. execTask starts a LoadDataTask that posts in the background. On the UI
 * thread the task parses data.itemDetail into FashionsModel rows, replacing the adapter's list for
 * page 1 and appending otherwise. pageIndex is shared between the listeners and the tasks:
 * pull-down resets it to 1, the footer click increments it, and a failed later page rolls it back.
 * The inner Adapter binds each model to a recycled item view through a HolderView.
 */
package com.nordevel.activitys.collocation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.business.MyBusiness;
import com.nordevel.components.NykApplication;
import com.nordevel.models.FashionsModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;
import java.util.HashMap;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 潮品专区
 */
public class FashionsActivity extends BaseActivity implements View.OnClickListener {
	
	private final String TAG = "FashionsActivity";
	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private RefreshListView listView = null;
	private Adapter adapter = null;
	private ImageView iv_goto_top;
	private TitleView mTitle;
	/**
	 * The page the next task will request; each task copies it when it is created, so later
	 * changes don't alter a request that is already running.
	 */
	private int pageIndex = 1;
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
		iv_goto_top = (ImageView)findViewById(R.id.iv_goto_top);
		mTitle = (TitleView) findViewById(R.id.title_list); // 绑定标题布局
		mTitle.getTitleView().setText("潮品专区");
		mTitle.getBackBtn().setVisibility(View.VISIBLE);
		
		adapter = new Adapter();
		listView = (RefreshListView)findViewById(R.id.list_view);
		listView.setAdapter(adapter);
	}
	
	private void initEvents() {
		// 下拉刷新
		listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				execTask();
			}
		});

		listView.setFooterClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pageIndex++;
				execTask();
			}
		});

		// 回到顶部
		listView.initGoTop(iv_goto_top);
	}
	
	@Override
	public void onClick(View v) {
		if (v == ibtnLeft) {
			FashionsActivity.this.finish();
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

	public void execTask() {
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute();
		// Called after execute, so the task it receives has already started.
		setNetWorkTimeOut(loadDataTask);
	}
	
	private class LoadDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured at construction on the UI thread, so the background post and the result check
		 * both use the page this task was started for.
		 */
		private final int page = pageIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("opType", "fashion_list");
			params.put("page", String.valueOf(page));
			return MyBusiness.getInstance().httpPostSync(params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Drops a result whose request was superseded. For example, page 3 is loading when the
			// user pulls down, pageIndex becomes 1, and page 3's result (3 > 1) is discarded.
			if (page > pageIndex) {
				return;
			}
			listView.showHeaderDone();
			listView.showFooterMore();
			if (result != null) {
				try {
					JSONObject resultJson = new JSONObject(result);
					@SuppressWarnings("unused")
					JSONObject user = resultJson.getJSONObject("user");
					
					JSONObject data = resultJson.getJSONObject("data");
					JSONArray itemDetailJson = data.getJSONArray("itemDetail");
					ArrayList<FashionsModel> datas = new ArrayList<FashionsModel>();
					
					FashionsModel fashionsModel = null;
					// Each element of itemDetail fills its own FashionsModel through setDatas.
					for (int i = 0; i < itemDetailJson.length(); i++) {
						fashionsModel = new FashionsModel();
						fashionsModel.setDatas(itemDetailJson.getJSONObject(i));
						datas.add(fashionsModel);
					}
					
					// Page 1 replaces the rows, so a refresh clears earlier pages; only an empty
					// first page gets the no-data toast.
					if (page == 1) {
						adapter.changeDatas(datas);
						if (datas.size() == 0) {
							showToastShort("暂无数据");
						}
					} else {
						adapter.addDatas(datas);
					}
					listView.onRefreshComplete();
					
					// An empty page, first or later, hides the footer, so no further page can be
					// requested from it.
					if (datas.size() == 0) {
						listView.hiddenFooter();
					} else {
						listView.showFooterMore();
					}
					
				} catch (Exception e) {
					// Rolls back the footer's increment only if no newer request has moved
					// pageIndex, so the next click asks for the same page again: page 2 fails,
					// pageIndex goes from 2 to 1, and the next click requests 2.
					if (page > 1 && pageIndex == page) {
						pageIndex--;
					}
					LogUtil.e(TAG, e.getMessage());
					showToastShort(getResources().getString(R.string.network_error));
				}
			} else {
				if (page > 1 && pageIndex == page) {
					pageIndex--;
				}
				showToastShort(getResources().getString(R.string.network_error));
			}
		}
	}
	
	private class Adapter extends CommonListAdapter {
		private LayoutInflater layoutInflater = null;
		/**
		 * Shared across calls; bindView reassigns it for every row before using it.
		 */
		private HolderView holderView = null;
		
		public Adapter () {
			this.layoutInflater = LayoutInflater.from(FashionsActivity.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the recycled view's tag; otherwise it inflates a new
			// item and caches its child views in a new holder.
			if (convertView != null && convertView.getTag() != null) {
				holderView = (HolderView)convertView.getTag();
			} else {
				holderView = new HolderView();
				convertView = layoutInflater.inflate(R.layout.view_fashions_list_item, null);
				holderView.ivImage = (ImageView)convertView.findViewById(R.id.iv_fashions_image);
				holderView.ivYesterday = (ImageView)convertView.findViewById(R.id.iv_fashions_yesterday);
				holderView.llZan = (LinearLayout)convertView.findViewById(R.id.ll_fashions_zan);
				// The like area is hidden on each newly inflated item view.
				holderView.llZan.setVisibility(View.GONE);
				holderView.tvZan = (TextView)convertView.findViewById(R.id.tv_fashions_zan);
				holderView.tvDescription = (TextView)convertView.findViewById(R.id.tv_fashions_description);
				holderView.tvTitle = (TextView)convertView.findViewById(R.id.tv_fashions_title);
				holderView.tvPrice = (TextView)convertView.findViewById(R.id.tv_fashions_price);
				convertView.setTag(holderView);
			}
			
			FashionsModel fashionsModel = (FashionsModel)list.get(position);
			bitmapManage.get(fashionsModel.getPic_url(), holderView.ivImage);
			// The yesterday marker shows only when the model has an icon type.
			holderView.ivYesterday.setVisibility(fashionsModel.getIcon_type() == null ? View.GONE : View.VISIBLE);
			holderView.tvZan.setText(fashionsModel.getSaveCount());
			
			holderView.tvDescription.setText(fashionsModel.getDescription());
			holderView.tvTitle.setText(fashionsModel.getTitle());
			holderView.tvPrice.setText("￥ " + fashionsModel.getPrice());
			
			// New listeners are made on each bind so that each one holds the model currently shown
			// in that row.
			holderView.llZan.setOnClickListener(new Lisenter(fashionsModel));
			convertView.setOnClickListener(new Lisenter(fashionsModel));
			return convertView;
		}
		
		private class HolderView {
			ImageView ivImage = null;
			ImageView ivYesterday = null;
			LinearLayout llZan = null;
			TextView tvZan = null;
			TextView tvDescription = null;
			TextView tvTitle = null;
			TextView tvPrice = null;
		}
		
		private class Lisenter implements View.OnClickListener {
			private FashionsModel fashionsModel = null;
			
			public Lisenter(FashionsModel fashionsModel) {
				this.fashionsModel = fashionsModel;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_fashions_zan:
					
					break;
				}
			}
		}
	}
}
