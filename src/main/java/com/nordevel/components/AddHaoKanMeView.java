/*
 * Full-screen popup that previews a bitmap beside a text input with cancel and confirm buttons.
 * show() inflates a fresh layout and PopupWindow on every call and keeps the bitmap. Confirm hands
 * the typed text and that bitmap to the registered OnListener; cancel dismisses the popup and
 * notifies the listener. dismiss() depends on show() having run first.
 */
package com.nordevel.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;

import nyk.gf.com.nyklib.utils.DeviceUtil;

public class AddHaoKanMeView implements View.OnClickListener{
	private Context context = null;
	private PopupWindow popupWindow = null;
	private RelativeLayout rlMain = null;
	/**
	 * Changed only by show() and dismiss(), so it reflects those calls rather than the window's
	 * own state.
	 */
	private boolean isShow = false;
	private OnListener listener = null;
	private EditText etContnt = null;
	/**
	 * Kept so the confirm callback can return the same image that was previewed.
	 */
	private Bitmap bitmap = null;
	
	public AddHaoKanMeView(Context context) {
		this.context = context;
		init();
	}
	
	private void init(){};
	
	public void show(Bitmap bitmap){
		this.bitmap = bitmap;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		DisplayMetrics display = DeviceUtil.getScreenPixels((Activity)context);
		
		rlMain = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.layout_beauty_pthoto_share_dialog, null);
		TextView tvCancle = (TextView)rlMain.findViewById(R.id.tv_cancle);
		tvCancle.setOnClickListener(this);
		TextView tvConfirm = (TextView)rlMain.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
		etContnt = (EditText)rlMain.findViewById(R.id.et_beauty_photo_share_dialog_input);
		ImageView ivImage = (ImageView)rlMain.findViewById(R.id.iv_beauty_photo_share_dialog_image);
		ivImage.setImageBitmap(bitmap);
		
		popupWindow = new PopupWindow(rlMain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true); 
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The screen size from DisplayMetrics replaces the MATCH_PARENT values given to the
		// constructor.
		popupWindow.setWidth(display.widthPixels);
		popupWindow.setHeight(display.heightPixels);
		// The screen-sized window is placed at the top-left corner, so the backdrop covers the whole
		// screen.
		popupWindow.showAtLocation(rlMain, Gravity.LEFT|Gravity.TOP, 0, 0);
		
		isShow = true;
	}
	
	public void dismiss(){
		isShow = false;
		// popupWindow is still null until show() runs, so calling this first throws
		// NullPointerException.
		popupWindow.dismiss();
	};

	@Override
	public void onClick(View v) {
		if (v == rlMain) {
			dismiss();
		} else if (v.getId() == R.id.tv_cancle) {
			dismiss();

			if (listener != null) {
				listener.onCancelClick();
			}
			
			dismiss();
			
		} else if (v.getId() == R.id.tv_confirm) {
			// Confirm does not dismiss the popup, so the listener decides whether to close it.
			if (listener != null) {
				listener.onConfirmClick(etContnt.getText().toString(), bitmap);
			}
		}
	}
	
	public boolean isShow(){
		return isShow;
	};
	
	public void setListener(OnListener listener) {
		this.listener = listener;
	}
	
	public interface OnListener{
		public void onConfirmClick(String content, Bitmap image);
		public void onCancelClick();
	};

	

}
