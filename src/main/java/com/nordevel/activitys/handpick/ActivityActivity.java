/*
 * Shows a pull-to-refresh list of items that are fetched page by page with a POST whose opType is
 * "activity_list". onCreate builds the views and listeners, then loads page 1. A header refresh
 * resets pageIndex to 1, and a footer click increments it; each starts a new LoadDataTask. Each
 * task snapshots pageIndex when it is created. Its onPostExecute parses data.itemDetail into
 * FashionsModel objects, replaces the adapter's rows on page 1, appends them on later pages, and
 * undoes the footer's increment if the load fails. The inner Adapter binds each model to a
 * recycled row through a holder.
 */
package com.nordevel.activitys.handpick;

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

public class ActivityActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "ActivityActivity";

	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private RefreshListView listView = null;
	private Adapter adapter = null;
	/**
	 * The 1-based page for the next request. It is shared by the refresh listeners and the task
	 * callbacks, which all run on the main thread.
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
		// Loads the first page as soon as the views exist, because pageIndex starts at 1.
		execTask();
	}

	private ImageView iv_goto_top;
	private TitleView mTitle;

	private void initViews() {
		iv_goto_top  = (ImageView) findViewById(R.id.iv_goto_top);
		mTitle = (TitleView) findViewById(R.id.title_list);
		mTitle.getTitleView().setText("官V专区");
		mTitle.getBackBtn().setVisibility(View.VISIBLE);
		adapter = new Adapter();
		listView = (RefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
	}

	private void initEvents() {
		listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				execTask();
			}
		});
		listView.setFooterClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pageIndex++;
				execTask();
			}
		});
		listView.initGoTop(iv_goto_top);
	}

	@Override
	public void onClick(View view) {
		if (view == ibtnLeft) {
			finish();
		}
	}
	/**
	 * Each call starts an independent task, so overlapping refreshes and footer clicks can have
	 * several requests in flight. Their results are filtered by the page check in onPostExecute.
	 * The running task is passed to setNetWorkTimeOut only after execute().
	 */
	public void execTask() {
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute();
		setNetWorkTimeOut(loadDataTask);
	}

	private class LoadDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured at construction, on the main thread inside execTask. Later changes to pageIndex
		 * therefore do not change which page this task requests or reports as.
		 */
		private final int page = pageIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("opType", "activity_list");
			params.put("page", String.valueOf(page));
			return MyBusiness.getInstance().httpPostSync(params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Drops stale results. For example, a footer click starts page 3, then a header
			// refresh sets pageIndex to 1 before page 3 returns. Because 3 > 1, page 3's rows are
			// not appended to the refreshed list.
			if (page > pageIndex) {
				return;
			}
			listView.showHeaderDone();
			listView.showFooterMore();
			if (result != null) {
				try {
					JSONObject resultJson = new JSONObject(result);
					// The value is unused, but org.json's getJSONObject throws if "user" is
					// missing. A response without it therefore goes to the catch as an error.
					resultJson.getJSONObject("user");
					JSONArray itemListArray = resultJson.getJSONObject("data")
							.getJSONArray("itemDetail");
					ArrayList<FashionsModel> datas = new ArrayList<FashionsModel>();
					for (int i = 0; i < itemListArray.length(); i++) {
						FashionsModel fashionsModel = new FashionsModel();
						fashionsModel.setDatas(itemListArray.getJSONObject(i));
						datas.add(fashionsModel);
					}
					// page 1 means a fresh load from the header refresh or the first open, so
					// the list is replaced rather than appended to.
					if (page == 1) {
						adapter.changeDatas(datas);
						if (datas.size() == 0) {
							showToastShort("暂无数据");
						}
					} else {
						adapter.addDatas(datas);
					}
					listView.onRefreshComplete();
					// An empty page hides the footer so no further pages are offered. Any
					// non-empty page keeps "more" visible.
					if (datas.size() == 0) {
						listView.hiddenFooter();
					} else {
						listView.showFooterMore();
					}
				} catch (Exception e) {
					// Rolls back only if no newer click or refresh has moved pageIndex. For
					// example, page 2 fails while pageIndex is still 2, so pageIndex returns to 1
					// and the next footer click asks for page 2 again. Page 1 is never
					// decremented.
					if (page > 1 && pageIndex == page) {
						pageIndex--;
					}
					LogUtil.e(TAG, e.getMessage());
					showToastShort(getResources().getString(
							R.string.network_error));
				}
			} else {
				// A failed request (null) rolls back the footer's page step, as the catch does.
				if (page > 1 && pageIndex == page) {
					pageIndex--;
				}
				showToastShort("网络请求失败！");
			}
		}
	}

	private class Adapter extends CommonListAdapter {
		private LayoutInflater layoutInflater = null;
		private HolderView holderView = null;

		public Adapter() {
			layoutInflater = LayoutInflater.from(ActivityActivity.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// A recycled view without a HolderView tag is inflated again rather than cast. The
			// holderView field is reused across calls and always points at the row currently being
			// bound.
			if (convertView == null || convertView.getTag() == null) {
				holderView = new HolderView();
				convertView = layoutInflater.inflate(
						R.layout.view_fashions_list_item, null);
				holderView.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_fashions_image);
				holderView.ivYesterday = (ImageView) convertView
						.findViewById(R.id.iv_fashions_yesterday);
				holderView.llZan = (LinearLayout) convertView
						.findViewById(R.id.ll_fashions_zan);
				// The like area is hidden once, when the row is created. Recycled rows keep it
				// hidden because nothing makes it visible again.
				holderView.llZan.setVisibility(View.GONE);
				holderView.tvZan = (TextView) convertView
						.findViewById(R.id.tv_fashions_zan);
				holderView.tvDescription = (TextView) convertView
						.findViewById(R.id.tv_fashions_description);
				holderView.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_fashions_title);
				holderView.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_fashions_price);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			final FashionsModel fashionsModel = (FashionsModel) list
					.get(position);

			bitmapManage.get(fashionsModel.getPic_url(), holderView.ivImage);
			// The marker image shows only when the model has a non-null icon type. It is set on
			// every bind, so recycled rows do not keep a previous item's state.
			holderView.ivYesterday.setVisibility(fashionsModel.getIcon_type() == null ? View.GONE
					: View.VISIBLE);

			holderView.tvZan.setText(fashionsModel.getSaveCount());
			holderView.tvDescription.setText(fashionsModel.getDescription());
			holderView.tvTitle.setText(fashionsModel.getTitle());
			holderView.tvPrice.setText("￥ " + fashionsModel.getPrice());

			// A fresh listener is created on each bind. This ties the click to this position's
			// model instead of whatever item the recycled view showed before.
			holderView.llZan.setOnClickListener(new Lisenter(fashionsModel));

			convertView.setOnClickListener(new Lisenter(fashionsModel));

			return convertView;
		}

		private class Lisenter implements View.OnClickListener {
			private FashionsModel fashionsModel = null;

			public Lisenter(FashionsModel fashionsModel) {
				this.fashionsModel = fashionsModel;
			}

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_fashions_zan:
					break;
				default:
					break;
				}
			}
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
	}

	/**
	 * These BaseActivity hooks are left empty. This activity does its setup and loading directly
	 * from onCreate and the refresh listeners.
	 */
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
}
