/*
 * Full-screen share sheet. show inflates a layout with five platform buttons and a cancel button,
 * wires them all to this listener and shows it in a PopupWindow; showFromJs uses another layout
 * and wires only cancel. On a platform tap, onClick rewrites the stored ShareObject's title,
 * content and description in place. The rewrite depends on shareType and the platform; onClick
 * then sets a numeric platform code, passes the object to UmengShareUtil and closes the sheet. A
 * tap on the backdrop or on cancel closes the sheet without sharing; a tap on the panel body is
 * swallowed.
 */
package com.nordevel.components;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.models.ShareObject;
import com.nordevel.utils.UmengShareUtil;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * 分享弹出框
 * 
 */
public class ShareView implements View.OnClickListener {
	private BaseActivity mActivity = null;
	private PopupWindow popupWindow = null;
	private LinearLayout llMain = null;
	private boolean isShow = false; // 是否在显示
	/**
	 * The object passed to the latest show call. onClick changes its fields, so a caller that
	 * reuses the same object sees the rewritten values.
	 */
	private ShareObject shareObject = null;
	// 分享类型：0、1、2 决定标题和内容的拼接方式
	private int shareType = 0;

	public ShareView(BaseActivity activity, int shareType) {
		mActivity = activity;
		this.shareType = shareType;
		init();
	}

	private void init() {

	}

	/** 显示列表 */
	public void show(ShareObject shareObject) {
		// 获取分辨率
		this.shareObject = shareObject;
		DisplayMetrics display = DeviceUtil.getScreenPixels(mActivity);
		llMain = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_share, null);
		// The root covers the screen, so a tap outside the panel closes the sheet. ll_content has
		// a listener too, so taps inside the panel reach onClick and return without closing it.
		llMain.setOnClickListener(this);
		llMain.findViewById(R.id.ll_content).setOnClickListener(this);
		// Forces the panel background fully opaque.
		llMain.findViewById(R.id.ll_content).getBackground().setAlpha(255);
		TextView tvWechat = (TextView) llMain.findViewById(R.id.tv_share_wechat);
		tvWechat.setOnClickListener(this);
		TextView tvWxcircle = (TextView) llMain.findViewById(R.id.tv_share_wxcircle);
		tvWxcircle.setOnClickListener(this);
		TextView tvQQzone = (TextView) llMain.findViewById(R.id.tv_share_qqzone);
		tvQQzone.setOnClickListener(this);
		TextView tvSina = (TextView) llMain.findViewById(R.id.tv_share_sina);
		tvSina.setOnClickListener(this);
		TextView tvQQ = (TextView) llMain.findViewById(R.id.tv_share_qq);
		tvQQ.setOnClickListener(this);
		TextView tv_share_cancle = (TextView) llMain.findViewById(R.id.tv_share_cancle);
		tv_share_cancle.setOnClickListener(this);
		popupWindow = new PopupWindow(llMain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 弹出时输入法调整布局
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		// A non-null background drawable lets PopupWindow handle outside touches and the back key
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(display.widthPixels);
		popupWindow.showAsDropDown(llMain, 0, 0);
		isShow = true;
	}

	/** 显示列表（网页调用，只响应取消） */
	public void showFromJs(ShareObject shareObject) {
		this.shareObject = shareObject;
		DisplayMetrics display = DeviceUtil.getScreenPixels(mActivity);
		llMain = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_share_from_js, null);
		llMain.setOnClickListener(this);
		llMain.findViewById(R.id.ll_content).setOnClickListener(this);
		llMain.findViewById(R.id.ll_content).getBackground().setAlpha(255);
		TextView tvWechat = (TextView) llMain.findViewById(R.id.tv_share_wechat);
		TextView tvWxcircle = (TextView) llMain.findViewById(R.id.tv_share_wxcircle);
		TextView tvQQzone = (TextView) llMain.findViewById(R.id.tv_share_qqzone);
		TextView tvSina = (TextView) llMain.findViewById(R.id.tv_share_sina);
		TextView tvQQ = (TextView) llMain.findViewById(R.id.tv_share_qq);
		TextView tv_share_cancle = (TextView) llMain.findViewById(R.id.tv_share_cancle);
		// Only cancel is wired here; the platform buttons get no listener, so a page can only
		// close this sheet.
		tv_share_cancle.setOnClickListener(this);
		popupWindow = new PopupWindow(llMain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(display.widthPixels);
		popupWindow.showAsDropDown(llMain, 0, 0);
		isShow = true;
	}

	private void initEventFromJs(TextView tvWxcircle, TextView tvSina) {
	}

