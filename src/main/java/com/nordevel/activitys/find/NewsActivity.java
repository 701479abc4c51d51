/*
 * Shows a web page in a WebView under a title bar and a progress bar. The title and URL come from
 * the launching intent's "title" and "url" extras. The page runs with JavaScript enabled, saved
 * passwords and form data off, and a user agent extended with the app's version code. Links whose
 * scheme is not http or https are kept from loading, and share-action links among them are parsed
 * into a share payload and shown in a ShareView. The left button closes the activity.
 */
package com.nordevel.activitys.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.ShareView;
import com.nordevel.models.ShareModel;
import com.nordevel.models.ShareObject;

import java.net.URLDecoder;
import java.util.HashMap;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "WebViewActivity";
	private ImageButton ibtnViewLeft = null;
	private TextView tvViewTitle = null;
	private ProgressBar pg = null;
	private WebView mWebView = null;
	/**
	 * Both stay null when the intent lacks the matching extra.
	 */
	private String title = null;
	private String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
		}
		// initViews reads title and url, so the extras must be read first. initEvents needs
		// ibtnViewLeft, which initViews assigns.
		initViews();
		initEvents();
	}

	/**
	 * The base-class hooks are left empty because all setup runs from onCreate.
	 */
	@Override
	protected void initIntentData() {}

	@Override
	protected void initViews(Bundle savedInstanceState) {}

	@Override
	protected void loadData() {}

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		ibtnViewLeft = (ImageButton) this.findViewById(R.id.ibtn_view_left);
		tvViewTitle = (TextView) this.findViewById(R.id.tv_view_title);
		tvViewTitle.setText(title);

		pg = (ProgressBar) this.findViewById(R.id.pg);
		// Stays 0 if the version lookup throws, so the user agent then ends in "/0".
		int appVersion = 0;

		try {
			appVersion = (int) DeviceUtil.getAppVesionCode(this);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, e.getMessage());
		}

		mWebView = (WebView) this.findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		String ua = webSettings.getUserAgentString();
		// Appends two app markers to the default agent, so a version code of 12 gives "<default>
		// nanyibang/201 nanyiku/12".
		webSettings.setUserAgentString(ua + " nanyibang/201" + " nanyiku/" + appVersion);

		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
		// The bridge object is registered only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new JavascriptInterface(), "Android");
		}
		mWebView.loadUrl(url);
	}

	private void initEvents() {
		ibtnViewLeft.setOnClickListener(this);
	}

	/**
	 * Registered on the page under the name "Android".
	 */
	public class JavascriptInterface {
		public void goToActivity(String activityFullName, String appVersion, String msg) {
			LogUtil.e(TAG, "activityFullName:" + activityFullName + " appVersion:" + appVersion + " msg:" + msg);

			if (activityFullName.equals("com.nanyibang.activity.find.LookGoodActivity")) {
				
			}
		}
	}

	@Override
	protected void cancleRequest() {}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean returnForUrl = false;
			// Every non-http(s) URL is consumed by returning true, even when none of the branches
			// below matches, so the WebView never tries to load it.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				LogUtil.e(TAG, "url:" + url);
				
				if(url.indexOf("nanyibang://itemDetail?")!=-1){
					String item_id = url.replace("nanyibang://itemDetail?item_id=", "");
				}else if(url.indexOf("nanyibang://action/share?")!=-1){
					// Query parsing splits on "&" and then on the first "=" only. For example,
					// "type=2&imgUrl=a%3Db&x" maps type to "2", imgUrl to "a%3Db" and x to "".
					String[] params = url.replace("nanyibang://action/share?", "").split("&");
					HashMap<String, String> paraMap = new HashMap<String, String>();
					for(String i : params){
						String[] item = i.split("=", 2);
						paraMap.put(item[0], item.length > 1 ? item[1] : "");
					}
					
					ShareModel shareModel  = new ShareModel();
					shareModel.setCategoryType(paraMap.get("type"));
					try{
						// imgUrl and item are URL-decoded here. If decoding imgUrl throws, item is
						// never parsed and the model keeps whatever it had.
						shareModel.setImgUrl(URLDecoder.decode(paraMap.get("imgUrl")));
						shareModel.setDatas(new JSONObject(URLDecoder.decode(paraMap.get("item"))) );
					}catch(Exception e){
						LogUtil.e(TAG, e.getMessage());
					}
					
					ShareObject shareObject = new ShareObject();
					shareObject.setTitle(shareModel.getTitle());
					shareObject.setImageUrl(shareModel.getImgUrl());
					shareObject.setContent(shareModel.getInfo());
					shareObject.setDescription(shareModel.getInfo());
					shareObject.setTargetUrl(shareModel.getLink());
					
					ShareView shareView = new ShareView(NewsActivity.this, 4);
					shareView.show(shareObject);
				}else if(url.indexOf("nanyiku://itemDetail?")!=-1){
					String item_id = url.replace("nanyiku://itemDetail?item_id=", "");
				}else if(url.indexOf("nanyiku://action/share?")!=-1){
					String[] params = url.replace("nanyiku://action/share?", "").split("&");
					HashMap<String, String> paraMap = new HashMap<String, String>();
					for(String i : params){
						String[] item = i.split("=", 2);
						paraMap.put(item[0], item.length > 1 ? item[1] : "");
					}
					
					ShareModel shareModel  = new ShareModel();
					shareModel.setCategoryType(paraMap.get("type"));
					// This scheme uses imgUrl undecoded, and below it sets no description on the
					// share object.
					shareModel.setImgUrl(paraMap.get("imgUrl"));
					try{
						shareModel.setDatas(new JSONObject(URLDecoder.decode(paraMap.get("item"))) );
					}catch(Exception e){
						LogUtil.e(TAG, e.getMessage());
					}

					ShareObject shareObject = new ShareObject();
					shareObject.setTitle(shareModel.getTitle());
					shareObject.setImageUrl(shareModel.getImgUrl());
					shareObject.setContent(shareModel.getInfo());
					shareObject.setTargetUrl(shareModel.getLink());
					
					ShareView shareView = new ShareView(NewsActivity.this, 4);
					shareView.show(shareObject);
				}
				returnForUrl = true;
			} else {
				// http and https links fall back to the default WebViewClient behaviour.
				returnForUrl = super.shouldOverrideUrlLoading(view, url);
			}
			return returnForUrl;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is visible while loading and hidden once progress reaches 100.
			if (newProgress < 100) {
				pg.setVisibility(View.VISIBLE);
				pg.setProgress(newProgress);
			} else {
				pg.setProgress(100);
				pg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Only the left title-bar button is handled, and it closes the activity.
		if (v == ibtnViewLeft) {
			finish();
		}

	}
}
