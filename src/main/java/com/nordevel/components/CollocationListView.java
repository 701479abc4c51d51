/*
 * Pull-to-refresh list of the member's favourited collocations, loaded one page at a time by
 * pageIndex. Header refresh resets to page 1 and a footer click moves to the next page; both call
 * execFavTask when isFav is set. execFavTask asks NykController for that page, and the reply
 * arrives on mHandler as a TASK_FAV_LIST message. Its JSON data is parsed with Gson and handed to
 * initFavaData, which builds CollocationModels and replaces the list on page 1 or appends them on
 * later pages, rolling pageIndex back on failure. After each message, setEmptyView decides whether
 * defaultView replaces the list.
 */
package com.nordevel.components;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.adapters.CollocationListAdapter;
import com.nordevel.adapters.FlowAdapter;
import com.nordevel.controller.NykController;
import com.nordevel.entity.CollocationFavEnt;
import com.nordevel.models.CollocationModel;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

public class CollocationListView extends RefreshListView implements FlowAdapter.OnFlowChangeListener{
	private final String TAG = "CollocationListView";
	private NykController nykController;
	private BaseActivity mActivity = null;
	private CollocationListAdapter adapter = null;
	/**
	 * Page of the next request; changed by the refresh and footer listeners and decremented again
	 * in initFavaData when a later page fails.
	 */
	public int pageIndex = 1;
	private boolean isFav;
	/**
	 * Starts false, so the first updateEmptyStatus call always shows the list; only later empty
	 * results swap in defaultView.
	 */
	public boolean isFirstTime = false;
	private View defaultView;
	private ArrayList<CollocationModel> datas;

	/**
	 * Called by FlowAdapter on a flow change; it only ends the refresh indicator.
	 */
	@Override
	public void onChange() {
		onRefreshComplete();
	}
	
	
	/**
	 * Built in a field initializer, so it exists before the constructor passes it to
	 * NykController. It is also bound to the looper of the constructing thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == NykController.TASK_FAV_LIST)  //   收藏
            {
            	ResultInfo resultInfo = (ResultInfo) msg.obj;
                // An empty data type is treated as no further data. The early return skips
                // setEmptyView below.
                if(StringUtil.isEmpty(resultInfo.getDataType()))
                {
                	onRefreshComplete();
                	showFooterEnd();
                	return false;
                }
                else
                {
                	CollocationFavEnt favritListEnt =  new Gson().fromJson(resultInfo.getData(), CollocationFavEnt.class);
                	initFavaData(favritListEnt);
                }
            }
			else if(100 ==  msg.what){
				if(isFirstTime){
				
				}
				showFooterEnd();
			}
			setEmptyView();
			return false;
		}
	});
	
	public CollocationListView(BaseActivity activity) {
        super(activity);
        mActivity = activity;
        nykController = new NykController(mActivity, mHandler);
        initialize();
    }
	
	private void initialize(){
		showHeaderLoading();
		setDividerHeight(0);
		adapter = new CollocationListAdapter(mActivity);
		setAdapter(adapter);
		adapter.setNeed(false);
		adapter.setWhichActivity("CollocationListView");
		
		setHeaderRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes initFavaData replace the list instead of appending to
				// it.
				pageIndex = 1;
				if(isFav){
					execFavTask(true , defaultView);
				}else {
					execTask();
				}
				
			}
		});
		
		setFooterClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The page is advanced before the request is sent; initFavaData steps it back if
				// that page fails.
				pageIndex++;
				if (isFav) {
					execFavTask(true, defaultView);
				} else {
					execTask();
				}
			}
		});
	}
	
	public void setDelete(boolean isDelete){
		adapter.setDelete(isDelete);
		onRefreshComplete();
		adapter.notifyDataSetChanged();
		if(defaultView != null){
			defaultView.setVisibility(View.GONE);
		}
	}
	
	public void execTask(){
	}
	
	public void execFavTask(boolean isFav){
		this.isFav = isFav;
		// The page number is sent along with a constant second argument of 1.
		nykController.memberFavoriteList(pageIndex, 1);
	}
	
	/**
	 * The removal changes the adapter's own list, which must be an ArrayList for this cast. An
	 * out-of-range position throws IndexOutOfBoundsException.
	 */
	public void refreshList(int postion){
		if(adapter != null && adapter.getDatas() != null){
			datas = (ArrayList<CollocationModel>) adapter.getDatas();	
			datas.remove(postion);
			adapter.changeDatas(datas);
		}
	}

