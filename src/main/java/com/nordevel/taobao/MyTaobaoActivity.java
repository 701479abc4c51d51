/*
 * Hosts a WebView in which the TUnionSDK trade service shows either an item detail page or an
 * arbitrary URL page, chosen from the launching intent's extras. initViews reads the fields that
 * initIntentData fills, so those extras must be read first. ExampleWebViewClient sends page events
 * and URL loads to the SDK and turns login and logout URLs into SDK login and logout flows. The
 * static mLoginOutTime is shared across instances and suppresses a login prompt for ten seconds
 * after a logout. MyWebChromeClient drives the progress bar and the fullscreen custom view. On
 * destroy, the WebView client's activity reference is cleared and the WebView is torn down.
 */
package com.nordevel.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpURLPage;
import com.telnenor.tunion.sdk.pages.TUnionTradeDetailPage;
import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.myview.TitleView;

import nyk.gf.com.nyklib.utils.LogUtil;

/**
 *      实现淘宝sdk
 */
public class MyTaobaoActivity extends MySwipeBackActivity {

    private String taobaoId;
    private WebView mWebView;
    private String url; //支付成功或者购物车调用淘宝sdk的url
    private TitleView tv_title;
    private int minetype; //标示商品链接。1表示 “淘宝担保交易”，2表示“淘宝购物车”，3表示“物流信息”，其他表示无标题。
    private TitleView titleView;
    private static String TAG = MyTaobaoActivity.class.getSimpleName();
    private MyWebChromeClient xwebchromeclient;
    private ProgressBar pg = null;
    /**
     * Kept in a field so onDestroy can clear its activity reference.
     */
    ExampleWebViewClient mExampleWebViewClient;
    
    @Override
    protected void initIntentData() {
        // All three extras may be absent. taobaoId and url then stay null, and minetype defaults
        // to 0, which gives an empty title.
        taobaoId = getIntent().getStringExtra("taobaoId");
        url = getIntent().getStringExtra("url");
        minetype = getIntent().getIntExtra("minetype",0);
    }

    @Override
    protected void initViews(Bundle bundle1) {
        setContentView(R.layout.activity_mytaobao_view);
        mWebView = (WebView) findViewById(R.id.taobao_webview);

        tv_title = (TitleView) findViewById(R.id.tv_title);
        pg = (ProgressBar) findViewById(R.id.pg);
        // Both title fields are found by the same id, so they refer to one view.
        titleView = (TitleView) findViewById(R.id.tv_title);
        tv_title.getBackBtn().setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // 使用localStorage则必须打开
        webSettings.setDomStorageEnabled(true);
        // 存储的最大容量
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置应用缓存路径
        String appCacheDir = mWebView.getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // getDir creates the private directory if needed, and its path becomes the app cache
        // location.
        webSettings.setAppCachePath(appCacheDir);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置应用缓存可用
        webSettings.setAppCacheEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is on because the pages shown through the SDK are loaded into this WebView.
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
         
        xwebchromeclient = new MyWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);
        mExampleWebViewClient = new ExampleWebViewClient(this);

        mWebView.setWebViewClient(mExampleWebViewClient);
        titleView.getBackBtn().setVisibility(View.VISIBLE);
        // A non-empty taobaoId selects the item detail page. Otherwise the url extra is shown and
        // minetype only picks the title.
        if (!TextUtils.isEmpty(taobaoId)) {
            titleView.setTitle("宝贝详情");
            ITUnionTradeService jumpService = TUnionSDK.getService(ITUnionTradeService.class);
            TUnionTradeDetailPage detailPage = new TUnionTradeDetailPage();
            detailPage.itemId = taobaoId;
            TUnionTradeShowParams params = new TUnionTradeShowParams();
            params.subpid = getResources().getString(R.string.subPid);
            // false is passed where HandlerProductDetail passes true, and the back URL here is a
            // fixed scheme string rather than a caller-supplied one.
            jumpService.show(this, false, mWebView, detailPage, params, "tbopen://m.sdk.com");
        } else {
            ITUnionTradeService jumpService = null;
            // For example, minetype 2 gives the cart title, while 0 or 4 gives an empty title.
            if (minetype ==1) {
                titleView.setTitle("淘宝订单");
            }
            else if (minetype ==2) {
                titleView.setTitle("购物车");
            }
            else if (minetype == 3) {
                titleView.setTitle("物流信息");
            }
            else {
                titleView.setTitle("");
            }
            jumpService = TUnionSDK.getService(ITUnionTradeService.class);
            TUnionJumpURLPage urlPage = new TUnionJumpURLPage();
            urlPage.setPageUrl(url);
            TUnionTradeShowParams params = new TUnionTradeShowParams();
            params.subpid = getResources().getString(R.string.subPid);
            // The back URL comes from application resources, unlike the literal used in the item
            // branch.
            jumpService.show(this, false, mWebView, urlPage, params, NykApplication.getInstance().getResources().getString(R.string.back_url));
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns. Views and fields are not rebuilt, so the page
        // already shown stays.
        setIntent(intent);
    }

    @Override
    protected void cancleRequest() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the activity makes later client callbacks see null, so the guarded SDK calls in
        // onPageFinished and shouldOverrideUrlLoading are skipped.
        if (mExampleWebViewClient != null) {
            mExampleWebViewClient.setActivity(null);
            mExampleWebViewClient = null;
        }