	@Override
	public void onClick(View v) {
		// Closing is decided before shareObject is read by the log line below.
		if (v == llMain || v.getId() == R.id.tv_share_cancle) {
			dismiss();
			return;
		}

		// 分享属性赋值
		LogUtil.e("share_object", "sinashareObject.getTitle()==" + shareObject.getTitle() + "shareObject.getContent()==" + shareObject.getContent() + "shareObject.getDescription()==" + shareObject.getDescription());

		// A tap on the panel body is consumed and nothing is shared.
		if (v.getId() == R.id.ll_content) {
			return;
		} else if (v.getId() == R.id.tv_share_wechat) {
			// shareType 1 leaves every field as is for WeChat friends. With type 2, title "A",
			// content "B" and description "C" become title "#A#B" and content "C". Type 0 moves
			// content into title and blanks content with a single space.
			if (this.shareType != 1) {
				if (this.shareType == 0) {
					String field = shareObject.getContent();
					shareObject.setContent(" ");//不分享描述
					shareObject.setTitle(field);
				} else if (this.shareType == 2) {
					String title = "#" + shareObject.getTitle() + "#" + shareObject.getContent();
					String desc = shareObject.getDescription();
					shareObject.setTitle(title);
					shareObject.setContent(desc);
				}

			}
			shareObject.setShareType(4);// 微信好友分享
		} else if (v.getId() == R.id.tv_share_wxcircle) {

			// Moments changes only the title; content and description pass through unchanged.
			if (this.shareType != 1) {
				if (this.shareType == 0) {
					String title = shareObject.getContent();
					shareObject.setTitle(title);
				} else if (this.shareType == 2) {
					String title = "#" + shareObject.getTitle() + "#" + shareObject.getContent();
					shareObject.setTitle(title);
				}
			}
			shareObject.setShareType(5);// 微信朋友圈
		} else if (v.getId() == R.id.tv_share_qqzone) {

			// Qzone wraps text in '#'. Type 1 makes the title "#A#", and type 0 sets both title
			// and content to "#B#". Type 2 does the same rewrite as for WeChat friends.
			if (shareType == 1) {
				//修改qq空间的分享内容
				String title = "#" + shareObject.getTitle() + "#";
				shareObject.setTitle(title);
			} else if (shareType == 0) {
				String string = "#" + shareObject.getContent() + "#";
				shareObject.setTitle(string);
				shareObject.setContent(string);
			} else if (shareType == 2) {
				String title = "#" + shareObject.getTitle() + "#" + shareObject.getContent();
				String desc = shareObject.getDescription();
				shareObject.setTitle(title);
				shareObject.setContent(desc);
			}
			shareObject.setShareType(2);// qq空间分享
		} else if (v.getId() == R.id.tv_share_sina) {

			shareObject.setShareType(3);// 微博分享
			// For Weibo the fields swap roles: content becomes the '#'-wrapped headline and title
			// carries the post text ending in a fixed mention. Empty parts fall back to a fixed
			// recommendation text. With type 2, title "A", content "B" and description "C" give
			// content "#A#" and title "【B】C" plus the mention.
			if (shareType == 1) {
				String title = shareObject.getTitle();
				String desc = shareObject.getContent();
				shareObject.setContent("#" + (TextUtils.isEmpty(title) ? "示例商城的精品推荐" : title) + "#");
				shareObject.setTitle((TextUtils.isEmpty(desc) ? "示例商城的精品推荐" : desc) + "@示例商城");
			} else if (shareType == 0) {
				String desc = shareObject.getContent();
				shareObject.setContent("#" + (TextUtils.isEmpty(desc) ? "示例商城的精品推荐" : desc) + "#");
				shareObject.setTitle("@示例商城");
			} else if (shareType == 2) {
				String title = shareObject.getTitle();
				String tops = shareObject.getContent();
				String desc = shareObject.getDescription();
				shareObject.setContent("#" + (TextUtils.isEmpty(title) ? "示例商城的精品推荐" : title) + "#");
				shareObject.setTitle((TextUtils.isEmpty(tops) ? "示例商城的精品推荐" : "【" + tops + "】") + desc + "@示例商城");
			}
		} else if (v.getId() == R.id.tv_share_qq) {
			// Type 1 leaves the title as it was. Type 0 moves content into title and blanks
			// content with two spaces. Type 2 does the same rewrite as for WeChat friends.
			if (shareType == 1) {
				String title = shareObject.getTitle();
				shareObject.setTitle(title);
			} else if (shareType == 0) {
				String title = shareObject.getContent();
				shareObject.setTitle(title);
				shareObject.setContent("  ");
			} else if (shareType == 2) {
				String title = "#" + shareObject.getTitle() + "#" + shareObject.getContent();
				String desc = shareObject.getDescription();
				shareObject.setTitle(title);
				shareObject.setContent(desc);
			}
			shareObject.setShareType(1);// QQ分享
		}
		// The rewritten object goes to the share utility, and then the sheet closes.
		UmengShareUtil umengShareUtil = new UmengShareUtil(mActivity, shareObject);
		umengShareUtil.ShareTotherApp();
		dismiss();
	}

	/** 隐藏 */
	public void dismiss() {
		// isShow follows only calls to show, showFromJs and this method.
		isShow = false;
		popupWindow.dismiss();
	}

	/** 是否在显示 */
	public boolean isShow() {
		return isShow;
	}
}
