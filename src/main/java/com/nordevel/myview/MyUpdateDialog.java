/*
 * Update prompt dialog built from activity_myupdate_dialog with two layouts: cancel and sure
 * buttons with an ignore-version checkbox, or a single update-now button. setUpdateNow and
 * setUpdateNor switch between them, but only after onCreate has found the views when the dialog is
 * first shown; before that, both return without effect. Each button calls its own listener and
 * then dismisses the dialog. Each checkbox toggle is passed to the ignore listener as it happens.
 */
package com.nordevel.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;

public class MyUpdateDialog extends Dialog implements View.OnClickListener {
	private TextView title, message;
	private Button mButton;
	private Button mSure;
	private Button updateNow;
	private LinearLayout llyNorUpdate;
	private CheckBox checkBoxIgnore;
	private DialogNoUpdateListener listener;
	private DialogIgnoreVersionListener ignoreListener;
	private DialogUpdateListener editListener;
	private DialogUpdateNowListener updateNowListener;
	private RelativeLayout link;

	public interface DialogNoUpdateListener {
		void OnNoUpdateClick(View v, boolean isIgnoreVersion);
	}

	public interface DialogUpdateListener {
		void onUpdateClick(View v);
	}

	public interface DialogUpdateNowListener {
		void OnUpdateNowClick(View v);
	}
	/**
	 * 忽略该版本监听
	 * */
	public interface DialogIgnoreVersionListener {
		void checkStatus(boolean checked);
	}

	public MyUpdateDialog(Context context) {
		super(context);

	}

	public MyUpdateDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void toShow(){
		try {
			show();
		} catch (Exception e) {
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myupdate_dialog);
		title = (TextView) findViewById(R.id.title);
		mButton = (Button) findViewById(R.id.btn_cancel);
		mSure = (Button) findViewById(R.id.btn_sure);
		updateNow = (Button) findViewById(R.id.btn_update);
		llyNorUpdate = (LinearLayout) findViewById(R.id.lly_nor_update);
		checkBoxIgnore = (CheckBox) findViewById(R.id.cb_ignore_version);
		link = (RelativeLayout) findViewById(R.id.mydialog_xian);

		message = (TextView) findViewById(R.id.mydialog_alert_message);

		mButton.setOnClickListener(this);
		mSure.setOnClickListener(this);
		updateNow.setOnClickListener(this);
		setCheckBoxListener();
	}

	/**
	 * 复选框监听
	 * */
	private void setCheckBoxListener() {
		// Reports every change at once, apart from the sure button, which reads isChecked() again
		// when it is tapped.
		checkBoxIgnore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ignoreListener!=null){
					ignoreListener.checkStatus(isChecked);
				}
			}
		});
	}
	/**
	 * 设置"立即更新"
	 * */
	public void setUpdateNow(){
		// Shows only the update-now button and hides both the checkbox and llyNorUpdate.
		if(updateNow==null||llyNorUpdate==null||checkBoxIgnore==null) return;
		updateNow.setVisibility(View.VISIBLE);
		checkBoxIgnore.setVisibility(View.GONE);
		llyNorUpdate.setVisibility(View.GONE);

	}

	/**
	 * 设置"取消、稍后更新"
	 * */
	public void setUpdateNor(){
		if(updateNow==null||llyNorUpdate==null||checkBoxIgnore==null) return;
		// Each view changes only from the exact opposite state, so a view left INVISIBLE elsewhere
		// stays INVISIBLE here.
		if(updateNow.getVisibility()==View.VISIBLE){
			updateNow.setVisibility(View.GONE);
		}
		if(llyNorUpdate.getVisibility()==View.GONE){
			llyNorUpdate.setVisibility(View.VISIBLE);
		}
		if(checkBoxIgnore.getVisibility()==View.GONE){
			checkBoxIgnore.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cancel button reports through DialogUpdateListener rather than a separate cancel
		// callback.
		case R.id.btn_cancel:
			if (editListener != null) {
				editListener.onUpdateClick(v);
			}
			dismiss();
			break;
		case R.id.btn_sure:
			if (listener != null) {
				// Passes the checkbox state, so one callback carries both the decline and whether
				// to ignore this version; it passes false if the checkbox is null.
				if (checkBoxIgnore!=null){
					listener.OnNoUpdateClick(v, checkBoxIgnore.isChecked());
				}else {
					listener.OnNoUpdateClick(v, false);
				}
			}
			dismiss();
			break;
		// The listener runs before dismiss, as in the other two cases.
		case R.id.btn_update:
			if(updateNowListener!=null){
				updateNowListener.OnUpdateNowClick(v);
			}
			dismiss();
			break;
		}
	}

	public void setButtonName(String left, String right) {
		if (mButton == null || mSure == null)
			return;
		mButton.setText(left);
		mSure.setText(right);
	}

	public void setSureName(String right) {
		if (mSure == null)
			return;
		mSure.setText(right);
	}

	/**
	 * Makes the cancel button and the link layout visible; like showRightBtn, it calls
	 * findViewById itself if onCreate has not yet set these fields.
	 */
	public void showTwoBtn() {
		if (mButton == null) {
			mButton = (Button) findViewById(R.id.btn_cancel);
		}
		if (link == null) {
			link = (RelativeLayout) findViewById(R.id.mydialog_xian);
		}
		mButton.setVisibility(View.VISIBLE);
		link.setVisibility(View.VISIBLE);
	}

	public void showRightBtn() {
		if (mButton == null) {
			mButton = (Button) findViewById(R.id.btn_cancel);
		}
		if (link == null) {
			link = (RelativeLayout) findViewById(R.id.mydialog_xian);
		}
		mButton.setVisibility(View.GONE);
		link.setVisibility(View.VISIBLE);
	}

	public void setMessage(String msg) {
		if (message == null) {
			message = (TextView) findViewById(R.id.mydialog_alert_message);
		}
		message.setText(msg);
	}

	public void setTitle(String titleStr) {
		if (title == null) {
			title = (TextView) findViewById(R.id.title);
		}

		title.setText(titleStr);
	}

	public void setTitleVisible(int visible) {
		if (title == null) {
			title = (TextView) findViewById(R.id.title);
		}

		title.setVisibility(visible);
	}

	/**
	 * Registers the callback for the sure button, which also receives the checkbox state.
	 */
	public void OnNoUpdate(DialogNoUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Registers the callback for the cancel button.
	 */
	public void onUpdate(DialogUpdateListener editListener) {
		this.editListener = editListener;
	}

	public void onUpdateNow(DialogUpdateNowListener  listener){
		this.updateNowListener = listener;
	}
	public void onUpdateIgnore(DialogIgnoreVersionListener listener){
		this.ignoreListener = listener;
	}

	/**
	 * mSure is assigned only in onCreate, so call this after the dialog has been shown at least
	 * once.
	 */
	public void setRightBtnStr(String str) {
		mSure.setText(str);
	}

}
