/*
 * Drop-down menu of four sort choices shown under an anchor view. A tap maps the chosen row to a
 * position from 0 to 3, logs Umeng analytics events, notifies the OnSelectListener and closes the
 * popup.
 */
package com.nordevel.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nordevel.R;
import com.umeng.analytics.MobclickAgent;

import nyk.gf.com.nyklib.utils.DeviceUtil;

public class SingerSortView implements View.OnClickListener {
	private Context context = null;
	private PopupWindow popupWindow = null;
	private boolean isShow = false; //是否在显示
	private OnSelectListener selectListener = null;
	
	public SingerSortView(Context context) {
		this.context = context;
		init();
	}
	
	private void init() {
		
	}
	 
	/** 显示列表 */
	public void show(View parent) { 
		//获取分辨率
		DeviceUtil.getScreenPixels((Activity)context);
		RelativeLayout rlMain = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.view_singer_sort, null);
		
		LinearLayout ll1 = (LinearLayout)rlMain.findViewById(R.id.ll_pop_bang);
		ll1.setOnClickListener(this);
		LinearLayout ll2 = (LinearLayout)rlMain.findViewById(R.id.ll_pop_low);
		ll2.setOnClickListener(this);
		LinearLayout ll3 = (LinearLayout)rlMain.findViewById(R.id.ll_pop_high);
		ll3.setOnClickListener(this);
		
		LinearLayout ll4 = (LinearLayout)rlMain.findViewById(R.id.ll_pop_newitem);
		ll4.setOnClickListener(this);
		
		popupWindow = new PopupWindow(rlMain, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Measures the anchor with unspecified size limits before the popup is placed.
		parent.measure(0,0);
		// Places the popup below the anchor, shifted right by the anchor's left padding and down
		// 20 pixels.
		popupWindow.showAsDropDown(parent,parent.getPaddingLeft(),20);
		isShow = true;
	}
	/** 隐藏 */
	public void dismiss() {
		isShow = false;
		popupWindow.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		// A view with any other id falls through with position 0 and logs no analytics event.
		int postion = 0;
		if(v.getId() == R.id.ll_pop_bang) {
			postion = 0;
			pvSingelFragment("SortKuKu");
		} else if(v.getId() == R.id.ll_pop_low) {
			postion = 1;
			pvSingelFragment("SortLow");
		} else if(v.getId() == R.id.ll_pop_high) {
			postion = 2;
			pvSingelFragment("SortHigh");
		} else if(v.getId() == R.id.ll_pop_newitem) {
			postion = 3;
			pvSingelFragment("SortNew");
		}
		if(selectListener != null) {
			selectListener.onSelectClick(postion);
		}
		dismiss();
	}
	/**
	 * Each selection sends four events. The low-price row, for example, sends "SortLow",
	 * "NYK_All", "DanPin_All" and "NYK_All", because pvFragmentCount adds "NYK_All" after each
	 * event it logs.
	 */
	private void pvSingelFragment(String event){
		pvFragmentCount(event);
		pvFragmentCount("DanPin_All");
	}
	public void pvFragmentCount(String event) {
		MobclickAgent.onEvent(context, event);
		MobclickAgent.onEvent(context, "NYK_All");
	}
	/** 是否在显示
	 * @return isShow */
	public boolean isShow() {
		return isShow;
	}
	/** 设置监听函数
	 * @param selectListener the selectListener to set */
	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	public interface OnSelectListener {
		public void onSelectClick(int position);
	}
	
}
