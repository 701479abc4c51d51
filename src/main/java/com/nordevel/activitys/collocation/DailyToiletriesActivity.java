/*
 * Shows daily-care categories two to a row, and tapping a category opens
 * DailyToiletriesListActivity with its kindId and title. onCreate does all setup itself: layout, a
 * controller bound to mHandler, views, events, then execTask for the first request.
 * Pull-to-refresh repeats the same request. mHandler parses the reply into DailyEnt, and setData
 * turns each entry into a DailyModel and replaces the adapter's list. The base-class hooks
 * initIntentData, initViews(Bundle), loadData and cancleRequest are left empty.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.DailyEnt;
import com.nordevel.models.DailyModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 功能：日常洗护
 */
public class DailyToiletriesActivity extends MySwipeBackActivity implements View.OnClickListener{
	private ImageView iv_goto_top;
	private final String TAG = "DailyToiletries";
	private ImageButton ibtnLeft = null; // 返回按钮
	private TextView tvViewTitle = null;
	private RefreshListView listView = null;
	private LayoutInflater layoutInflater = null;
	private BitmapManage bitmapManage = null;
	private Adapter adapter = null;
	private TitleView mTitle;
	private NykController nykController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		bitmapManage = NykApplication.getInstance().getBitmapManage();
		layoutInflater = LayoutInflater.from(this);
		nykController = new NykController(this,mHandler);
		initViews();
		initEvents();
		execTask();
	}

	/**
	 * 功能：初始化控件
	 */
	private void initViews() {
		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
		mTitle = (TitleView) findViewById(R.id.title_list);
		mTitle.getTitleView().setText("日常洗护");
		mTitle.getBackBtn().setVisibility(View.VISIBLE);
		adapter = new Adapter();
		listView = (RefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		// The header stays in its loading state until the first message reaches mHandler.
		listView.showHeaderLoading(); // 显示加载浮层
	}

	/**
	 * 功能：初始化事件
	 */
	private void initEvents() {
		listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				execTask();
			}
		});

		listView.initGoTop(iv_goto_top);
	}

	@Override
	public void onClick(View v) {
		if (v == ibtnLeft) {
			finish();
			return;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message, whatever its what, ends the refresh state before being examined.
			listView.onRefreshComplete();
			if (NykController.TASK_DAILY_WASH == msg.what) {
				ResultInfo mResultInfo = (ResultInfo) msg.obj;
				// An empty data type returns without touching the adapter, so the rows already
				// shown stay in place.
				if (StringUtil.isEmpty(mResultInfo.getDataType())) {
					return false;
				}
				DailyEnt dailyEnt = mGson.fromJson(mResultInfo.getData(), DailyEnt.class);
				setData(dailyEnt);
			}
			return false;
		}
	});

	/**
	 * 功能：设置数据
	 *
	 * @param dailyEnt
	 */
	private void setData(DailyEnt dailyEnt) {
		// Null data shows a network-error toast and keeps the current list.
		if (dailyEnt.getData() != null) {
			try {
				// A fresh list is built, so changeDatas replaces the old categories. An exception
				// during conversion leaves the adapter unchanged and shows a toast.
				ArrayList<DailyModel> datas = new ArrayList<DailyModel>();
				for (int i = 0; i < dailyEnt.getData().size(); i++) {
					DailyModel dailyModel = new DailyModel();
					dailyModel.setKind_icon(dailyEnt.getData().get(i).getMenu_img());
					// The numeric kind id is stored as a string and later sent as the "kindId"
					// extra.
					dailyModel.setKind_id(String.valueOf(dailyEnt.getData().get(i).getKind_id()));
					dailyModel.setKind_name(dailyEnt.getData().get(i).getMenu_name());
					datas.add(dailyModel);
				}
				adapter.changeDatas(datas);
			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
				showToastShort(getResources().getString(R.string.network_error));
			}
		} else {
			showToastShort(getResources().getString(R.string.network_error));
		}
	}

	/**
	 * Each row shows two consecutive list items, so adapter positions are row indexes, not item
	 * indexes.
	 */
	public class Adapter extends CommonListAdapter {
		private HolderView holderView = null;

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			if (convertView != null && convertView.getTag() != null) {
				holderView = (HolderView) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(
						R.layout.view_daily_toiletries_list_item, null);

				holderView = new HolderView();
				holderView.llLeft = (LinearLayout) convertView
						.findViewById(R.id.ll_left);
				holderView.ivLeft = (ImageView) convertView
						.findViewById(R.id.iv_left);
				holderView.tvLeft = (TextView) convertView
						.findViewById(R.id.tv_left);

				holderView.llRight = (LinearLayout) convertView
						.findViewById(R.id.ll_right);
				holderView.ivRight = (ImageView) convertView
						.findViewById(R.id.iv_right);
				holderView.tvRight = (TextView) convertView
						.findViewById(R.id.tv_right);

				convertView.setTag(holderView);
			}

			// 左
			DailyModel leftModel = (DailyModel) list.get(position * 2);

			bitmapManage.get(leftModel.getKind_icon(),
					holderView.ivLeft, 8);
			holderView.tvLeft.setText(leftModel.getKind_name());
			// 添加点击事件
			holderView.llLeft.setOnClickListener(new Listener(leftModel));

			// 右
			if (list.size() > position * 2 + 1) {
				holderView.llRight.setVisibility(View.VISIBLE);
				DailyModel rightModel = (DailyModel) list
						.get(position * 2 + 1);
				bitmapManage.get(rightModel.getKind_icon(),
						holderView.ivRight, 8);
				holderView.tvRight.setText(rightModel.getKind_name());

				holderView.llRight.setOnClickListener(new Listener(rightModel));
			} else {
				// Hiding the right cell also matters for recycled rows that showed a right item
				// before.
				holderView.llRight.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// The row count is the item count divided by two, rounded up: 5 items give 2 + 1 = 3
			// rows, and an empty or null list gives 0.
			return list == null ? 0 : list.size() / 2 + list.size() % 2;
		}

		private class HolderView {
			LinearLayout llLeft = null;
			ImageView ivLeft = null;
			TextView tvLeft = null;

			LinearLayout llRight = null;
			ImageView ivRight = null;
			TextView tvRight = null;
		}

		/**
		 * Holds the model of one cell, so the left and right cells of a row open different
		 * categories.
		 */
		private class Listener implements View.OnClickListener {
			DailyModel dailyModel = null;

			public Listener(DailyModel dailyModel) {
				this.dailyModel = dailyModel;
			}

			@Override
			public void onClick(View v) {
				setXiHuPv(dailyModel);
				Intent intent = new Intent(DailyToiletriesActivity.this,
						DailyToiletriesListActivity.class);
				intent.putExtra("kindId", dailyModel.getKind_id());
				intent.putExtra("title", dailyModel.getKind_name());

				startActivity(intent);
			}

			/**
			 * Counts a page view under the key of the first substring that matches, in the order
			 * shown. A name with both 牙膏 and 洗面奶 counts only under the first key, and a name
			 * matching none records nothing.
			 */
			private void setXiHuPv(DailyModel dailyModel) {
				if (dailyModel.getKind_name().contains("牙膏")) {
					pvActivityCount("XHu_Yg");
				} else if (dailyModel.getKind_name().contains("洗面奶")) {
					pvActivityCount("XiHu_Xmn");
				} else if (dailyModel.getKind_name().contains("洗发水")) {
					pvActivityCount("XiHu_Xfs");
				} else if (dailyModel.getKind_name().contains("沐浴露")) {
					pvActivityCount("XiHu_Myl");
				} else if (dailyModel.getKind_name().contains("安全套")) {
					pvActivityCount("XiHu_Aqt");
				} else if (dailyModel.getKind_name().contains("剃须刀")) {
					pvActivityCount("XiHu_Txd");
				}
			}
		}
	}
	/**
	 * Left empty because this activity sets itself up in onCreate instead of through these hooks.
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

	/**
	 * A single request used for both the first load and every pull-down refresh, and its result
	 * arrives at mHandler.
	 */
	public void execTask() {
		nykController.dailyWash();
	}
}
