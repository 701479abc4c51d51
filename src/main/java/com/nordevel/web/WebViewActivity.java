/*
 * Hosts a web page in a WebView loaded from the intent's link, or from a search URL built from a
 * keyword, with a title bar, a progress bar, an optional article bar (favorite icon, count and
 * share) and a full-screen container for page video. Page scripts call native code through an
 * object registered as "AndroidWebView". Share requests from the page reach mHandler as message
 * 1001, which runs the share and then calls the page's named JS callback with the outcome.
 * Favorite add, delete and count requests go through NykController, and their results come back to
 * the same handler, which updates isColle, the icon and the count. initViews relies on url, tab
 * and schoolUrl being set by initIntentData first, because setWebViewJS loads url and the article
 * bar depends on schoolUrl.
 */
package com.nordevel.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.activitys.collocation.CollocationDetailActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusFav;
import com.nordevel.controller.NykController;
import com.nordevel.entity.JSActivity;
import com.nordevel.entity.SchoolSaveCountEnt;
import com.nordevel.models.ShareObject;
import com.nordevel.myview.ScrollWebView;
import com.nordevel.taobao.HandlerProductDetail;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.UmengShareUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class WebViewActivity extends MySwipeBackActivity {
    /**
     * Starting value only; initIntentData reassigns it from the "link" extra, or from the keyword
     * fallback when that extra is empty.
     */
    protected String url = "https://ai.m.taobao.com/search.html?q=新款女包&pid=mm_YOUR_PID";// 地址连接
    private String key;
    private String title ="";
    private String shareTitle = "";

    protected ScrollWebView webView;

    /**
     * Distinct page URLs in the order first finished, filled by addUrl from onPageFinished;
     * backToLoadUrl walks back through it.
     */
    private ArrayList<String> urlList;

    /**
     * Set by backToLoadUrl so the next onPageFinished does not record the URL again; reset after
     * every finished page.
     */
    private boolean isOnBack = false;

    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;
    private ImageButton ibtnRight = null;

    private RelativeLayout rly_bg;
    private FrameLayout videoview;

    /**
     * Non-null exactly while page video is shown full screen; inCustomView reads this to decide
     * what the back key does.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private MyWebChromeClient xwebchromeclient;


    private ProgressBar pg = null;
    private ImageView ivShare ;


    private RelativeLayout mLlActivitySchool;

    private TextView mTvSavecount;
    private ImageView mIvFavIcon;//收藏图标
    /**
     * Current favorite state of the article; a tap on the icon or count sends a delete when true
     * and an add when false.
     */
    private boolean isColle = false;
    private Animation slide_bottom_to_top, slide_top_to_bottom;

    private String tab;
    private String whichActivity;
    /**
     * Set whenever a favorite result arrives; onDestroy posts EventBusFav only when it is true.
     */
    private boolean isClickFav = false;

    private String schoolUrl,schoolTitle,summary,mSchoolId,jingxuan;
    private int saveCount;
    private int position;
    private int pageIndex = 0;
    private NykController nykController;
    private boolean isFavorite;
    /**
     * Set when going back on a page opened with an advertisement title; onPageFinished then
     * reloads once the history reaches its first entry.
     */
    private boolean isReload = false;

    /*外部传入的页面标题*/
    private String advertismentTitle;
    /**
     * Created during activity construction, so messages are handled on the main thread. Codes:
     * 1001 is a share request from page script, the NykController task codes carry request
     * results, and 100 shows msg.obj as a toast. Returning false leaves the Handler's own default
     * handling to run.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (1001 == msg.what) {
                //分享
                final ShareObject shareObject = (ShareObject) msg.obj;
                // At this point content holds the page's JS callback name, set in
                // nativeNanyikuShareMessage. Nothing is shared when that name is empty or the
                // share type is 0.
                final String js_share_callback = shareObject.getContent();
                if (TextUtils.isEmpty(js_share_callback) || shareObject.getShareType() == 0) {
                    return false;
                }
                // The callback name is already saved in js_share_callback, so overwriting content
                // here does not lose it.
                shareObject.setContent("男衣库");//content 原存放回调名，分享前替换为男衣库
                UmengShareUtil umengShareUtil = new UmengShareUtil(WebViewActivity.this,
                        shareObject);
                umengShareUtil.setOnShareFromJsCallbackListener(new UmengShareUtil.OnShareFromJsCallbackListener() {
                    @Override
                    public void shareSucceed() {
                        // Each outcome calls the named page function with a status ('1' on
                        // success, '0' on failure or cancel) and a message; a callback named
                        // onShare becomes javascript:onShare('1',...).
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
            }
            // This chain starts with a plain if, separate from the 1001 check above; a 1001
            // message matches none of these branches and reaches return false.
            if (NykController.TASK_FAVORITE == msg.what) {
                ResultInfo data = (ResultInfo) msg.obj;
                if (data != null) {
                    showToastShort(data.getMessage());
                    isClickFav = true;
                    // The outcome is chosen by comparing the server message text with two fixed
                    // strings; any other message only shows the toast and sets isClickFav.
                    if ("收藏文章成功".equals(data.getMessage())) {
                        isColle = true;
                        // The analytics event is sent only for articles opened with jingxuan set
                        // to "jingxuan".
                        if (!TextUtils.isEmpty(jingxuan) && "jingxuan".equals(jingxuan)) {
                            pvActivityCount("XueTangJX_Zan_All");
                        }
                        if (mIvFavIcon != null) {
                            mIvFavIcon.setImageResource(R.drawable.school_faved);
                            if (!StringUtil.isEmpty("" + mSchoolId)) {
                                // The count request also returns the favorite flag, which
                                // getPageMsg applies when TASK_GETCOUNT arrives.
                                nykController.getSaveCount("" + mSchoolId);
                            }

                        }
                    } else if ("取消收藏成功".equals(data.getMessage())) {
                        isColle = false;
                        if (mIvFavIcon != null) {
                            mIvFavIcon.setImageResource(R.drawable.school_fav);
                            nykController.getSaveCount("" + mSchoolId);
                        }

                    }
                }
            } else if (NykController.TASK_ADDFAV == msg.what) {
                ResultInfo data = (ResultInfo) msg.obj;
                if (data != null) {
                    showToastShort(data.getMessage());
                    isClickFav = true;
                    isColle = true;
                    if (!TextUtils.isEmpty(jingxuan) && "jingxuan".equals(jingxuan)) {
                        pvActivityCount("XueTangJX_Zan_All");
                    }
                    if (mIvFavIcon != null) {
                        mIvFavIcon.setImageResource(R.drawable.school_faved);
                        if (!StringUtil.isEmpty("" + mSchoolId)) {
                            nykController.getSaveCount("" + mSchoolId);
                        }
                    }
                }
            } else if (NykController.TASK_DELFAV == msg.what) {
                ResultInfo data = (ResultInfo) msg.obj;
                if (data != null) {
                    showToastShort(data.getMessage());
                    isClickFav = true;
                    isColle = false;
                    if (mIvFavIcon != null) {
                        mIvFavIcon.setImageResource(R.drawable.school_fav);
                        nykController.getSaveCount("" + mSchoolId);
                    }
                }
            } else if (NykController.TASK_GETCOUNT == msg.what) {
                // The returned flag only chooses an early return of false, which has the same
                // effect as falling through.
                if (getPageMsg(msg)) return false;
            } else if (100 == msg.what) {
                // msg.obj must be non-null here, since toString is called on it.
                showToastShort(msg.obj.toString());
            }


            return false;
        }
    });



    /**
     * Back first steps through WebView history unless video is full screen. Volume keys keep their
     * default handling. Otherwise back closes full-screen video, or ends the page with RESULT_OK.
     * For example, on an advertisement page with two history entries, back sets isReload and goes
     * back one page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !inCustomView() && webView.canGoBack()) {
            if (advertismentTitle != null) {
                isReload = true;
            }
            webView.goBack();
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP ||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            return super.onKeyDown(keyCode, event);
        }
        if (inCustomView()) {
            hideCustomView();
            return true;
        } else {
            // On leaving, the URL list and the controller reference are dropped before finish;
            // false is returned after finish.
            setResult(Activity.RESULT_OK);
            if (urlList != null) {
                urlList.clear();
            }
            urlList = null;
            nykController = null;
            finish();
        }
        return false;
    }


    /**
     * Parses the result's data JSON into SchoolSaveCountEnt, copies its favorite flag into isColle
     * and the icon, and shows the count clamped at zero, so -1 shows as 0. Returns true only when
     * the icon has already been released in onDestroy.
     */
    private boolean getPageMsg(Message msg) {
        ResultInfo data = (ResultInfo) msg.obj;
        if (data != null) {
            SchoolSaveCountEnt mEntity = mGson.fromJson(data.getData(), SchoolSaveCountEnt.class);
            if (mIvFavIcon == null)
                return true;
            isColle = mEntity.getData().isFavorite();
            if (mEntity.getData().isFavorite()) {
                mIvFavIcon.setImageResource(R.drawable.school_faved);
            } else {
                mIvFavIcon.setImageResource(R.drawable.school_fav);
            }
            mTvSavecount.setText("" + (mEntity.getData().getNewSaveCount() < 0 ? 0 : mEntity.getData().getNewSaveCount()));
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras, but initIntentData is not run again and the
        // page is not reloaded here.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // The right button's id has no case in the switch below, so this check is what makes it
        // share.
        if (v == ibtnRight) {
            shareDetailCotent();
        }
        switch (v.getId()) {
            // On advertisement pages with history the left button goes back one page and flags
            // isReload; in every other case it finishes with RESULT_OK.
            case R.id.ibtn_view_left:
                if(advertismentTitle != null){
                    if(null != webView && webView.canGoBack()){
                        if (advertismentTitle != null) {
                            isReload = true;
                        }
                        webView.goBack();
                    }else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.iv_fav_icon:
            case R.id.tv_savecount:
                // Only a logged-in user can toggle the favorite, using type 4, and only when a
                // school id is present. Without login, a login prompt dialog is shown instead.
                if (NykApplication.getInstance().isNYKLogin()) {
                    if (!StringUtil.isEmpty(mSchoolId) && !isColle) {
                        nykController.addMemberFavorite("" + mSchoolId, 4);
                    } else if (!StringUtil.isEmpty(mSchoolId) && isColle) {
                        nykController.delMemberFavorite("" + mSchoolId, 4);
                    }
                } else {
                    new NoLoginHelper(WebViewActivity.this).showMydialog();
                }
                break;
            case R.id.iv_school_share:
                shareDetailCotent();
                break;
            default:
                break;
        }
    }

    private void pvShare() {
        MobclickAgent.onEvent(this, "NYKZhuanFa_All");
    }

    private void shareDetailCotent() {
        pvShare();
        ShareObject shareObject = new ShareObject();
        shareObject.setTitle(TextUtils.isEmpty(shareTitle) ? "泡妞秘籍" : shareTitle);
        if (!StringUtil.isEmpty(url)) {
            shareObject.setImageUrl(schoolUrl);
            shareObject.setContent(schoolTitle);
            shareObject.setDescription(TextUtils.isEmpty(summary) ? "" : summary);
            shareObject.setTargetUrl(url + (url.contains("?") ? "&" : "?") + "flag=share");
            ShareView shareView = new ShareView(WebViewActivity.this, 2);
            shareView.show(shareObject);
        } else {
            showToastShort("亲,这个攻略暂时不可外传");
        }
    }

    /**
     * Reads every page setting from the intent. tab is turned from null into "" because
     * onPageFinished calls tab.equals without a null check. saveCount defaults to 10. An empty key
     * becomes a default keyword, which then fills the fallback search URL when no link is given.
     */
    @Override
    protected void initIntentData() {
        url = getIntent().getStringExtra("link");
        LogUtil.e("url-----", url);
        key = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("webTitle");
        shareTitle = getIntent().getStringExtra("shareTitle");
        tab = getIntent().getStringExtra("tab") == null?"":getIntent().getStringExtra("tab");
        schoolUrl = getIntent().getStringExtra("schoolUrl");
        schoolTitle = getIntent().getStringExtra("schoolTitle");
        summary = getIntent().getStringExtra("summary");
        mSchoolId = getIntent().getStringExtra("school_id");
        saveCount = getIntent().getIntExtra("saveCount", 10);
        isFavorite = getIntent().getBooleanExtra("isFavorite", false);
        whichActivity = getIntent().getStringExtra("whichActivity");
        position = getIntent().getIntExtra("position", 0);
        jingxuan = getIntent().getStringExtra("jingxuan");
        if(TextUtils.isEmpty(key)) key = "男装";
        if (TextUtils.isEmpty(url)) {
            url = "https://ai.m.taobao.com/search.html?q=" + key + " 男&pid=mm_YOUR_PID";
        }

        // A fresh list per read of the extras; addUrl and backToLoadUrl depend on it being
        // non-null.
        urlList = new ArrayList<String>();

        advertismentTitle = getIntent().getStringExtra("advertismentTitle");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects all WebViews in the process, not only this one; onResume resumes
        // them.
        webView.pauseTimers();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Keeps the screen on while this page is in front, such as during video playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_myweb_view);
        ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnLeft.setVisibility(View.VISIBLE);
        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        ibtnRight = (ImageButton) findViewById(R.id.ibtn_view_right);
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setImageDrawable(getResources().getDrawable(R.drawable.full_video_share));
        ibtnRight.setOnClickListener(this);
        mLlActivitySchool = (RelativeLayout) findViewById(R.id.ll_activity_school);
        mIvFavIcon = (ImageView) findViewById(R.id.iv_fav_icon);
        ivShare = (ImageView) findViewById(R.id.iv_school_share);
        mTvSavecount = (TextView) findViewById(R.id.tv_savecount);

        videoview = (FrameLayout) findViewById(R.id.video_view);

        rly_bg = (RelativeLayout) findViewById(R.id.rly_bg);

        // 255 makes the title bar background fully opaque.
        rly_bg.getBackground().setAlpha(255);
        slide_top_to_bottom = AnimationUtils.loadAnimation(NykApplication.getInstance(), R.anim.slide_top_to_bottom);
        slide_bottom_to_top = AnimationUtils.loadAnimation(NykApplication.getInstance(), R.anim.slide_bottom_to_top);

        nykController = new NykController(this, mHandler);
        // The article bar exists only for pages given a schoolUrl; for those, the count request
        // fetches the initial favorite state and number.
        if (TextUtils.isEmpty(schoolUrl)) {
            mLlActivitySchool.setVisibility(View.GONE);
        } else {
            mLlActivitySchool.setVisibility(View.VISIBLE);
            nykController.getSaveCount("" + mSchoolId);
        }
        ibtnLeft.setVisibility(View.VISIBLE);
        ibtnLeft.setOnClickListener(this);
        if (tab != null && tab.equals("school")) {
            ibtnRight.setVisibility(View.VISIBLE);
            ibtnRight.setOnClickListener(this);
        }

        mTvSavecount.setOnClickListener(this);
        mIvFavIcon.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        pg = (ProgressBar) findViewById(R.id.pg);
        webView = (ScrollWebView) findViewById(R.id.webView);
        // Called last because it installs a scroll listener that uses the article bar views and
        // loads url, so all views must be assigned first.
        setWebViewJS();
    }


    @Override
    public void onBackPressed() {
        // Hands the back action to scrollToFinishActivity from the swipe-back base class, not
        // Activity's default finish.
        scrollToFinishActivity();
    }

    /*
     * 设置WebView及JS接口
     */
    @SuppressLint("JavascriptInterface")
    private void setWebViewJS() {
        if (webView != null) {
            title = webView.getTitle();
        }
        setOnWebViewScrollListener();
        // 支持javascript
        WebSettings webSettings = webView.getSettings();
        // Page scripts, including the AndroidWebView bridge calls and the share callbacks run
        // through loadUrl("javascript:..."), need JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许打开窗口

        // Every load goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Together with overview mode, pages that declare a viewport are laid out at that width,
        // and others are zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setDomStorageEnabled(true);
        webSettings.getUserAgentString();

        xwebchromeclient = new MyWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);

        // 处理逻辑
        processLogic();

        // Registered before loadUrl so scripts on the first page can already call AndroidWebView.
        webView.addJavascriptInterface(new JavascriptInterface(), "AndroidWebView");
        webView.loadUrl(url);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Drops the current URL and loads the previous one, so the list must hold at least two
     * entries. For example, [A, B, C] becomes [A, B] and B is loaded; isOnBack stops B from being
     * added again.
     */
    private void backToLoadUrl() {
        isOnBack = true;
        urlList.remove(urlList.size() - 1);
        String url = urlList.get(urlList.size() - 1);
        webView.loadUrl(url);
    }

    protected void processLogic() {

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.e("TAG", "===> yyy onPageFinished url:" + url + ", title:" + webView.getTitle());
                    // Pages reached through backToLoadUrl are not recorded.
                    if (!isOnBack) {
                        addUrl(url);
                    }

                    isOnBack = false;
                    // Title rules: nykActivity pages show the advertisement title, except
                    // getMyPrize pages, which show the document title. Other pages show the
                    // advertisement title if set, otherwise the document title or blank.
                    if (tab.equals("nykActivity") && !url.contains("getMyPrize")) {
                        tvViewTitle.setText(advertismentTitle == null?"":advertismentTitle);
                        // After going back on such a page reaches the first history entry, the
                        // page reloads once; clearing isReload keeps it to a single reload.
                        if(isReload && !webView.canGoBack()){
                            webView.reload();
                            isReload = false;
                        }
                    }else if(tab.equals("nykActivity") && url.contains("getMyPrize"))
                    {
                        tvViewTitle.setText(webView.getTitle() == null?"":webView.getTitle());

                    }  else if(!TextUtils.isEmpty(advertismentTitle)) {
                        tvViewTitle.setText(advertismentTitle);
                    }  else if(TextUtils.isEmpty(webView.getTitle())) {
                        tvViewTitle.setText("");
                    } else if (tab.equals("school")) {
                        tvViewTitle.setText(webView.getTitle());
                    } else {
                        tvViewTitle.setText(webView.getTitle());
                    }

                }

                //页面开始加载 url 为加载的页面地址
                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // http links are also passed to loadUrl here. For http and https the method
                    // returns false, so the WebView keeps the navigation in place; any other
                    // scheme gets the default handling.
                    if (url.startsWith("http:")) {
                        view.loadUrl(url);

                    }
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        return false;
                    }
                }
            });

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If resuming the timers throws, the page is closed rather than left running with paused
        // timers.
        try {
            webView.resumeTimers();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        //通知收藏状态已变化
        if (isClickFav && !TextUtils.isEmpty(whichActivity)) {
            // Tells the calling list that favorite state changed for the item at position; sent
            // only when a favorite result arrived and the caller named itself in whichActivity.
            EventBus.getDefault().post(new EventBusFav(true, 2, position));
        }
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so nothing uses the
            // destroyed view.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        nykController = null;
        mIvFavIcon = null;
        // Wrapped in try because the article bar may already be null.
        try {
            mLlActivitySchool.clearAnimation();
            mLlActivitySchool = null;
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * Has the public void (View) form used by layout android:onClick. It clears the cache,
     * including disk files, and reloads the starting url.
     */
    public void clear(View view) {
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    /**
     * 添加URL到List中
     *
     * @param urlStr
     */
    private void addUrl(String urlStr) {
        // Linear scan for an equal string; the URL is added only if absent. With [A, B], adding A
        // changes nothing and adding C gives [A, B, C]. The list therefore holds distinct URLs in
        // first-visit order, not the true history. A null list is left alone.
        boolean isHas = false;
        if (urlList != null && urlList.size() > 0) {
            for (String mUrlStr : urlList) {
                if (mUrlStr.equals(urlStr)) {
                    isHas = true;
                    break;
                }
            }
        }
        if (!isHas) {
            if (urlList != null) {
                urlList.add(urlStr);
            }
        }
    }

    /**
     * Swaps the WebView for the video container for full-screen page video, switching orientation
     * and fullscreen window flags, and drives the progress bar.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onHideCustomView() {
            // Clears the app-wide tag that onShowCustomView set to this class's name.
            NykApplication.getInstance().setTag("");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (mLlActivitySchool.getVisibility() == View.GONE) {
                mLlActivitySchool.setVisibility(View.VISIBLE);
            }
            if (xCustomView == null) {
                return;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                videoview.removeView(xCustomView);
                xCustomView = null;
                videoview.setVisibility(View.GONE);
                // Tells the WebView the custom view is gone so its player leaves full-screen
                // state; the field is nulled first, so inCustomView already reports false.
                xCustomViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            NykApplication.getInstance().setTag(WebViewActivity.class.getSimpleName());
            // Full-screen video is forced to landscape; onHideCustomView puts portrait back.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            webView.setVisibility(View.GONE);

            videoview.setVisibility(View.VISIBLE);
            LogUtil.e("全屏", "全屏");

            if (mLlActivitySchool.getVisibility() == View.VISIBLE) {
                mLlActivitySchool.setVisibility(View.GONE);
            }

            // While a custom view is already shown, a new one is refused at once through its own
            // callback; otherwise it is shown and kept with its callback.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                videoview.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;

            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is visible with the current value below 100 and hidden at 100.
            if (newProgress < 100) {
                pg.setVisibility(View.VISIBLE);
                pg.setProgress(newProgress);
            } else {
                pg.setProgress(100);
                pg.setVisibility(View.GONE);
            }
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        // Runs the same steps as when the WebView itself ends full screen, so the state is
        // restored in one place.
        xwebchromeclient.onHideCustomView();
    }

    private void setOnWebViewScrollListener() {
        // Shows the article bar when scrolling up or on reaching the page end, and hides it when
        // scrolling down, each with a slide animation. Pages without schoolUrl never show it.
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                if (!TextUtils.isEmpty(schoolUrl) && mLlActivitySchool.getVisibility() == View.GONE) {
                    mLlActivitySchool.setVisibility(View.VISIBLE);
                    mLlActivitySchool.startAnimation(slide_bottom_to_top);
                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                LogUtil.d("上下移动","tttt" + t +"oldt" + oldt + "相减t-olt" + (t-oldt));
                if (TextUtils.isEmpty(schoolUrl)) {
                    return;
                }
                // t is the new vertical offset; t=300 with oldt=320 gives -20, an upward scroll
                // that shows the bar. A difference of 0 counts as downward and hides it.
                if (t - oldt < 0) {
                    if (mLlActivitySchool.getVisibility() == View.GONE) {
                        mLlActivitySchool.setVisibility(View.VISIBLE);
                        mLlActivitySchool.startAnimation(slide_bottom_to_top);
                    }

                } else {
                    if (mLlActivitySchool.getVisibility() == View.VISIBLE) {
                        mLlActivitySchool.setVisibility(View.GONE);
                        mLlActivitySchool.startAnimation(slide_top_to_bottom);
                    }
                }

            }
        });
    }


    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void showInfoFromJs(String id, int type) {
            Intent intent = new Intent();
            if (type == 1) {
                HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(WebViewActivity.this, "" + id, NykApplication.getInstance().getResources().getString(R.string.web_back_url));
                mhandlerProductDetail.getProductDetailMsg();
            } else if (type == 2) {
                intent.putExtra("collocationId", id);
                intent.setClass(WebViewActivity.this, CollocationDetailActivity.class);
                startActivity(intent);
            }

        }


        @android.webkit.JavascriptInterface
        public void nativeNanyikuShareMessage(String json) {
            try {
                JSActivity jsActivity = mGson.fromJson(json, JSActivity.class);
                if (!TextUtils.isEmpty(jsActivity.getJs_share_callback())) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle(jsActivity.getTitle() == null ? "男衣库" : jsActivity.getTitle());
                    shareObject.setImageUrl(jsActivity.getPic_url() == null ? "" : jsActivity.getPic_url());
                    shareObject.setDescription(jsActivity.getDescription() == null ? "男衣库给你看个好东西！" : jsActivity.getDescription());
                    shareObject.setTargetUrl(jsActivity.getPage_url() == null ? "" : jsActivity.getPage_url());

                    if (jsActivity.getAction().equals("share_weixin_moments_msg")) {
                        shareObject.setShareType(5);
                    }
                    if (jsActivity.getAction().equals("share_weibo_msg")) {
                        shareObject.setShareType(3);
                    }
                    if (jsActivity.getAction().equals("share_weixin_individual_msg")) {
                        shareObject.setShareType(4);
                    }
                    if (jsActivity.getAction().equals("share_qq_msg")) {
                        shareObject.setShareType(1);
                    }
                    if (jsActivity.getAction().equals("share_qzone_msg")) {
                        shareObject.setShareType(2);
                    }
                    shareObject.setContent(jsActivity.getJs_share_callback());

                    // Posted to mHandler so the share UI runs on the main thread rather than on
                    // the JS bridge thread.
                    Message message = new Message();
                    message.obj = shareObject;
                    message.what = 1001;//分享信息回调
                    mHandler.sendMessage(message);
                }

            } catch (Exception e) {

            }
        }

    }


}
