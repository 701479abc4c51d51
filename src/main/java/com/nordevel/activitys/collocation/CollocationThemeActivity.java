/*
 * Shows one theme as a paged list: each entry has a large image and a horizontal strip of item
 * cards, and tapping a card opens that item's product detail. The extras id, title and isSelected
 * must be read by initIntentData before initViews runs, because initViews sets the title from
 * them. loadData asks NykController for page pageIndex, and the reply reaches mHandler. mHandler
 * parses it into CollocationThemeDetailEnt and hands it to initGroupLinlayout, which replaces the
 * adapter data for page 1 and appends it for later pages. pageIndex is shared state between the
 * refresh and footer listeners, loadData and mHandler, and each of them may change or read it.
 */
package com.nordevel.activitys.collocation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.CollocationThemeDetailEnt;
import com.nordevel.myview.TitleView;
import com.nordevel.taobao.HandlerProductDetail;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 主题精选
 *
 */
public class CollocationThemeActivity extends MySwipeBackActivity {

	private TitleView mTvTitle;
	private RefreshListView mRefreshListView;

	private ColloThemeListAdapter collocationListAdapter;
	private NykController nykController;

	/**
	 * id falls back to 0 when the extra is absent, and imageWidth holds the screen width in
	 * pixels, used to size each entry's large image.
	 */
	private int id = 0, imageWidth;
	private String title;
	private int pageIndex = 1;
	/**
	 * Passed to the controller unchanged, and it stays null when the intent has no such extra.
	 */
	private String isSelected = null;
	private ImageView iv_goto_top;

	@Override
	protected void initIntentData() {
		id = getIntent().getIntExtra("id", 0);
		title = getIntent().getStringExtra("title");
		isSelected = getIntent().getStringExtra("isSelected");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.collocation_theme);

		imageWidth = DeviceUtil.getScreenPixels(this).widthPixels;
		mTvTitle = (TitleView) findViewById(R.id.tv_collocation_theme_title);
		mTvTitle.setTitle(title);
		mTvTitle.getBackBtn().setVisibility(View.VISIBLE);

		mRefreshListView = (RefreshListView) findViewById(R.id.lv_list);
		collocationListAdapter = new ColloThemeListAdapter();
		mRefreshListView.setAdapter(collocationListAdapter);

