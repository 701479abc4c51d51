/*
 * Opens article pages in WebViewActivity with school extras and checks the favourite count, login
 * prompt, share popup and the page's JavaScript bridge. article builds the link from the H5 server
 * address plus the id, launches the activity, and returns once the save count is no longer "0".
 * count and page read the save text and the last loaded URL, and bridge fetches the object
 * registered as AndroidWebView.
 */
package com.nordevel.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationDetailActivity;
import com.nordevel.constant.ConfigContant;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages and school articles with a favourite heart and count, share, and the page's JS bridge. */
public class WebViewActivityTest extends AppTestBase {

    private static WebViewActivity article(String id) {
        String link = ConfigContant.getH5Server() + id;
        final WebViewActivity web = launch(WebViewActivity.class, new Intent().putExtra("link", link)
                .putExtra("tab", "school").putExtra("schoolUrl", link).putExtra("schoolTitle", "文章")
                .putExtra("school_id", id));
        assertEquals(link, page(web));
        // This wait holds only for an article whose save count is above zero when it loads.
        await(() -> !count(web).equals("0"));
        return web;
    }

    private static String page(WebViewActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String count(WebViewActivity web) {
        return ((TextView) web.findViewById(R.id.tv_savecount)).getText().toString();
    }

    private static WebViewActivity.JavascriptInterface bridge(WebViewActivity web) {
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The cast needs a WebViewActivity.JavascriptInterface registered under that name; the
        // tests then call its methods directly, as page script would.
        return (WebViewActivity.JavascriptInterface) shadowOf(view).getJavascriptInterface("AndroidWebView");
    }

    @Test
    public void articleCountFavouriteAndShare() {
        fetchToken();
        WebViewActivity web = article("701");
        web.findViewById(R.id.iv_fav_icon).performClick();
        Dialog askLogin = ShadowDialog.getLatestDialog();
        // Before loginDemo, the favourite tap shows the login prompt and leaves the count as it
        // is.
        assertTrue(visibleTexts(askLogin.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));

        web.findViewById(R.id.ibtn_view_right).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The QQ share target reports success by toast after a short advance.
        share.getContentView().findViewById(R.id.tv_share_qq).performClick();
        advance(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity is opened after loginDemo, so its count is read anew rather than
        // reused.
        loginDemo();
        final WebViewActivity member = article("701");
        // The count read here is the base: favouriting raises it by one, e.g. 5 to 6, and a tap on
        // the count text takes it back to 5, each with its own toast.
        final int saves = Integer.parseInt(count(member));
        member.findViewById(R.id.iv_fav_icon).performClick();
        await(() -> count(member).equals(String.valueOf(saves + 1)));
        assertEquals("收藏文章成功", ShadowToast.getTextOfLatestToast());
        member.findViewById(R.id.tv_savecount).performClick();
        await(() -> count(member).equals(String.valueOf(saves)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageBridgeOpensProductsAndOutfitsAndShares() {
        fetchToken();
        final WebViewActivity web = article("700");
        WebViewActivity.JavascriptInterface js = bridge(web);

        // Type 1 takes a product id: 1001 opens MyTaobaoActivity on its item URL, while 0000 gives
        // the off-shelf toast instead of a new screen.
        js.showInfoFromJs("1001", 1);
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Activity taobao = followNext(web);
        assertTrue(taobao instanceof MyTaobaoActivity);
        assertEquals("https://item.example/item?id=523000001001",
                shadowOf((WebView) taobao.findViewById(R.id.taobao_webview)).getLastLoadedUrl());
        js.showInfoFromJs("0000", 1);
        await(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));

        // Type 2 starts CollocationDetailActivity with the id as its collocationId extra;
        // getNextStartedActivity also takes that intent off the queue, unlike the peek above.
        js.showInfoFromJs("501", 2);
        Intent outfit = shadowOf(web).getNextStartedActivity();
        assertEquals(CollocationDetailActivity.class.getName(), outfit.getComponent().getClassName());
        assertEquals("501", outfit.getStringExtra("collocationId"));

        // The message is a JSON string; its js_share_callback name is called back through a
        // javascript: URL with '1' and the success text, so the last loaded URL shows the call.
        js.nativeNanyikuShareMessage("{\"action\":\"share_weixin_moments_msg\",\"title\":\"穿搭\","
                + "\"page_url\":\"" + page(web) + "\",\"js_share_callback\":\"onShared\"}");
        await(() -> "javascript:onShared('1','成功')".equals(page(web)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
