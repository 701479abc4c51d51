/*
 * Shows a web page inside a swipe-back activity and ties it to native favorite, share and detail
 * screens. initIntentData reads the link and display options from the launching Intent, falling
 * back to a keyword search URL. initViews binds the title bar and the favorite and share controls,
 * configures the ScrollWebView through setWebViewJS and processLogic, and then loads the URL. Page
 * script can call JavascriptInterface to open detail screens or start a share, which is handed to
 * mHandler. mHandler also takes NykController replies for favorite add, remove and count, keeping
 * isColle, the icon and the count label in step; onDestroy broadcasts the final favorite state
 * over EventBus.
 */
package com.nordevel.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.activitys.collocation.CollocationDetailActivity;
import com.nordevel.activitys.single.NewProductDetailActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusFav;
import com.nordevel.controller.NykController;
import com.nordevel.entity.JSActivity;
import com.nordevel.entity.SchoolSaveCountEnt;
import com.nordevel.models.ShareObject;
import com.nordevel.myview.ScrollWebView;
import com.nordevel.myview.TitleView;
import com.nordevel.taobao.HandlerProductDetail;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.UmengShareUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class TaoBaoWebViewActivity extends MySwipeBackActivity {

    protected ScrollWebView webView;
    /**
     * Overwritten in initIntentData by the "link" extra or by a built search URL, so this value
     * only matters before that method runs.
     */
    protected String url = "https://ai.m.taobao.com/search.html?q=新款女包&pid=YOUR_TAOBAO_PID";
    private String key, tab, schoolUrl, schoolTitle, mSchoolId, whichActivity;
    private int saveCount, position;
    private boolean isFavorite;
    private String taobaoId;
    private int minetype;
    private String title = "";
    private TitleView tv_title;
    /**
     * Set by backToLoadUrl so that the next onPageFinished does not append the URL it reloads;
     * onPageFinished clears it again.
     */
    private boolean isOnBack = false;
    /**
     * Distinct finished URLs in first-seen order, filled by addUrl; it is created in
     * initIntentData and cleared and set to null when onKeyDown closes the screen.
     */
    private ArrayList<String> urlList;
    private ProgressBar pg = null;
    private Map<String, String> exParams;
    private String advertismentTitle;
    private ImageView mIvFavIcon, ivShare;
    /**
     * Favorite state of the item with mSchoolId, set from count, add and remove replies; a tap on
     * the favorite controls removes when true and adds when false.
     */
    private boolean isColle = false;
    private TextView mTvSavecount;
    private NykController nykController;
    /**
     * Becomes true after any add or remove reply, so onDestroy knows the user changed the favorite
     * and must broadcast it.
     */
    private boolean isClickFav = false;
    private FrameLayout videoview;
    private RelativeLayout rly_bg;
    private MyWebChromeClient xwebchromeclient;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private int pageIndex = 0;
    /**
     * jingxuan 为 "jingxuan" 时统计精选点赞
     */
    private String jingxuan;
    /**
     * Set when stepping back inside an advertisement page; onPageFinished reloads once the WebView
     * has no history left and then clears it.
     */
    private boolean isReload = false;
    private WebViewClient mWebViewClient;// webview　pageloading事件监听

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Return value of the key handler: true consumes the key, false lets it propagate.
        boolean melee = true;
        // Back with page history steps back in the WebView instead of closing; with an
        // advertisement title it also flags a reload for when the first page is reached.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (advertismentTitle != null) {
                isReload = true;
            }
            webView.goBack();

        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            // Volume keys go to the default handling so the system volume still changes.
            melee = super.onKeyDown(keyCode, event);

        } else if (inCustomView()) {
            hideCustomView();
        } else {
            // Any other key, including back with no history left, reports RESULT_OK and finishes;
            // urlList and the controller are released first, and addUrl checks for a null list for
            // that reason.
            setResult(RESULT_OK);
            urlList.clear();
            urlList = null;
            nykController = null;
            finish();
            melee = false;
        }
        return melee;
    }

    /**
     * Parses the count reply's data JSON into SchoolSaveCountEnt, sets isColle and the icon, and
     * shows the count clamped at zero, so -3 shows as 0. Returns true only when mIvFavIcon is
     * already null (as after onDestroy), in which case nothing is updated; a null result returns
     * false.
     */
    private boolean getPageMsg(Message msg) {
        boolean melee = false;
        ResultInfo resultInfo = (ResultInfo) msg.obj;
        if (resultInfo != null) {
            SchoolSaveCountEnt entity = mGson.fromJson(resultInfo.getData(),
                    SchoolSaveCountEnt.class);
            if (mIvFavIcon == null) {
                melee = true;
            } else {
                isColle = entity.getData().isFavorite();
                if (entity.getData().isFavorite()) {
                    mIvFavIcon.setImageResource(R.drawable.school_faved);
                } else {
                    mIvFavIcon.setImageResource(R.drawable.school_fav);
                }
                mTvSavecount
                        .setText(""
                                + (entity.getData().getNewSaveCount() < 0 ? 0
                                : entity.getData().getNewSaveCount()));
            }
        }
        return melee;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);// 重新设置Intent　后面取的就是重新设置的
    }

    @Override
    public void onClick(View v) {
        // The title-bar share image is matched by identity before the id switch, so it shares even
        // though it has no case below.
        if (v == tv_title.getShareImg()) {
            shareDetailCotent();
        }
        switch (v.getId()) {

            // Both favorite controls toggle the same way: add when not favorited, remove when
            // favorited, with type 4. Nothing is sent for an empty mSchoolId, and a logged-out
            // user gets the login dialog instead. The reply arrives in mHandler.
            case R.id.iv_fav_icon:
            case R.id.tv_savecount:
                if (NykApplication.getInstance().isNYKLogin()) {
                    if (!StringUtil.isEmpty(mSchoolId) && !isColle) {
                        nykController.addMemberFavorite("" + mSchoolId, 4);
                    } else if (!StringUtil.isEmpty(mSchoolId) && isColle) {
                        nykController.delMemberFavorite("" + mSchoolId, 4);
                    }
                } else {
                    new NoLoginHelper(TaoBaoWebViewActivity.this).showMydialog();
                }
                break;

            case R.id.iv_school_share:
                shareDetailCotent();
                break;

            // In advertisement mode the title-bar back steps through page history like the
            // hardware key; otherwise, or with no history, it closes with RESULT_OK.
            case R.id.btnBack:
                if (advertismentTitle != null) {
                    if (webView != null && webView.canGoBack()) {
                        if (advertismentTitle != null) {
                            isReload = true;
                        }
                        webView.goBack();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Counts a share tap as a MobclickAgent analytics event.
     */
    private void pvShare() {
        MobclickAgent.onEvent(this, "NYKZhuanFa_All");
    }

    /**
     * Builds the share from schoolTitle (with a fixed fallback title), schoolUrl as image and the
     * current url plus "&flag=share" as link, then shows ShareView; an empty url only shows a
     * toast.
     */
    private void shareDetailCotent() {
        pvShare();
        ShareObject shareContent = new ShareObject();
        shareContent.setTitle(TextUtils.isEmpty(schoolTitle) ? "泡妞秘籍" : schoolTitle);
        if (!StringUtil.isEmpty(url)) {
            shareContent.setImageUrl(schoolUrl);
            shareContent.setContent(schoolTitle);
            shareContent.setTargetUrl(url + "&flag=share");
            ShareView sharePopwindow = new ShareView(this, 2);
            sharePopwindow.show(shareContent);
        } else {
            showToastShort("亲,这个攻略暂时不可外传");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initIntentData() {
        // May be null or empty here; the fallback below replaces it before anything is loaded.
        url = getIntent().getStringExtra("link");
        taobaoId = getIntent().getStringExtra("taobaoId");
        minetype = getIntent().getIntExtra("minetype", 0);
        LogUtil.e("url-----", url);
        key = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("webTitle");
        // Defaults to an empty string so the tab.equals calls in onPageFinished always have a
        // non-null receiver.
        tab = getIntent().getStringExtra("tab") == null ? ""
                : getIntent().getStringExtra("tab");
        schoolUrl = getIntent().getStringExtra("schoolUrl");
        schoolTitle = getIntent().getStringExtra("schoolTitle");
        mSchoolId = getIntent().getStringExtra("school_id");
        // Read with a default of 10 when the extra is absent.
        saveCount = getIntent().getIntExtra("saveCount", 10);
        isFavorite = getIntent().getBooleanExtra("isFavorite", false);
        whichActivity = getIntent().getStringExtra("whichActivity");
        position = getIntent().getIntExtra("position", 0);
        jingxuan = getIntent().getStringExtra("jingxuan");
        // The default keyword is used only when building the search URL below.
        if (TextUtils.isEmpty(key)) {
            key = "男装";
        }
        // Without a link, the search URL is built from key: the keyword goes into the q parameter
        // followed by a fixed extra term and the pid parameter.
        if (TextUtils.isEmpty(url)) {
            url = "https://ai.m.taobao.com/search.html?q=" + key + " 男&pid=YOUR_TAOBAO_PID";
        }
        urlList = new ArrayList<String>();
        advertismentTitle = getIntent().getStringExtra("advertismentTitle");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume resumes them.
        webView.pauseTimers();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myweb_view);
        tv_title = (TitleView) findViewById(R.id.tv_title);
        exParams = new HashMap<String, String>();
        mIvFavIcon = (ImageView) findViewById(R.id.iv_fav_icon);
        ivShare = (ImageView) findViewById(R.id.iv_school_share);
        mTvSavecount = (TextView) findViewById(R.id.tv_savecount);
        videoview = (FrameLayout) findViewById(R.id.video_view);
        rly_bg = (RelativeLayout) findViewById(R.id.rly_bg);
        // Alpha 255 makes the background drawable fully opaque.
        rly_bg.getBackground().setAlpha(255);
        // Replies from the controller arrive in mHandler, which as a field initializer already
        // exists at this point.
        nykController = new NykController(this, mHandler);
        // The count request runs only for pages opened with schoolUrl and is keyed by mSchoolId.
        if (!TextUtils.isEmpty(schoolUrl))
        {
            nykController.getSaveCount("" + mSchoolId);
        }
        tv_title.getBackBtn().setVisibility(View.VISIBLE); // 标题栏默认显示后退按钮
        tv_title.getBackBtn().setOnClickListener(this);

        if (tab != null && tab.equals("school")) {
            tv_title.getShareImg().setVisibility(View.GONE); // 学堂页面隐藏标题栏分享按钮
            tv_title.getShareImg().setOnClickListener(this);
        }
        mTvSavecount.setOnClickListener(this);
        mIvFavIcon.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        pg = (ProgressBar) findViewById(R.id.pg);
        // setWebViewJS must run before gotoTaobao: it finds webView and installs the clients, so
        // loading first would skip the progress, title and history callbacks.
        setWebViewJS();
        gotoTaobao();
    }

    @Override
    public void onBackPressed() {
        // Back presses that reach here close through the base class's swipe-out finish.
        scrollToFinishActivity();
    }

    @SuppressLint("JavascriptInterface")
    private void setWebViewJS() {
        webView = (ScrollWebView) findViewById(R.id.webView);
        if (webView != null) {
            title = webView.getTitle();
        }
        setOnWebViewScrollListener();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 允许载入 JS 脚本
        webSettings.setAllowContentAccess(true);// 允许访问 content URL
        // Lets page script open windows via window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load come from the network, ignoring cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认文本编码
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true); // 支持 viewport
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); // 支持缩放

        /** 允许访问文件系统 **/
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.getUserAgentString();
        xwebchromeclient = new MyWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        // Installs the WebViewClient that keeps the URL history and the title.
        processLogic();
        /** 添加和JS互通类 **/
        webView.addJavascriptInterface(new JavascriptInterface(),
                "AndroidWebView");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    // 清除缓存并重新加载当前 url
    public void clear(View view) {
        // clearCache(true) also removes disk files; the reload uses the url field, the start link
        // rather than the current page.
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    /**
     * Drops the newest entry and loads the one before it, e.g. [A, B, C] becomes [A, B] and loads
     * B. Needs at least two entries in urlList.
     */
    private void backToLoadUrl() {
        isOnBack = true;
        urlList.remove(urlList.size() - 1);
        // This local shadows the url field, so the start link stays unchanged.
        String url = urlList.get(urlList.size() - 1);
        webView.loadUrl(url);
    }

    /**
     * 设置页面加载监听
     */
    protected void processLogic() {
        if (webView != null) {
            mWebViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.e("TAG", "===> yyy onPageFinished url:" + url + ", title:" + webView.getTitle());
                    // After backToLoadUrl the finished URL is already listed, so it is not
                    // appended again.
                    if (!isOnBack) {
                        addUrl(url);
                    }
                    isOnBack = false;
                    // Title priority: nykActivity pages other than the prize page show the
                    // advertisement title, and the prize page shows the page title; otherwise the
                    // advertisement title if set, blank for a page without a title, the page title
                    // in the school tab, a fixed label when the title contains the mobile site
                    // host, else the page title.
                    if (tab.equals("nykActivity") && !url.contains("getMyPrize")) {
                        tv_title.setTitle(advertismentTitle == null ? "" : advertismentTitle);
                        // After a back step lands on the first page of an advertisement, it is
                        // reloaded once and the flag is cleared.
                        if (isReload && !webView.canGoBack()) {
                            webView.reload();
                            isReload = false;
                        }
                    } else if (tab.equals("nykActivity") && url.contains("getMyPrize")) {
                        tv_title.setTitle(webView.getTitle() == null ? "" : webView.getTitle());
                    } else if (!TextUtils.isEmpty(advertismentTitle)) {
                        tv_title.setTitle(advertismentTitle);
                    } else if (TextUtils.isEmpty(webView.getTitle())) {
                        tv_title.setTitle("");
                    } else if (tab.equals("school")) {
                        tv_title.setTitle(webView.getTitle());
                    } else if (webView.getTitle().contains("m.taobao.com")) {
                        tv_title.setTitle("淘宝网触屏版");
                    } else {
                        tv_title.setTitle(webView.getTitle());
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // http: links are loaded explicitly; both http: and https: then return false
                    // so the WebView keeps them, and other schemes get the default handling.
                    if (url.startsWith("http:")) {
                        view.loadUrl(url);
                    }
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };
            webView.setWebViewClient(mWebViewClient);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If resuming timers throws, the screen is closed rather than left with a broken
            // WebView.
            webView.resumeTimers();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The final favorite state is broadcast only when the user toggled it and the caller set
        // whichActivity; 2 and position travel with it to the receivers.
        if (isClickFav && !TextUtils.isEmpty(whichActivity)) {
            EventBus.getDefault().post(new EventBusFav(isColle, 2, position));
        }
        if (webView != null) {
            // Child views are removed and the WebView destroyed before super, then the field is
            // nulled.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        nykController = null;
        mIvFavIcon = null;
        super.onDestroy();
    }

    /**
     * 记录加载过的 url，已存在的不重复添加
     *
     * @param url
     */
    private void addUrl(String url) {
        // Linear scan by equals: an already listed URL is not added again and keeps its first
        // position, so finishing A again on [A, B] leaves [A, B].
        boolean isHas = false;
        if (urlList != null && urlList.size() > 0) {
            for (String str : urlList) {
                if (str.equals(url)) {
                    isHas = true;
                    break;
                }
            }
        }
        if (!isHas && urlList != null) {
            urlList.add(url);
        }
    }

    public boolean inCustomView() {
        // True while xCustomView holds a full-screen view; onKeyDown then hides it instead of
        // closing.
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Below 100 the bar shows with the value, e.g. 40 shows at 40; at 100 it is set full
            // and hidden.
            if (newProgress < 100) {
                pg.setVisibility(View.VISIBLE);
                pg.setProgress(newProgress);
            } else {
                pg.setProgress(100);
                pg.setVisibility(View.GONE);
            }
        }
    }

    // 供页面 JS 调用的接口
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void showInfoFromJs(String id, int type) {
            Intent intent = new Intent();
            if (type == 1) {
                intent.putExtra("productId", id);
                intent.setClass(TaoBaoWebViewActivity.this, NewProductDetailActivity.class);
                HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(
                        TaoBaoWebViewActivity.this, id,
                        NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                mhandlerProductDetail.getProductDetailMsg();
            } else if (type == 2) {
                intent.putExtra("collocationId", id);
                intent.setClass(TaoBaoWebViewActivity.this, CollocationDetailActivity.class);
            }
            startActivity(intent);
        }

        /**
         * 页面调起分享，参数为 JSON 字符串，字段：
         * "action": share_weixin_moments_msg(朋友圈) / share_weixin_individual_msg(微信好友) /
         * share_weibo_msg(新浪微博) / share_qq_msg(QQ好友) / share_qzone_msg(QQ空间)，
         * "title", "page_url", "pic_url", "description",
         * "js_share_callback": 分享结果回调的 JS 方法名，为空时不分享
         */
        @android.webkit.JavascriptInterface
        public void nativeNanyikuShareMessage(String result) {
            // Any parse or field error, including a missing action, is swallowed by the catch, so
            // bad input from the page does nothing.
            try {
                JSActivity jsActivity = mGson.fromJson(result, JSActivity.class);
                // Without a callback name no share starts, since the result could not be reported
                // back.
                if (!TextUtils.isEmpty(jsActivity.getJs_share_callback())) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle(jsActivity.getTitle() == null ? "男衣库" : jsActivity.getTitle());
                    shareObject.setImageUrl(jsActivity.getPic_url() == null ? "" : jsActivity.getPic_url());
                    shareObject.setDescription(jsActivity.getDescription() == null ? "男衣库给你看个好东西！" : jsActivity.getDescription());
                    shareObject.setTargetUrl(jsActivity.getPage_url() == null ? "" : jsActivity.getPage_url());
                    // Action to share type: moments 5, weibo 3, individual 4, qq 1, qzone 2. An
                    // unmatched action leaves the type as ShareObject sets it, and mHandler skips
                    // type 0.
                    if (jsActivity.getAction().equals(
                            "share_weixin_moments_msg")) {
                        shareObject.setShareType(5);
                    }
                    if (jsActivity.getAction().equals("share_weibo_msg")) {
                        shareObject.setShareType(3);
                    }
                    if (jsActivity.getAction().equals(
                            "share_weixin_individual_msg")) {
                        shareObject.setShareType(4);
                    }
                    if (jsActivity.getAction().equals("share_qq_msg")) {
                        shareObject.setShareType(1);
                    }
                    if (jsActivity.getAction().equals("share_qzone_msg")) {
                        shareObject.setShareType(2);
                    }
                    // The callback name travels in the content field; mHandler reads it back and
                    // then replaces the content.
                    shareObject.setContent(jsActivity.getJs_share_callback());
                    Message mMessage = new Message();
                    mMessage.obj = shareObject;
                    mMessage.what = 1001;
                    // JavaScript interface calls run on a WebView background thread, so the share
                    // is posted to mHandler to run on the thread that created it.
                    mHandler.sendMessage(mMessage);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created with the activity and dispatches on msg.what: 1001 for page-started shares, the
     * NykController task codes for favorite and count replies, and 100 for a toast. Returning
     * false lets the Handler's own handleMessage run too.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (1001 == msg.what) {
                final ShareObject shareObject = (ShareObject) msg.obj;
                final String js_share_callback = shareObject.getContent();
                if (!TextUtils.isEmpty(js_share_callback)) {
                    // Type 0 means no target, so nothing is shared; every other type shares and
                    // reports back to the page.
                    switch (shareObject.getShareType()) {
                        case 0:
                            break;
                        default:
                            // Content held the callback name and is replaced by a fixed text
                            // before sharing.
                            shareObject.setContent("男衣库");
                            UmengShareUtil umengShareUtil = new UmengShareUtil(TaoBaoWebViewActivity.this, shareObject);
                            umengShareUtil.setOnShareFromJsCallbackListener(new UmengShareUtil.OnShareFromJsCallbackListener() {
                                @Override
                                public void shareSucceed() {
                                    // Calls the page's callback with a status and a text, e.g.
                                    // callback onShare gives javascript:onShare('1', text) on
                                    // success; failure and cancel pass '0'.
                                    webView.loadUrl("javascript:" + js_share_callback + "('1','成功')");
                                }

                                @Override
                                public void shareFail() {
                                    webView.loadUrl("javascript:" + js_share_callback + "('0','失败')");
                                }

                                @Override
                                public void shareCancle() {
                                    webView.loadUrl("javascript:" + js_share_callback + "('0','取消')");
                                }
                            });
                            umengShareUtil.ShareTotherApp();
                            break;
                    }
                }
            }
            // One reply for both add and remove, told apart by comparing the message with two
            // fixed texts; any other message only shows the toast.
            if (NykController.TASK_FAVORITE == msg.what) {
                ResultInfo result = (ResultInfo) msg.obj;
                if (result != null) {
                    showToastShort(result.getMessage());
                    isClickFav = true;
                    if ("收藏文章成功".equals(result.getMessage())) {
                        isColle = true;
                        if (!TextUtils.isEmpty(jingxuan)) {
                            if ("jingxuan".equals(jingxuan)) {
                                // The featured-like analytics event fires only when the jingxuan
                                // extra equals "jingxuan".
                                pvActivityCount("XueTangJX_Zan_All");
                            }
                        }
                        if (mIvFavIcon != null) {
                            mIvFavIcon.setImageResource(R.drawable.school_faved);
                            if (!StringUtil.isEmpty("" + mSchoolId)) {
                                // The count is requested again so the label matches the server
                                // after the change.
                                nykController.getSaveCount("" + mSchoolId);
                            }
                        }
                    } else if ("取消收藏成功".equals(result.getMessage())) {
                        isColle = false;
                        if (mIvFavIcon != null) {
                            mIvFavIcon.setImageResource(R.drawable.school_fav);
                            nykController.getSaveCount("" + mSchoolId);
                        }
                    }
                }
            } else if (NykController.TASK_ADDFAV == msg.what) {
                ResultInfo result = (ResultInfo) msg.obj;
                if (result != null) {
                    showToastShort(result.getMessage());
                    isClickFav = true;
                    isColle = true;
                    if (!TextUtils.isEmpty(jingxuan)) {
                        if ("jingxuan".equals(jingxuan)) {
                            pvActivityCount("XueTangJX_Zan_All");
                        }
                    }
                    if (mIvFavIcon != null) {
                        mIvFavIcon.setImageResource(R.drawable.school_faved);
                        if (!StringUtil.isEmpty("" + mSchoolId)) {
                            nykController.getSaveCount("" + mSchoolId);
                        }
                    }
                }
            } else if (NykController.TASK_DELFAV == msg.what) {
                ResultInfo result = (ResultInfo) msg.obj;
                if (result != null) {
                    showToastShort(result.getMessage());
                    isClickFav = true;
                    isColle = false;
                    if (mIvFavIcon != null) {
                        mIvFavIcon.setImageResource(R.drawable.school_fav);
                        nykController.getSaveCount("" + mSchoolId);
                    }
                }
            } else if (NykController.TASK_GETCOUNT == msg.what) {// 收藏数与收藏状态
                if (getPageMsg(msg)) {
                }
            } else if (100 == msg.what) {

                // Message 100 shows its object's text as a toast.
                showToastShort(msg.obj.toString());
            }
            return false;
        }
    });

    /**
     * 设置页面滑动的监听
     */
    private void setOnWebViewScrollListener() {
        // The listener only logs the vertical delta, e.g. t 300 and oldt 320 give -20 while
        // scrolling up.
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                LogUtil.d("上下移动", "tttt" + t + "oldt" + oldt + "相减t-olt" + (t - oldt));
                if (!TextUtils.isEmpty(schoolUrl) && t - oldt < 0) {
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                if (!TextUtils.isEmpty(schoolUrl)) {
                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * Loads the start url built or read in initIntentData.
     */
    private void gotoTaobao() {
        webView.loadUrl(url);
    }
}
