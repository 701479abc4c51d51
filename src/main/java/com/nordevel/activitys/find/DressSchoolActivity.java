/*
 * Shows the school article list as a paged, pull-to-refresh list whose rows open an article page.
 * onCreate sets pageIndex to 1 and fetches it; a header pull resets pageIndex to 1 and a footer
 * click advances it, each starting a new LoadDataTask. Each task remembers the page it asked for,
 * posts the request in the background and, back on the UI thread, either replaces the adapter's
 * rows for page 1 or appends them, rolling pageIndex back when a later page fails. The Adapter
 * binds each DressSchoolModel to a recycled row view.
 */
package com.nordevel.activitys.find;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.business.MyBusiness;
import com.nordevel.components.NykApplication;
import com.nordevel.models.DressSchoolModel;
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
 * 学堂界面
 */
public class DressSchoolActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = DressSchoolActivity.class.getSimpleName();

	// region 变量定义
	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;

	private RefreshListView listView = null;
	private Adapter adapter = null;

	private BitmapManage bitmapManage = null;

	/**
	 * Highest page requested so far, counted from 1; changed by the refresh and footer handlers
	 * and rolled back by LoadDataTask on failure.
	 */
	private int pageIndex = 0;
	
	private ImageView iv_goto_top;
	//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_list);
		this.bitmapManage = NykApplication.getInstance().getBitmapManage();
		// Must be set before execTask, because the task copies pageIndex when it is created.
		this.pageIndex = 1;
		this.initViews();
		this.initEvents();
		this.execTask();
	}

	protected void initIntentData() {
	}

	protected void initViews(Bundle savedInstanceState) {
	}

	private TitleView mTitle;
	private void initViews() {
		
		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
		
		
		this.mTitle = (TitleView) findViewById(R.id.title_list);
		this.mTitle.getTitleView().setText("学堂");
		this.mTitle.getBackBtn().setVisibility(View.VISIBLE);
		
		this.adapter = new Adapter();
		this.listView = (RefreshListView) findViewById(R.id.list_view);
		this.listView.setAdapter(this.adapter);
	}

	private void initEvents() {
		this.listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				DressSchoolActivity.this.pageIndex = 1;
				DressSchoolActivity.this.execTask();
			}
		});
		this.listView.setFooterClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DressSchoolActivity.this.pageIndex++;
				DressSchoolActivity.this.execTask();
			}
		});
		listView.initGoTop(iv_goto_top);
	}

	@Override
	public void onClick(View v) {
		if (v == this.ibtnLeft) {
			this.finish();
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void cancleRequest() {
	}

	/**
	 * Each call builds a new task, so several requests can be in flight at once; the page number
	 * travels with the task, not with the activity.
	 */
	public void execTask() {
		LoadDataTask loadDataTask = new LoadDataTask();
		loadDataTask.execute();
		this.setNetWorkTimeOut(loadDataTask);
	}

	/** 加载数据异步任务 */
	private class LoadDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Copied when the task object is built on the UI thread, so later changes to pageIndex do
		 * not change which page this task requests or how its result is applied.
		 */
		private final int page = pageIndex;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("opType", "dress_school_list");
			map.put("page", String.valueOf(page));
			return MyBusiness.getInstance().httpPostSync(map);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Drops a stale result: if a refresh reset pageIndex to 1 while page 3 was loading, 3
			// > 1 and the page-3 rows are discarded instead of being appended to the fresh list.
			if (page > DressSchoolActivity.this.pageIndex) {
				return;
			}
			DressSchoolActivity.this.listView.showHeaderDone();
			DressSchoolActivity.this.listView.showFooterMore();
			if (result != null) {
				try {

					JSONObject resultJson = new JSONObject(result);
					// The returned object is not used, but getJSONObject throws when "user" is
					// missing or not an object, so such a response goes to the catch block and
					// shows the network error.
					resultJson.getJSONObject("user");
					JSONArray dataJson = resultJson.getJSONArray("data");
					ArrayList<DressSchoolModel> datas = new ArrayList<DressSchoolModel>();
					for (int i = 0; i < dataJson.length(); i++) {
						DressSchoolModel FashionModel = new DressSchoolModel();
						FashionModel.setDatas(dataJson.getJSONObject(i));
						
						datas.add(FashionModel);
					}
					
					// Page 1 replaces the whole list, which covers both the first load and a pull
					// refresh; later pages are appended.
					if (page == 1) {
						DressSchoolActivity.this.adapter.changeDatas(datas);
						if (datas.size() == 0) {
							DressSchoolActivity.this.showToastShort("暂无数据");
						}
					} else {
						DressSchoolActivity.this.adapter.addDatas(datas);
					}
					DressSchoolActivity.this.listView.onRefreshComplete();
					// An empty page means there is nothing more to load, so the load-more footer
					// is hidden.
					if (datas.size() == 0) {
						DressSchoolActivity.this.listView.hiddenFooter();
					} else {
						DressSchoolActivity.this.listView.showFooterMore();
					}
				} catch (Exception e) {
					// Undoes the footer click's increment so the next click asks for the same page
					// again: a failed page 2 with pageIndex 2 sets it back to 1. Page 1 is never
					// rolled back, and nothing changes if another request has already moved
					// pageIndex.
					if (page > 1 && DressSchoolActivity.this.pageIndex == page) {
						DressSchoolActivity.this.pageIndex -= 1;
					}
					LogUtil.e(TAG, e.getMessage());
					DressSchoolActivity.this.showToastShort(getResources()
							.getString(R.string.network_error));
				}
			} else {
				// Same rollback for a null response.
				if (page > 1 && DressSchoolActivity.this.pageIndex == page) {
					DressSchoolActivity.this.pageIndex -= 1;
				}
				DressSchoolActivity.this.showToastShort(getResources()
						.getString(R.string.network_error));
			}
		}
	}

	private class Adapter extends CommonListAdapter {
		private LayoutInflater layoutInflater = null;
		private HolderView holderView = null;

		public Adapter() {
			super();
			this.layoutInflater = LayoutInflater
					.from(DressSchoolActivity.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and given a HolderView only when no tagged recycled view is
			// offered; otherwise the cached child views are reused without new findViewById calls.
			if (convertView == null || convertView.getTag() == null) {
				this.holderView = new HolderView();
				convertView = this.layoutInflater.inflate(
						R.layout.view_dress_school_list_item, null);
				
				this.holderView.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
				this.holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				this.holderView.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				this.holderView.tvRead = (TextView) convertView.findViewById(R.id.tv_read);
				
				
				convertView.setTag(this.holderView);
			} else {
				this.holderView = (HolderView) convertView.getTag();
			}

			final DressSchoolModel dressSchoolModel = (DressSchoolModel) this.list
					.get(position);

			// The image goes through the application's shared BitmapManage into this row's
			// ImageView.
			bitmapManage.get(dressSchoolModel.getImage(), holderView.ivImg);

			holderView.tvTitle.setText(dressSchoolModel.getTitle());
			holderView.tvDesc.setText(dressSchoolModel.getInfo());

			// A new listener is set on every bind, so a recycled row opens the model it now shows
			// rather than the one it held before.
			convertView.setOnClickListener(new Lisenter(dressSchoolModel));

			return convertView;
		}

		private class Lisenter implements View.OnClickListener {
			private DressSchoolModel dressSchoolModel = null;

			public Lisenter(DressSchoolModel dressSchoolModel) {
				super();
				this.dressSchoolModel = dressSchoolModel;
			}

			@Override
			public void onClick(View v) {
				// NewsActivity receives the item title and link under the keys "title" and "url".
				Intent intent = new Intent(DressSchoolActivity.this,
						NewsActivity.class);
				intent.putExtra("title", this.dressSchoolModel.getTitle());
				intent.putExtra("url", this.dressSchoolModel.getLink());

				DressSchoolActivity.this.startActivity(intent);
			}

		}

		private class HolderView {
			ImageView ivImg = null;
			TextView tvTitle = null;
			TextView tvDesc = null;
			TextView tvRead = null;
		}
	}
}
