/*
 * Full-screen popup sheet offering camera, photo and an optional delete choice, and reporting the
 * choice as CAMERA, PHOTO or DELETE through an OnSelectListener. Each call to show builds a new
 * layout and PopupWindow and uses the title set beforehand. A tap on the backdrop closes the
 * popup, a tap inside the content panel is ignored, and a tap on any other view registered with
 * this listener reports its type and then closes the popup.
 */
package com.nordevel.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.R;

import nyk.gf.com.nyklib.utils.DeviceUtil;

public class HaoKanMeDialog implements OnClickListener {
	/**
	 * Codes passed to onSelectClick.
	 */
	public static final int CAMERA = 1;
	public static final int PHOTO = 2;
	public static final int DELETE = 3;

	private Context context = null;

	private PopupWindow popupWindow = null;

	// UI
	private TextView tvTitle = null;

	private FrameLayout rlMain = null;

	/**
	 * True between show and dismiss.
	 */
	private boolean isShow = false;

	private String title = "";

	public HaoKanMeDialog(Context context) {
		this.context = context;
		init();
	}

	private void init() {
	}

	/**
	 * The context must be an Activity because it is cast to one to read the screen metrics;
	 * isShowDelete only shows or hides the delete row's container.
	 */
	public void show(boolean isShowDelete) {
		DisplayMetrics display = DeviceUtil.getScreenPixels((Activity) context);

		rlMain = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_beauty_photo_popupwindow, null);
		rlMain.setOnClickListener(this);

		LinearLayout llContent = (LinearLayout) rlMain.findViewById(R.id.ll_content);
		llContent.getBackground().setAlpha(255);
		llContent.setOnClickListener(this);
		
		tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		TextView tvCamera = (TextView) rlMain.findViewById(R.id.tv_beauty_photo_popupwindow_open_camera);
		tvCamera.setOnClickListener(this);

		TextView tvPhoto = (TextView) rlMain.findViewById(R.id.tv_beauty_photo_popupwindow_open_photo);
		tvPhoto.setOnClickListener(this);

		LinearLayout llDelete = (LinearLayout) rlMain.findViewById(R.id.ll_delete);
		llDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		
		TextView tvDelete = (TextView) rlMain.findViewById(R.id.tv_beauty_photo_popupwindow_delete);
		tvDelete.setOnClickListener(this);

		popupWindow = new PopupWindow(rlMain, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Sized to the full screen in device pixels and anchored at the top-left corner.
		popupWindow.setWidth(display.widthPixels);
		popupWindow.setHeight(display.heightPixels);
		popupWindow.showAtLocation(rlMain, Gravity.LEFT | Gravity.TOP, 0, 0);

		isShow = true;
	}
	
	public void setTitle(String title) {
		// Stores null as an empty string so show can pass the title straight to setText.
		this.title = title == null?"":title;
	}

	/**
	 * Must follow show, because popupWindow is null before the first show.
	 */
	public void dismiss() {
		isShow = false;
		popupWindow.dismiss();
	}
	

	@Override
	public void onClick(View v) {
		if (v == rlMain) {
			dismiss();
		} else if (v.getId() == R.id.ll_content){
			// 点击内容区域不关闭
		}else {
			// Falls back to CAMERA for any other registered view that reaches this branch.
			int type = CAMERA;
			if (v.getId() == R.id.tv_beauty_photo_popupwindow_open_camera) {
				type = CAMERA;
			} else if (v.getId() == R.id.tv_beauty_photo_popupwindow_open_photo) {
				type = PHOTO;
			} else if (v.getId() == R.id.tv_beauty_photo_popupwindow_delete) {
				type = DELETE;
			}
			// The listener is optional; the popup closes either way.
			if (selectListener != null) {
				selectListener.onSelectClick(type);
			}
			dismiss();
		}
	}

	public boolean isShow() {
		return isShow;
	}

	public interface OnSelectListener {
		void onSelectClick(int type);
	}

	private OnSelectListener selectListener = null;

	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

}
