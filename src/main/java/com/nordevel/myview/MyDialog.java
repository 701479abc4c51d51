/*
 * Confirm-style dialog with a title, a message, and cancel and sure buttons, built from
 * activity_my_dialog. Its views are looked up in onCreate, which runs when the dialog is first
 * shown. Setters called before that either try findViewById themselves or, for setButtonName and
 * setSureName, do nothing. Each button calls its own listener and then dismisses the dialog.
 */
package com.nordevel.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;

public class MyDialog extends Dialog implements View.OnClickListener {
	private TextView title, message;
	private Button mButton;
	private Button mSure;
	private DialogSureListener listener;
	private DialogEditListener editListener;
	private RelativeLayout link;

	public interface DialogSureListener {
		void OnSureClick(View v);
	}

	public interface DialogEditListener {
		void onEitdClick(View v);
	}

	public MyDialog(Context context) {
		super(context);

	}

	public MyDialog(Context context, int theme) {
		super(context, theme);

	}
	
	/**
	 * Any exception thrown by show() is caught and dropped, so a failed show leaves no trace for
	 * the caller.
	 */
	public void toShow(){
		try {
			show();
		} catch (Exception e) {
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_dialog);
		title = (TextView) findViewById(R.id.title);
		mButton = (Button) findViewById(R.id.btn_cancel);
		mSure = (Button) findViewById(R.id.btn_sure);
		link = (RelativeLayout) findViewById(R.id.mydialog_xian);

		message = (TextView) findViewById(R.id.mydialog_alert_message);

		mButton.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Cancel notifies the edit listener and sure notifies the sure listener; either
			// listener runs before dismiss, while the dialog is still showing.
			if (editListener != null) {
				editListener.onEitdClick(v);
			}
			dismiss();
			break;
		case R.id.btn_sure:
			if (listener != null) {
				listener.OnSureClick(v);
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
	 * Differs from showRightBtn only in making the cancel button visible; both make the link
	 * layout visible.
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

	public void OnSure(DialogSureListener listener) {
		this.listener = listener;
	}

	public void onEdit(DialogEditListener editListener) {
		this.editListener = editListener;
	}

	/**
	 * mSure is assigned only in onCreate, so call this after the dialog has been shown at least
	 * once.
	 */
	public void setRightBtnStr(String str) {
		mSure.setText(str);
	}

}
