/*
 * Pull-to-refresh list of the member's favorited campus-style entries, loaded four per page.
 * execFavTask asks NykController for a page and shows the footer spinner. The controller answers
 * through mHandler, which parses the JSON into SchoolDressEnt and passes it to setData. setData
 * replaces the rows on page 1 or appends them on later pages, sets the footer, and on failure
 * rolls pageIndex back so the same page can be retried. Unless a reply carries no data type,
 * setEmptyView then uses isFirstTime and the host-supplied defaultView to decide whether the empty
 * panel replaces the list.
 */
package com.nordevel.activitys.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.SchoolListAdapter;
import com.nordevel.controller.NykController;
import com.nordevel.entity.BannarListEnt;
import com.nordevel.entity.FavritListEnt;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 校园风采收藏
 */
public class CollectSchoolListview extends RefreshListView {
	private final String TAG = "CollectSchoolListview";

	public static final int JIU_Y_JIU = 1;
	public static final int SHIJIU_Y_JIU = 2;
	public static final int ERSHIJIU_Y_JIU = 3;
	public static final int Jacket = 4;
	public static final int Pants = 5;
	public static final int COLLECT = 6;

	private BaseActivity mActivity = null;
	private int type=1;
	private SchoolListAdapter adapter = null;
	private List<SchoolDressEnt> datas;
	private String brandId=null;
	/**
	 * One-based page of the latest favorites request; a failed later page is rolled back by one,
	 * and it is never decremented below 1.
	 */
	private int pageIndex = 1;
	private boolean isFav = false;
	private boolean isFirst = true;
	private View defaultView;

