/*
 * Shows a paged, pull-to-refresh list of products for the category id passed in the launching
 * intent. onCreate reads the title and kindId extras, builds the list and asks NykController for
 * page 1. The controller reports back through mHandler, which parses the JSON with Gson and hands
 * the result to setData. Pull-down resets pageIndex to 1 and the footer click advances it, and
 * both reissue the same request. pageIndex is therefore the shared state that decides whether a
 * response replaces or extends the adapter's rows.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.DailyListEnt;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 日常洗化
 */
public class DailyToiletriesListActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "DailyToiletries";
	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private RefreshListView listView = null;// 下拉刷新控件
	private ArrayList<ProductModel> datas;// 返回的数据
	private ListAdapter adapter = null;
	private ImageView iv_goto_top;
	private TitleView mTitle;
	private BitmapManage bitmapManage = null;
	private NykController nykController;// 网络请求controller
	/**
	 * Page the next execTask call requests; it starts at 1, pull-down resets it and the footer
	 * increments it, and this class never decrements it.
	 */
	private int pageIndex = 1;// 页数

	private String title = null;// 标题
	private String kindId = null;// 分类ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Intent intent = getIntent();
		// Extras are read before initViews because the title text is set from them there; without
		// an intent both values stay null.
		if (intent != null) {
			title = intent.getStringExtra("title");
			kindId = intent.getStringExtra("kindId");
		}

		bitmapManage = NykApplication.getInstance().getBitmapManage();
		// The controller is created before execTask, which relies on it, and its results come back
		// as messages to mHandler.
		nykController = new NykController(this, mHandler);
		initViews();
		initEvents();
		execTask();
	}

	// 初始化
	private void initViews() {
		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
		mTitle = (TitleView) findViewById(R.id.title_list); // 绑定标题布局
		mTitle.getTitleView().setText(title);
		mTitle.getBackBtn().setVisibility(View.VISIBLE);

		adapter = new ListAdapter(this);
		listView = (RefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		// The header shows loading for the first request; the footer is added but stays hidden
		// until a response shows whether more rows exist.
		listView.showHeaderLoading();
		listView.addFooter();
		listView.hiddenFooter();

	}

	// 事件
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
			DailyToiletriesListActivity.this.finish();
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

	// 发起网络请求
	public void execTask() {
		// The page number is sent as a string, and the response arrives later in mHandler.
		nykController.dailyWashList(kindId, pageIndex + "");
	}

	// 处理返回的数据
	@SuppressWarnings("deprecation")
	private void setData(DailyListEnt dailyListEnt) {
		listView.showHeaderDone();
		adapter.setNeed(false);

		// A null list shows the network error; an empty list gets the no-data toast and hides the
		// footer, so an empty later page stops further paging.
		if (dailyListEnt.getData() != null) {
			try {
				if (dailyListEnt.getData().size() == 0) {
					showToastShort("暂无数据！");
					listView.hiddenFooter();
				} else {
					listView.showFooterMore();
				}
				// Only id, title, coupon price and picture URL are copied from each entry into a
				// ProductModel for the adapter.
				datas = new ArrayList<ProductModel>();
				for (int i = 0; i < dailyListEnt.getData().size(); i++) {
					ProductModel productListModel = new ProductModel();
					productListModel.set_id(dailyListEnt.getData().get(i).get_id() + "");
					productListModel.setTitle(dailyListEnt.getData().get(i).getTitle());
					productListModel.setCoupon_price(dailyListEnt.getData().get(i).getCoupon_price());
					productListModel.setPic_url(dailyListEnt.getData().get(i).getPic_url());
					datas.add(productListModel);
				}
				// Page 1 replaces the adapter contents, and fewer than 10 rows means no further
				// page, so 7 rows hides the footer; later pages are appended.
				if (pageIndex == 1) {
					if (datas.size() < 10) {
						listView.hiddenFooter();
					}
					adapter.changeDatas(datas);
				} else {
					adapter.addDatas(datas);
				}

				listView.onRefreshComplete();

			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
				showToastShort(getResources().getString(R.string.network_error));
			}
		} else {
			showToastShort(getResources().getString(R.string.network_error));
		}
	}

	// 处理http请求结果的handler
	@SuppressWarnings("rawtypes")
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every message, before the task id is checked.
			dismissProgress();// 取消 进度对话框
			switch (msg.what) {
			case NykController.TASK_DAILY_WASH_LIST:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				// A missing data type on the first page counts as an empty list: it toasts and
				// ends the refresh without calling setData.
				if (resultInfo.getDataType() == null && pageIndex == 1) {
					showToastShort("亲，暂时没有了");
					listView.onRefreshComplete();
				} else {
					DailyListEnt dailyListEnt = mGson.fromJson(resultInfo.getData(), DailyListEnt.class);
					setData(dailyListEnt);
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
}