	/**
	 * Records the view used as the empty-state placeholder and registers this list with the
	 * adapter before the request is issued.
	 */
	public void execFavTask(boolean isFav, View view){
		defaultView = view;
		adapter.setList(this);
		execFavTask(isFav);
		showFooterLoading();
	}
	
	public void initFavaData(CollocationFavEnt collocationEnt){
		onRefreshComplete();
		if(collocationEnt != null){
			try {
				datas = new ArrayList<CollocationModel>();
				
				for(int i = 0; i < collocationEnt.getData().size(); i++){
					
					// entries of type 3 end the list
					if(collocationEnt.getData().get(i).getType() == 3) {
						break;
					}
					
					CollocationModel collocationModel = new CollocationModel();
							collocationModel.setBig_image(String.valueOf(collocationEnt.getData().get(i).getBig_image()));
							collocationModel.setInfo(String.valueOf(collocationEnt.getData().get(i).getLong_info()));
							collocationModel.setCollocation_type(collocationEnt.getData().get(i).getInfo());
							collocationModel.setCollocation_id(String.valueOf(collocationEnt.getData().get(i).getId()));
							collocationModel.setType(String.valueOf(collocationEnt.getData().get(i).getType()) == null ? "1" : String.valueOf(collocationEnt.getData().get(i).getType()));
							collocationModel.setSmallIcons(String.valueOf(collocationEnt.getData().get(i).getSmallIcons()));
					datas.add(collocationModel);
				}
				
				// Page 1 replaces the adapter contents, while later pages are appended.
				if(pageIndex == 1){
					adapter.changeDatas(datas);
					if(datas.size() == 0){
						showFooterEnd();
					}
				}else{
					adapter.addDatas(datas);
					showFooterNormal();
				}
				// A page with fewer than 5 usable items ends paging and overrides the footer state
				// set just above. For example, page 2 with 3 items is appended, then the footer is
				// shown as ended.
				if(datas.size() < 5){
					showFooterEnd();
				}else {
					showFooterNormal();
				}
			} catch (Exception e) {
				// Stepping back lets the next footer click request the same page again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				LogUtil.e(TAG, e.getMessage());
				showFooterNormal();
			}

		}else{
			if (pageIndex > 1) {
				pageIndex--;
			}
			// A null entity counts as a network failure, so a toast is shown and the page is
			// rolled back.
			Toast.makeText(mActivity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			showFooterNormal();
		}
		adapter.notifyDataSetChanged();
	}
	
	public void setEmptyView(){
			if(defaultView != null){
				// The list counts as empty when there is no adapter or the adapter holds no items.
				updateEmptyStatus((adapter == null || adapter.isEmpty()) ? true : false);
			}
	}
	
	public void setGoneDefault(){
		if(defaultView != null)
		{
			defaultView.setVisibility(View.GONE);
		}
	}

	private void updateEmptyStatus(boolean empty) {
		// Only an empty result after the first update hides the list and shows defaultView.
		if (empty && isFirstTime) {

			if(defaultView != null){
				defaultView.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			}else{
				setVisibility(View.VISIBLE);
			}
		} else {
			// Any non-empty result, or the first update even if empty, sets the flag and shows the
			// list.
			isFirstTime = true;
			if(defaultView != null)
			{
				defaultView.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		}
	}
	

}