	/**
	 * Gate for the empty panel. While false, an empty result keeps the list visible and flips this
	 * to true; while true, an empty result shows defaultView and hides the list. The host activity
	 * sets it directly.
	 */
	public boolean isFirstTime=false;
	public CollectSchoolListview(BaseActivity activity, int type) {
		super(activity);
		this.mActivity = activity;
		this.type = type;
		// mHandler is a field initializer, so it is already built when passed here after super().
		this.nykController = new NykController(mActivity, mHandler);
		initialize();
	}
	private NykController nykController;
	private void initialize() {


		// Transparent cache hint, background and selector plus zero divider height, so rows draw
		// without list chrome.
		setCacheColorHint(Color.parseColor("#00000000"));
		setDividerHeight(0);
		setBackgroundColor(Color.TRANSPARENT);
		setSelector(new ColorDrawable());
		adapter = new SchoolListAdapter(mActivity, "1");
		adapter.setList(this);
		setAdapter(adapter);
		adapter.setWhichActivity("CollectSchoolListview");
		// 下拉刷新
		setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down always restarts from page 1, so the reply replaces the rows instead
				// of appending.
				pageIndex = 1;
				//收藏
				if(isFav) {
					// Only when isFav was set by an earlier execFavTask does a pull-down reload
					// favorites; otherwise execTask only shows the header spinner.
					execFavTask(true);
				}else {
					execTask();
				}

			}
		});
		// RefreshListView自带FooterView点击事件监听器
		setFooterClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Incremented before the request; setData decrements it again if that page fails.
				pageIndex ++;
				//收藏
				if(isFav) {
					execFavTask(true);
				}else {
					execTask();
				}
			}
		});
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Ends the refresh state for every message before looking at its type.
			onRefreshComplete();
			if(msg.what == NykController.TASK_FAV_LIST) {
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				// A result without a data type counts as no favorites: page 1 drops stale rows,
				// the footer shows the end, and setEmptyView is skipped for this reply.
				if(StringUtil.isEmpty(resultInfo.getDataType()))
				{
					if(pageIndex == 1 && null != adapter.getDatas() && 0 != adapter.getDatas().size())
					{
						adapter.getDatas().clear();
						adapter.notifyDataSetChanged();
					}
					showFooterEnd();
					return false;
				}
				SchoolDressEnt  schoolDressEnt=new Gson().fromJson(resultInfo.getData(),SchoolDressEnt.class);
				setData(schoolDressEnt);
			} else if(100 == msg.what){
				if (isFirstTime) {
		        }
				showFooterEnd();
			}
			setEmptyView();
			return false;
		}
	});


	/**
	 * Passes defaultView to ListView's own empty-view handling; unlike setEmptyView, this ignores
	 * isFirstTime.
	 */
	public void setEmptyViewHandpick()
	{
		if(defaultView != null)
		{
			setEmptyView(defaultView);
		}
	}

	/**
	 * Maps a banner list into ProductModel rows, following the same page-1-replaces,
	 * later-pages-append rule as setData.
	 */
	private void setBrandListData(BannarListEnt bannarListEnt){
		showHeaderDone();
		if (bannarListEnt.getData()!=null){

			try {
				if (type==COLLECT){

				}else if (type==Jacket){

				}else  if (type==Pants){

				}
				ArrayList<ProductModel> datas=new ArrayList<>();
				for (int i = 0; i <bannarListEnt.getData().size(); i++) {
					ProductModel productListModel = new ProductModel();
					productListModel.set_id(String.valueOf(bannarListEnt.getData().get(i).getId()));
					productListModel.setTitle(String.valueOf(bannarListEnt.getData().get(i).getTitle()));
					productListModel.setPic_url(String.valueOf(bannarListEnt.getData().get(i).getImgShow()));
					productListModel.setCoupon_price(String.valueOf(bannarListEnt.getData().get(i).getCouponPrice()));
					productListModel.setSaveCount(String.valueOf(bannarListEnt.getData().get(i).getSaveCount()));
					datas.add(productListModel);

				}
				if (pageIndex==1){
					adapter.changeDatas(datas);
					if (datas.size()==0){
						Toast.makeText(mActivity, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
				}else {
					adapter.addDatas(datas);
				}

				// A page shorter than the request size of 4 means there are no more pages, so the
				// footer is hidden.
				if (datas.size() < 4) {
					hiddenFooter();
				} else {
					showFooterMore();
				}
			}catch (Exception e) {
				if(pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(mActivity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			if(pageIndex > 1) {
				pageIndex--;
			}
			Toast.makeText(mActivity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Page 1 replaces the rows and later pages append them. The footer ends when fewer than 4 rows
	 * arrive, so 3 rows marks the last page; otherwise it returns to normal. An exception or a
	 * null result rolls pageIndex back by one and shows the network error toast.
	 */
	private void setData(SchoolDressEnt collocationEnt) {
		onRefreshComplete();
		if (collocationEnt!= null) {
			try {
				if (pageIndex==1){
					adapter.changeDatas(collocationEnt.getData());
					if (collocationEnt.getData().size()==0){
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
						showFooterEnd();
					}
				}else {
					adapter.addDatas(collocationEnt.getData());
					showFooterNormal();
				}

				if (collocationEnt.getData().size() < 4) {
					showFooterEnd();
				} else {
					showFooterNormal();
				}
			}catch (Exception e) {
				if(pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(mActivity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				showFooterNormal();
			}
		} else {
			if(pageIndex > 1) {
				pageIndex--;
			}
			Toast.makeText(mActivity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			showFooterNormal();
		}
	}

	/**
	 * 设置收藏数据
	 * @param favritListEnt
	 */
	private void setFavData(FavritListEnt favritListEnt){
		// Follows the same paging rules as setData but builds ProductModel rows from a favorites
		// list; a null list shows the no-more-data message instead of the network error.
		if(favritListEnt != null) {
			try {

				ArrayList<ProductModel> datas = new ArrayList<>();
				for (int i = 0; i <favritListEnt.getData().size(); i++) {
					ProductModel productListModel = new ProductModel();
					productListModel.set_id(""+favritListEnt.getData().get(i).getId());
					productListModel.setTitle(favritListEnt.getData().get(i).getTitle());
					productListModel.setPic_url(""+favritListEnt.getData().get(i).getImgShow());
					productListModel.setPrice(""+favritListEnt.getData().get(i).getPrice());
					productListModel.setCoupon_price(favritListEnt.getData().get(i).getCouponPrice());
					productListModel.setType(favritListEnt.getData().get(i).getType());
					datas.add(productListModel);

				}
				if (pageIndex==1){
					adapter.changeDatas(datas);
					if (datas.size()==0){
						Toast.makeText(mActivity, "亲，暂时没有更多的了！", Toast.LENGTH_SHORT).show();
					}
				}else {
					adapter.addDatas(datas);
				}

				if (datas.size() < 4) {
					hiddenFooter();
				} else {
					showFooterMore();
				}
			}catch (Exception e) {
				if(pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(mActivity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}else {
			if(pageIndex > 1) {
				pageIndex--;
			}
			Toast.makeText(mActivity, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Removes the row at position from the adapter's own list and reapplies that list; position
	 * must index an existing row.
	 */
	public void refreshList(int position) {
		if(adapter != null && adapter.getDatas() != null) {
			datas = (ArrayList<SchoolDressEnt>) adapter.getDatas();
			datas.remove(position);
			adapter.changeDatas(datas);
		}
	}

	/**
	 * 执行下拉刷新
	 */
	public void execTask() {
		showHeaderLoading();
	}

	/**
	 * Requests pageIndex with page size 4, and the reply arrives on mHandler. isFav is stored so
	 * later pull-downs and footer taps keep loading favorites.
	 */
	public void execFavTask(boolean isFav) {
		this.isFav = isFav;
		nykController.memberFavoriteList(pageIndex, 4);
		showFooterLoading();
	}


	/**
	 * Entry point for the host: records the empty panel and restarts from page 1 before
	 * requesting.
	 */
	public void execFavTask(boolean isFav, View defaultView) {
        this.defaultView = defaultView;
		pageIndex = 1;
		execFavTask(isFav);
    }

	/**
	 * The adapter draws delete mode; the empty panel is hidden whenever the mode changes.
	 */
	public void setDelete(boolean isDelete) {
		adapter.setDelete(isDelete);
		adapter.notifyDataSetChanged();
		if (defaultView != null) {
			defaultView.setVisibility(View.GONE);
		}
	}

    /**
     * Does nothing until a defaultView is supplied; a missing adapter counts as empty.
     */
    public void setEmptyView () {
		if (defaultView != null) {
			updateEmptyStatus(adapter == null || adapter.isEmpty());
		}
	}

	private void updateEmptyStatus(boolean isEmpty) {
		// Example: after the host sets isFirstTime to false, the first empty check hides the panel
		// and arms the gate, and the next empty check shows the panel and hides the list.
		if (isEmpty&&isFirstTime) {
			if(defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			}else {
				setVisibility(View.VISIBLE);
			}
		} else {
			// Any non-empty or not-yet-armed check arms the gate for later checks.
			isFirstTime=true;
			if(defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		}
	}

	public void setBrandId(String brandId){
		this.brandId=brandId;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
