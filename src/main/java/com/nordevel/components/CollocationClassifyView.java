/*
 * Full-screen popup showing a header image above a grid of classification items, each an icon and
 * a name loaded through the application's BitmapManage. show() picks two or three columns from the
 * item count and sizes the grid from the cell width it is given. Tapping a grid item dismisses the
 * popup and reports its position to the OnItemListener. Tapping the backdrop dismisses it. Any
 * other clicked view is read as a String tag, and that value goes to the Lisenter.
 */
package com.nordevel.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.models.ClassifyItemModel;
import com.nordevel.utils.BitmapManage;

import java.util.List;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class CollocationClassifyView implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Context context = null;
	private PopupWindow popupWindow = null;
	private RelativeLayout rlMain = null;
	private String topImgUrl = null;
	/**
	 * Must be non-null before show(), which reads its size directly; the adapter also indexes it
	 * by position.
	 */
	private List<ClassifyItemModel> imgUrls = null;
	private boolean isShow = false;
	private Lisenter lisenter = null;
	private BitmapManage bitmapManage = null;
	private OnItemListener itemListener = null;
	
	public CollocationClassifyView(Context context, String topImgUrl, List<ClassifyItemModel> imgUrls) {
		this.context = context;
		this.topImgUrl = topImgUrl;
		this.imgUrls = imgUrls;
		init();
	}
	
	private void init(){
		bitmapManage = NykApplication.getInstance().getBitmapManage();
	}
	
	public void show(int width) {
		DisplayMetrics display = DeviceUtil.getScreenPixels((Activity) context);

		// Two columns for up to four items and three for five or more, e.g. 4 items give 2 columns
		// and 5 give 3.
		int column = 2;
		if(imgUrls.size() > 4) {
			column = 3;
		}
		
		rlMain = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_collocation_classify, null);
		rlMain.setOnClickListener(this);
		GridView gridView = (GridView)rlMain.findViewById(R.id.grid_view);
		ImageView imageView = (ImageView)rlMain.findViewById(R.id.iv_logo);
		bitmapManage.get(topImgUrl, imageView);
		
		gridView.setOnItemClickListener(this);
		// Grid width is one cell width per column plus a fixed 35 px, e.g. width 100 with 3
		// columns gives 335.
		gridView.getLayoutParams().width = width * column + 35;
		// Rows are the item count divided by columns, rounded up, plus one extra cell height less
		// 15 px. For example, 7 items with 3 columns and width 100 give 7/3 = 2 rows plus 1 for
		// the remainder, making 3 rows, so the height is 300 + 100 - 15 = 385.
		gridView.getLayoutParams().height = width * (imgUrls.size()  / column + (imgUrls.size() % column == 0 ? 0 : 1)) + width - 15;
		gridView.setNumColumns(column);
		Adapter adapter = new Adapter(width);
		gridView.setAdapter(adapter);
		// bindView reads the outer imgUrls list by position, so that list must not shrink while
		// the popup is shown.
		adapter.addDatas(imgUrls);
		
		popupWindow = new PopupWindow(rlMain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(display.widthPixels);
		popupWindow.setHeight(display.heightPixels);
		// The window already has the full screen size, so top gravity at offset 0 fills the
		// display.
		popupWindow.showAtLocation(rlMain, Gravity.TOP, 0, 0);
		
		isShow = true;
	}
	
	public void dismiss(){
		isShow = false;
		popupWindow.dismiss();
	};

	@Override
	public void onClick(View v) {
		if(v == rlMain){
			dismiss();
		}else{
			// The clicked view's tag must be a String holding a number for StringUtil.toInt to
			// convert.
			int tag = StringUtil.toInt((String)v.getTag());
			if(lisenter != null){
				lisenter.onSelect(tag);
			}
			dismiss();
		}
		
	}
	
	public boolean isShow(){
		return isShow;
	};

	public void setLisenter(Lisenter lisenter) {
		this.lisenter = lisenter;
	}
	
	public interface Lisenter{
		public void onSelect(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parantView, View view, int postion, long id) {
		// The popup closes before the listener runs, so the listener may safely open another view.
		dismiss();
		if(itemListener != null) {
			itemListener.onItemClick(postion);
		}
	}
	
	private class Adapter extends CommonListAdapter{
		int width = 0;
		
		public Adapter(int width) {
			super();
			this.width = width;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parant) {
			// Standard view-holder reuse: an inflated row keeps its child views in its tag, so
			// recycled rows skip findViewById.
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.collocation_item, null);
				viewHolder.ivCollocationItem = (ImageView)convertView.findViewById(R.id.iv_collocation_item);
				viewHolder.tvClassName = (TextView)convertView.findViewById(R.id.tv_class_name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The image is requested again on every bind, including recycled rows, so each row
			// shows its own item's icon.
			bitmapManage.get(imgUrls.get(position).getClassify_icon(), viewHolder.ivCollocationItem);
			viewHolder.tvClassName.setText(imgUrls.get(position).getClassify_name());
			return convertView;
		}

		class ViewHolder {
			ImageView ivCollocationItem;
			TextView  tvClassName;
		};
	}
	
	public void setItemListener(OnItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public interface OnItemListener {
		public void onItemClick(int position);
	}

}
