/*
 * Adapts a layout that holds a WebView to the McoySnapPage interface. It looks up the WebView
 * once, in the constructor. The page reports being at the top only while the WebView's vertical
 * scroll offset is zero, and it never reports being at the bottom.
 */
package com.nordevel.myview.snapscrollview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nordevel.R;

public class McoyProductContentPage implements McoySnapPageLayout.McoySnapPage {
	
	private Context context;
	private View rootView = null;
	private LinearLayout mLlyProductWebview;
	private WebView webView;
	
	public McoyProductContentPage(Context context, View rootView){
		this.context = context;
		this.rootView = rootView;
		mLlyProductWebview = (LinearLayout)this.rootView.findViewById(R.id.lly_product_webview);
		webView = (WebView)mLlyProductWebview.findViewById(R.id.webview);
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return (webView.getScrollY() == 0);
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}

}
