/*
 * Launches TaoBaoWebViewActivity twice and checks the URL its web view loads. A link extra with
 * minetype 1 is loaded as given, while a key extra alone yields a search URL.
 */
package com.nordevel.web;

import android.content.Intent;
import android.webkit.WebView;

import com.nordevel.AppTestBase;
import com.nordevel.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** TaoBaoWebViewActivity (an orders page nothing in the tree opens) loads the page it is given. */
public class TaoBaoWebViewActivityTest extends AppTestBase {

    private static String page(TaoBaoWebViewActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void loadsItsLinkOrASearchForItsKey() {
        fetchToken();
        String link = server.baseUrl() + "h5/shareSingle.do?item_id=1001";
        assertEquals(link, page(launch(TaoBaoWebViewActivity.class, new Intent().putExtra("minetype", 1).putExtra("link", link))));
        // The expected query appends " 男" to the key extra "卫衣".
        assertEquals("https://ai.m.taobao.com/search.html?q=卫衣 男&pid=YOUR_TAOBAO_PID",
                page(launch(TaoBaoWebViewActivity.class, new Intent().putExtra("key", "卫衣"))));
    }
}
