/*
 * Pull-to-refresh product list that pages through one of two feeds, a brand's items or the
 * member's favorites, through a controller whose results all come back to a single Handler.
 * Pulling the header resets pageIndex to 1, and clicking the footer increments it; the isFav flag
 * set by the last execFavTask call decides which request both gestures send again. The handler
 * parses each result into an entity chosen by the message's what, converts it to ProductModel
 * rows, and either replaces the adapter data on page 1 or appends it on later pages. A failure
 * rolls pageIndex back by one so the next attempt asks for the same page again.
 */
package com.nordevel.components;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.controller.NykController;
import com.nordevel.entity.BannarListEnt;
import com.nordevel.entity.CollocationThemeEnt;
import com.nordevel.entity.FavritListEnt;
import com.nordevel.models.ProductModel;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 好物控件
 */
public class HandpickListView extends RefreshListView {

	/**
	 * 九块九品牌馆
	 */
	public static final int JIU_Y_JIU = 1;
	
	/**
	 * 19.9品牌馆
	 */
	public static final int SHIJIU_Y_JIU = 2;
	
	/**
	 * 29.9品牌馆
	 */
	public static final int ERSHIJIU_Y_JIU = 3;
	
	/**
	 * 外套
	 */
	public static final int Jacket = 4;
	
	/**
	 * 裤子
	 */
	public static final int Pants = 5;
	
	/**
	 * 美丽收藏
	 */
	public static final int COLLECT = 6;
	
	private final String TAG ="HandpickListView";
	
	private BaseActivity mActivity = null;
	private NykController nykController;
	
	/**
	 * Chooses the category argument in execTask: Jacket sends "1" and every other value sends "2".
	 */
	private int type = JIU_Y_JIU;
	private ListAdapter adapter = null;
	
	private String brandId = null;
	
	/**
	 * One-based page number shared by the requests and the handlers; page 1 replaces the adapter
	 * contents, and higher pages append to them.
	 */
	private int pageIndex = 1;
	private ArrayList<ProductModel> datas;
	private boolean isFav = false;
	/**
	 * Cleared by the handler once a response arrives; callers read and reset it through isFirst
	 * and setFirst.
	 */
	private boolean isFirst = true;
	
	private View defaultView;
	
	public HandpickListView(BaseActivity activity,int type) {
		super(activity);
		this.mActivity = activity;
		this.type = type;
		
		//初始化，网络连接
		nykController = new NykController(mActivity,mHandler);
		initialize();
	}
	
	/**
	 * Installs the view passed to execFavTask(boolean, View) as the list's empty view, and does
	 * nothing until one has been given.
	 */
	public void setEmptyViewHandpick(){
		if(defaultView!=null){
			setEmptyView(defaultView);
		}
	}