        // The cache is cleared and the client detached before child views are removed and the
        // WebView is destroyed.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.setWebViewClient(null);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Tracks at most one custom fullscreen view at a time and restores the saved orientation when
     * it is hidden.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        /**
         * Orientation requested before the custom view was shown, restored in onHideCustomView.
         */
        private int mOriginalOrientation;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);

        }
        @Override
        public void onHideCustomView() {
            // Nothing to hide unless onShowCustomView stored a view.
            if (mCustomView == null) {
                return;
            }
            ((ViewGroup) getWindow().getDecorView()).removeView(mCustomView);
            mCustomView = null;
            setRequestedOrientation(mOriginalOrientation);
            // The callback is told after the view is removed and the orientation restored, then
            // dropped so a new custom view can be accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Fullscreen video forces landscape. onHideCustomView puts the orientation back.
            if (mCustomView != null) {
                // A second request while one view is showing is declined at once through its own
                // callback.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            mOriginalOrientation = getRequestedOrientation();
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置强制横屏
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Below 100 the bar shows the value. At 100 it is filled and hidden, so it reappears
            // on the next load.
            if(newProgress <100){
                pg.setVisibility(View.VISIBLE);
                pg.setProgress(newProgress);
            }else{
                pg.setProgress(100);
                pg.setVisibility(View.GONE);
            }
        }
    }

    private static long mLoginOutTime = 0; //记录最后一次退出的时间，如果在一定时间内遇到了登录链接则跳过。
    /**
     * 10 * 1000 = 10000 ms.
     */
    private static final long MAX_LOG_OUT_INVALID_TIME = 10 * 1000;

    /**
     * Static so it holds no implicit reference to the activity. The activity is kept in a field
     * that setActivity can clear.
     */
    static class ExampleWebViewClient extends WebViewClient {
        private Activity mActivity;

        public ExampleWebViewClient(Activity activity) {
            mActivity = activity;
        }

        public void setActivity(Activity mActivity) {
            this.mActivity = mActivity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start is forwarded to the trade service when the SDK returns one.
            ITUnionTradeService loginService = TUnionSDK.getService(ITUnionTradeService.class);
            if (loginService != null) {
                loginService.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // true means the WebView does not load the URL itself. Each branch below settles the
            // final value.
            boolean ret = true;
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            ITUnionTradeService tradeService = TUnionSDK.getService(ITUnionTradeService.class);

            // Worked example: logout succeeds at time T, and a login URL arrives at T+4000. delta
            // 4000 is under 10000, so mLoginOutTime resets to 0 and the WebView loads the URL
            // without a prompt. The next login URL then sees a huge delta and shows the login.
            if (tradeService.isLoginUrl(url)) {
                long delta = System.currentTimeMillis() - mLoginOutTime;
                if (delta < MAX_LOG_OUT_INVALID_TIME) {
                    // 刚退出登录，不再弹出登录
                    LogUtil.d(TAG, "showLoginForUrlJump:LoginOutTime < MAX_LOG_OUT_INVALID_TIME");
                    mLoginOutTime = 0;
                    ret = false;
                } else {
                    // ret stays true, so the login URL itself is not loaded. A successful login
                    // reloads the current page instead.
                    loginService.showLogin(mActivity, new TUnionLoginCallback() {

                        @Override
                        public void onSuccess() {
                            view.reload();
                            LogUtil.d(TAG, "Login onSuccess:");
                            Toast.makeText(mActivity, "Login onSuccess:", Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtil.d(TAG, "Login onFailure:" + code + "," + msg);
                            Toast.makeText(mActivity, "Login onFailure:" + code + "," + msg, Toast.LENGTH_LONG);
                        }
                    });
                }

            } else if (tradeService.isLogoutUrl(url)) {
                // Logout URLs are also consumed. On success the logout time is recorded for the
                // login suppression above, and the page reloads.
                loginService.logout(mActivity, new TUnionLogoutCallback() {

                    @Override
                    public void onSuccess() {
                        LogUtil.d(TAG, "Logout onSuccess:");
                        mLoginOutTime = System.currentTimeMillis();
                        view.reload();
                        Toast.makeText(mActivity, "Logout onSuccess:", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.d(TAG, "Logout onFailure:");

                        Toast.makeText(mActivity, "Logout onFailure:" + code + "," + msg, Toast.LENGTH_LONG);
                    }
                });
            } else {
                // URLs with this scheme prefix are consumed here and nothing else is done with
                // them.
                if (isTaobaoScheme(url)) {
                    ret = true;
                } else {
                    // The SDK gets the first chance to handle the URL. Intent URLs are then forced
                    // to be consumed, and anything still unhandled falls back to WebViewClient's
                    // default, which lets the WebView load it.
                    ret = false;
                    if (loginService != null & mActivity != null) {
                        ret = tradeService.shouldOverrideUrlLoading(view, url);
                    }

                    if (url.startsWith("intent")) {
                        ret = true;
                    }

                    if (!ret) {
                        ret = super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }

            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ITUnionTradeService tradeService = TUnionSDK.getService(ITUnionTradeService.class);

            // The SDK sees finished pages only while an activity is attached.
            if (tradeService != null & mActivity != null) {
                tradeService.onPageFinished(view, url);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every activity result is also passed to the SDK login service.
        ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
        loginService.onActivityResult(requestCode, resultCode, data);
    }

    private static boolean isTaobaoScheme(String url) {
        // The prefix check is case-sensitive, so only the exact lowercase scheme matches.
        return url.startsWith("taobao:");
    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the activity only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    
}