		// The controller reports results by posting messages to mHandler, so every list update
		// happens in handleMessage.
		nykController = new NykController(NykApplication.getInstance(), mHandler);

		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);

		initEvents();
	}

	/**
	 * 初始化监听
	 */
	private void initEvents() {
		mRefreshListView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Going back to page 1 makes initGroupLinlayout replace the list instead of
				// appending to it.
				pageIndex = 1;
				loadData();
				mRefreshListView.showHeaderLoading();
			}
		});

		mRefreshListView.setFooterClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised before the request; an empty reply does not lower it again,
				// a failed reply does.
				pageIndex++;
				loadData();
				mRefreshListView.showFooterLoading();
			}
		});

		// Wires the floating go-to-top button to this list.
		mRefreshListView.initGoTop(iv_goto_top);
	}

	/**
	 * Binds one theme entry per row: a large image sized from the screen width, plus one card per
	 * single item added to the row's horizontal gallery.
	 */
	private class ColloThemeListAdapter extends CommonListAdapter {

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			ViewHolder holderView = null;
			if (convertView != null && convertView.getTag() != null) {
				holderView = (ViewHolder) convertView.getTag();
				// A recycled row still holds the cards of the entry it showed before, so they are
				// cleared here; otherwise the new cards would be added after the old ones.
				holderView.id_gallery.removeAllViews();
			} else {
				convertView = LayoutInflater.from(CollocationThemeActivity.this).inflate(R.layout.view_collcation_theme_detail, parent,
						false);
				holderView = new ViewHolder();
				holderView.iv_brand_big = (SimpleDraweeView) convertView.findViewById(R.id.iv_brand_big);
				holderView.id_gallery = (LinearLayout) convertView.findViewById(R.id.id_gallery);
				convertView.setTag(holderView);
			}

			final CollocationThemeDetailEnt.DataEntity ent = (CollocationThemeDetailEnt.DataEntity) list.get(position);
			NykApplication.getInstance().getBitmapManage().getResize(ent.getBig_image(),holderView.iv_brand_big,5,0.8f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (imageWidth != 0) {
				lp.width = imageWidth;
				// The height is 1.25 times the width, rounded: a width of 720 gives 900.5, which
				// is cast to 900.
				lp.height = (int) (imageWidth * 1.25 + 0.5);
				holderView.iv_brand_big.setLayoutParams(lp);
			} else {
				// When the width was 0, this row keeps the default layout params and the width is
				// read again, so later rows get the sized image.
				imageWidth = DeviceUtil.getScreenPixels(CollocationThemeActivity.this).widthPixels;
			}
			// 滚动布局
			for (int j = 0; j < ent.getSingleItems().size(); j++) {
				// Only the most recently inflated card stays in viewScoll, and each card is also
				// kept as a child of id_gallery.
				holderView.viewScoll = LayoutInflater.from(CollocationThemeActivity.this).inflate(R.layout.view_hori_listview_item,
						holderView.id_gallery, false);
				SimpleDraweeView img = (SimpleDraweeView) holderView.viewScoll.findViewById(R.id.iv_image);
				NykApplication.getInstance().getBitmapManage().get(ent.getSingleItems().get(j).getPic_url(), img, 9);
				TextView tv_name = (TextView) holderView.viewScoll.findViewById(R.id.tv_name);
				tv_name.setText(ent.getSingleItems().get(j).getTitle());
				TextView tv_price = (TextView) holderView.viewScoll.findViewById(R.id.tv_price);
				tv_price.setText("￥" + ent.getSingleItems().get(j).getCoupon_price());

				holderView.id_gallery.addView(holderView.viewScoll);

				// Captured as a final per iteration so that each card's listener opens its own
				// item rather than the last one in the loop.
				final CollocationThemeDetailEnt.DataEntity.SingleItemsEntity singleItemsEntity = ent.getSingleItems().get(j);
				holderView.viewScoll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(CollocationThemeActivity.this,
								String.valueOf(singleItemsEntity.getItem_id()), NykApplication.getInstance().getResources()
								.getString(R.string.theme_back_url));
						mhandlerProductDetail.getProductDetailMsg();
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			SimpleDraweeView iv_brand_big;
			LinearLayout id_gallery;
			View viewScoll;
		}
	}

	@Override
	protected void loadData() {
		// The id and page are sent as strings: id 12 on page 3 becomes "12" and "3".
		nykController.collocationTheme(id + "", pageIndex + "", isSelected);
	}

	@Override
	protected void cancleRequest() {
	}

	/**
	 * 初始化主题套餐详情
	 */
	private void initGroupLinlayout(CollocationThemeDetailEnt ent) {
		// Any exception while applying the reply, including a null ent, ends paging with the
		// footer in its end state.
		try {
			mRefreshListView.onRefreshComplete();

			if (ent.getData() == null || ent.getData().size() == 0) {
				mRefreshListView.showFooterEnd();
				return;
			}

			// Page 1 replaces the adapter contents, and any later page is appended below what is
			// already shown.
			if (pageIndex == 1) {
				collocationListAdapter.changeDatas(ent.getData());
				mRefreshListView.showFooterNormal();
			} else {
				collocationListAdapter.addDatas(ent.getData());
				mRefreshListView.showFooterNormal();
			}
		} catch (Exception e) {
			mRefreshListView.showFooterEnd();
		}

		dismissProgress();
	}

	/**
	 * 套餐品牌视图初始化
	 */
	private void initSingerItemData(View view, final CollocationThemeDetailEnt.DataEntity ent) {
		TextView view1 = (TextView) view.findViewById(R.id.tv_handpick_title);
		SimpleDraweeView iv_brand_big = (SimpleDraweeView) view.findViewById(R.id.iv_brand_big);
		NykApplication.getInstance().getBitmapManage().get(ent.getBig_image(), iv_brand_big, 4);

		iv_brand_big.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		LinearLayout id_gallery = (LinearLayout) view.findViewById(R.id.id_gallery);

		for (int j = 0; j < ent.getSingleItems().size(); j++) {

			View viewScoll = LayoutInflater.from(this).inflate(R.layout.view_hori_listview_item, id_gallery, false);
			SimpleDraweeView img = (SimpleDraweeView) viewScoll.findViewById(R.id.iv_image);
			NykApplication.getInstance().getBitmapManage().get(ent.getSingleItems().get(j).getPic_url(), img, 8);
			TextView tv_name = (TextView) viewScoll.findViewById(R.id.tv_name);
			tv_name.setText(ent.getSingleItems().get(j).getTitle());
			TextView tv_price = (TextView) viewScoll.findViewById(R.id.tv_price);
			tv_price.setText("￥" + ent.getSingleItems().get(j).getCoupon_price());

			id_gallery.addView(viewScoll);

			final CollocationThemeDetailEnt.DataEntity.SingleItemsEntity singleItemsEntity = ent.getSingleItems().get(j);
			viewScoll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(CollocationThemeActivity.this,
							String.valueOf(singleItemsEntity.getItem_id()), NykApplication.getInstance().getResources()
							.getString(R.string.theme_back_url));
					mhandlerProductDetail.getProductDetailMsg();
				}
			});

		}
	}

	// ==========================线程事件开始=============================//
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// what 100 carries an error message in obj; the header is closed, pageIndex is rolled
			// back and the footer reset, so a tap asks for the failed page again.
			if (100 == msg.what) {
				dismissProgress();
				showToastShort(msg.obj.toString());
				if (pageIndex > 1) {
					pageIndex--;
				}
				mRefreshListView.onRefreshComplete();
				mRefreshListView.showFooterNormal();
			} else if (NykController.TASK_COLLOCATION_THEMT == msg.what) {
				// A reply with an empty data type is treated as the end of the list, so the footer
				// shows its end state and nothing is parsed.
				ResultInfo mResultInfo = (ResultInfo) msg.obj;
				if (StringUtil.isEmpty(mResultInfo.getDataType())) {
					dismissProgress();
					mRefreshListView.onRefreshComplete();
					mRefreshListView.showFooterEnd();
					return false;
				}
				// mGson is inherited from the base activity, and the parsed result drives the list
				// through initGroupLinlayout.
				CollocationThemeDetailEnt ent = mGson.fromJson(mResultInfo.getData(), CollocationThemeDetailEnt.class);
				initGroupLinlayout(ent);
			}
			return false;
		}
	});

	// ==========================线程事件结束=============================//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding happens after super.onCreate, while this class still looks up its views with
		// findViewById in initViews.
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also removes this activity from the application's activity manager so it is no longer
		// tracked after destruction.
		NykApplication.getInstance().getBaseActivityManager().finishActivity(this);
	}
}