	/**
	 * Receives every controller callback on the thread that created this view. A String payload
	 * marks a failed request; any other payload is cast to ResultInfo, whose dataType decides
	 * whether there is anything to parse.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			setEmptyViewHandpick();
			
			if (msg.obj instanceof String) {//网络请求失败
				// Undoes the footer's increment so a retry asks for the same page; page 1 is never
				// lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				onRefreshComplete();
				showFooterEnd();
			} else {//网络请求成功
				onRefreshComplete();
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				// An empty dataType means the request returned nothing, so the footer shows its
				// end state and no parsing happens.
				if(StringUtil.isEmpty(resultInfo.getDataType())){
					showFooterEnd();
					if(isFirst){
						isFirst = false;
					}
				}else{
					isFirst = false;
					if(msg.what== 2023){
						CollocationThemeEnt collocationEnt = new Gson().fromJson(resultInfo.getData(), CollocationThemeEnt.class);
						setData(collocationEnt);
					}else if(msg.what== NykController.TASK_FAV_LIST){
						FavritListEnt favritListEnt = new Gson().fromJson(resultInfo.getData(), FavritListEnt.class);
						setFavData(favritListEnt);
					}
					if(msg.what== NykController.TASK_BRAND_ITEMS){
						BannarListEnt bannarListEnt = new Gson().fromJson(resultInfo.getData(), BannarListEnt.class);
						setBrandListData(bannarListEnt);
					}
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});
	
	/**
	 * Converts one page of brand items into rows kept in the datas field; every field goes through
	 * String.valueOf, so a null value becomes the text "null".
	 */
	private void setBrandListData(BannarListEnt event) {

		showHeaderDone();
		
		if (event.getData() != null) {
			
			try{
				if(type == COLLECT){
				}
				if(type == Jacket){
				}
				if(type == Pants){
				}
				datas = new ArrayList<ProductModel>();
	
				for (int i = 0; i < event.getData().size(); i++) {
					ProductModel productListModel = new ProductModel();
					productListModel.set_id(String.valueOf(event.getData().get(i).getId()));
					productListModel.setTitle(String.valueOf(event.getData().get(i).getTitle()));
					productListModel.setPic_url(String.valueOf(event.getData().get(i).getImgShow()));
					productListModel.setCoupon_price(String.valueOf(event.getData().get(i).getCouponPrice()));
					productListModel.setSaveCount(String.valueOf(event.getData().get(i).getSaveCount()));
					datas.add(productListModel);
				}
				
				// Page 1 replaces the list and shows a toast if it came back empty; later pages
				// append.
				if (pageIndex == 1) { 
					adapter.changeDatas(datas);
					if (datas.size() == 0) {
						Toast.makeText(mActivity, "\u6682\u65e0\u6570\u636e\uff01", Toast.LENGTH_SHORT).show();
					}
				} else {
					adapter.addDatas(datas);
				}
	
				// A page with fewer than 4 rows is taken as the last one, so the load-more footer
				// is hidden; for example, 3 rows hides it, while 4 or more shows it.
				if (datas.size() < 4) {
					hiddenFooter();//当前页数据不够一页，隐藏加载更多布局
				}else{
					showFooterMore();
				}
			}catch(Exception e){
				if (pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(mActivity, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (pageIndex > 1) {
				pageIndex--;
			}
			Toast.makeText(mActivity, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Converts a theme's product list into a local list; the replace or append step and the footer
	 * rule match setBrandListData.
	 */
	private void setData(CollocationThemeEnt event) {

		if (event != null) {
			
			try{
				ArrayList<ProductModel> datas = new ArrayList<ProductModel>();
	
				for (int i = 0; i < event.getProducts().size(); i++) {
					ProductModel productListModel = new ProductModel();
					productListModel.set_id(""+event.getProducts().get(i).getId());
					productListModel.setTitle(event.getProducts().get(i).getTitle());
					productListModel.setPic_url(""+event.getProducts().get(i).getImgShow());
					productListModel.setPrice(""+event.getProducts().get(i).getPrice());
					productListModel.setCoupon_price(event.getProducts().get(i).getCouponPrice());
					datas.add(productListModel);
				}
				
				if (pageIndex == 1) {
					adapter.changeDatas(datas);
					if (datas.size() == 0) {
						Toast.makeText(mActivity, "\u4eb2\uff0c\u6682\u65f6\u6ca1\u6709\u66f4\u591a\u7684\u4e86\uff01", Toast.LENGTH_SHORT).show();
					}
				} else {
					adapter.addDatas(datas);
				}

				if (datas.size() < 4) {
					hiddenFooter();//当前页数据不够一页，隐藏加载更多布局
				}else{
					showFooterMore();
				}
			}catch(Exception e){
				if (pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(mActivity, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (pageIndex > 1) {
				pageIndex--;
			}
			Toast.makeText(mActivity, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Converts favorites and also copies each item's type. Unlike the brand and theme setters, a
	 * short page shows the end footer instead of hiding it, and a null event shows no_more_data.
	 */
	private void setFavData(FavritListEnt event) {

		if (event != null) {
			
			try{
				ArrayList<ProductModel> datas = new ArrayList<ProductModel>();
	
				for (int i = 0; i < event.getData().size(); i++) {
					ProductModel productListModel = new ProductModel();
					productListModel.set_id(""+event.getData().get(i).getId());
					productListModel.setTitle(event.getData().get(i).getTitle());
					productListModel.setPic_url(""+event.getData().get(i).getImgShow());
					productListModel.setPrice(""+event.getData().get(i).getPrice());
					productListModel.setCoupon_price(event.getData().get(i).getCouponPrice());
					productListModel.setType(event.getData().get(i).getType());
					datas.add(productListModel);
				}
				
				if (pageIndex == 1) {
					adapter.changeDatas(datas);
					if (datas.size() == 0) {
						showFooterEnd();//没有数据，显示已到底部
					}
				} else {
					adapter.addDatas(datas);
					showFooterNormal();
				}

				// Runs after the replace or append branch and overrides the footer that branch
				// set; for example, with 2 rows on page 3, addDatas and showFooterNormal run
				// first, then showFooterEnd leaves the end state.
				if (datas.size() < 4) {
					showFooterEnd();//当前页数据不够一页，显示已到底部
				}else{
					showFooterNormal();
				}
			}catch(Exception e){
				if (pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(mActivity, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				showFooterNormal();
			}
		} else {
			if (pageIndex > 1) {
				pageIndex--;
			}
			Toast.makeText(mActivity, this.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
			showFooterNormal();
		}
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		
		setCacheColorHint(Color.parseColor("#00000000"));//拖动去除背景（透明）
		setDividerHeight(0);//Item间分割线
		setBackgroundColor(Color.TRANSPARENT);//设置背景色透明
		setSelector(new ColorDrawable());
		// A single adapter serves both feeds; each handler swaps or extends its rows.
		adapter = new ListAdapter(mActivity);
		adapter.setWhichActivity("HandpickListView");
		adapter.setNeed(false);
		
		setAdapter(adapter);
		
		//ListView的刷新方法回调，当下拉刷新时，就会触发OnRefresh()方法
		setHeaderRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull always restarts from the first page of whichever feed isFav selects.
				pageIndex = 1;
				if(isFav){
					execFavTask(true);
				}else{
					execTask();
				}
			}
		});
		
		setFooterClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advances before the request; the handlers decrement again if it fails.
				pageIndex++;
				if(isFav){
					execFavTask(true);
				}else{
					execTask();
				}
			}
		});
	}
	
	/**
	 * Shows the header loader and requests the current page for the brand given by setBrandId;
	 * brandId stays null until that call.
	 */
	public void execTask() {
		showHeaderLoading();
		//请求好物数据
		nykController.brandDetail(brandId, type == Jacket ? "1":"2", pageIndex);
	}

	/**
	 * Records which feed the refresh and footer gestures repeat, then requests the current
	 * favorites page with a fixed second argument of 0.
	 */
	public void execFavTask(boolean isFav) {
		this.isFav = isFav;
		nykController.memberFavoriteList(pageIndex, 0);
		showFooterLoading();
	}

	/**
	 * Starts a fresh favorites load by storing the empty-state view and resetting to page 1 before
	 * requesting.
	 */
	public void execFavTask(boolean isFav,View defaultView) {
		this.defaultView = defaultView;
		pageIndex = 1;
		execFavTask(isFav);
	}
	
	/**
	 * Removes the row at position from the adapter's current list and sets the list again; a
	 * position outside that list makes remove throw IndexOutOfBoundsException.
	 */
	public void refreshList(int position){
		if(adapter!=null && adapter.getDatas()!=null){
			datas = (ArrayList<ProductModel>) adapter.getDatas();
			datas.remove(position);
			adapter.changeDatas(datas);
		}
	}
	
	/**
	 * Switches the adapter's delete mode, redraws the rows, and hides the empty-state view if one
	 * was given.
	 */
	public void setDelete(boolean isDelete){
		adapter.setDelete(isDelete);
		adapter.notifyDataSetChanged();
		if(defaultView!=null){
			defaultView.setVisibility(View.GONE);
		}
	}

	public void setBrandId(String brandId) {
		this.brandId =  brandId;
	}

	
	public boolean isFirst() {
		return isFirst;
	}

	
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
}
