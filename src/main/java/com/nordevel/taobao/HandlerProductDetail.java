/*
 * Fetches a product's details through NykController and then opens the item, either in an
 * installed external app or in MyTaobaoActivity. The constructor wires the controller to mHandler,
 * so every reply comes back through handleMessage. getProductDetailMsg can be called once
 * construction is done. A successful reply is parsed with Gson into ProductDetailEnt, and its
 * num_iid goes with the stored back URL to jumpToTaobao. Failure replies only produce short
 * toasts.
 */
package com.nordevel.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionTradeDetailPage;
import com.google.gson.Gson;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ProductDetailEnt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 介绍:获取商品详情，根据商品详情调用淘宝app
 */
public class HandlerProductDetail {
	
	private final String TAG = HandlerProductDetail.class.getSimpleName();
	private Activity mActivity;
	private NykController nykController;
	private Gson mGson;
	private ProductDetailEnt productDetailEnt;//商品详情
	private String productId;//商品id
	private Map<String, String> exParams;//淘宝传递参数
	WebView mWebView;
	private String backFrom;//backfromurl
	
	
	/**
	 * 初始化数据
	 * @param mActivity
	 * @param productId
	 * @param backfromUrl
	 */
	public HandlerProductDetail(Activity mActivity,String productId,String backfromUrl){
		this.mActivity = mActivity;
		this.productId = productId;
		
		// mHandler is set by a field initializer, so it already exists when the controller
		// receives it here.
		nykController = new NykController(mActivity, mHandler);
		mGson = new Gson();
		
		exParams = new HashMap<String, String>();
		
		// Built on the application context and never added to a layout. It exists only to be
		// handed to the SDK's show call.
		mWebView = new WebView(NykApplication.getInstance());
		this.backFrom = backfromUrl;
	}
	
	/**
	 * Only starts the request. The outcome arrives later in mHandler, which may open another
	 * screen.
	 */
	public void getProductDetailMsg(){
		nykController.singDetail(productId);
	}
	
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Both codes carry a ResultInfo whose data string is JSON for ProductDetailEnt.
			case 2036:
			case 2048:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				// Returning false on empty data passes the message on to the Handler's own
				// handleMessage, and no jump happens.
				if(StringUtil.isEmpty(resultInfo.getData()))
					return false;
				productDetailEnt = mGson.fromJson(resultInfo.getData(), ProductDetailEnt.class);
				// Each level is checked, so a reply without data or without num_iid ends quietly
				// instead of jumping with no item.
				if(productDetailEnt != null && productDetailEnt.getData()!=null && !TextUtils.isEmpty(productDetailEnt.getData().getNum_iid())){
					jumpToTaobao(productDetailEnt.getData().getNum_iid(),backFrom);
				}
				break;
			case 100:
				// A null payload counts as a network failure. Otherwise the text is compared
				// exactly, so only that one server message produces the delisted-item toast.
				if(msg.obj == null){
					showToastShort("网络有问题");
					break;
				}
				String fail = msg.obj.toString();
				if(fail.equals("item_id传入有误,没有找到该单品详情")){
					showToastShort("商品已下架");
				}else {
					showToastShort("网络有问题,请稍候再试");
				}
				break;
			}
			return true;
		}
	});
	
	/**
	 * 在线程中弹出提示
	 */
	public void showToastShort(final String text){
		// runOnUiThread lets callers on any thread use this. The toast uses the application
		// context rather than the activity.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NykApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 跳转到淘宝详情页面，商为商品的淘宝id number
	 * @param taobaoId
	 */
	public void jumpToTaobao(String taobaoId,String backUrl){
		// Both analytics events are recorded on every jump, before the installed-app check.
		MobclickAgent.onEvent(mActivity, "TiaoZ_All");
		MobclickAgent.onEvent(mActivity, "NYK_All");
		ITUnionTradeService jumpService = TUnionSDK.getService(ITUnionTradeService.class);
		TUnionTradeDetailPage detailPage = new TUnionTradeDetailPage();
		detailPage.itemId = taobaoId;
		TUnionTradeShowParams params = new TUnionTradeShowParams();
		params.subpid = "YOUR_SUBPID";
		// A null back URL is turned into an empty string before it reaches the SDK.
		if(TextUtils.isEmpty(backUrl))
			backUrl = "";
		// If the package is installed, the SDK shows the item using mWebView. Otherwise
		// MyTaobaoActivity gets only taobaoId, so it takes its item-detail branch.
		if(isAvilible(mActivity, "com.taobao.taobao")){
			jumpService.show(mActivity, true, mWebView, detailPage, params, backUrl);
		}else{
			Intent intent = new Intent(mActivity, MyTaobaoActivity.class);
			intent.putExtra("taobaoId", taobaoId);
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 根据包名监测applicaiton 是否已经安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName){
		// Collects every installed package name and checks for an exact match. A null list gives
		// false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if(pinfo != null){
			for(int i=0; i<pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
				Log.e("packageName", pn);
			}
		}
		return pName.contains(packageName);
	}
}
