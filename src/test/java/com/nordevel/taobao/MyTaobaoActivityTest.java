/*
 * Follows two paths into MyTaobaoActivity: a product tap on the single tab, and the three shopping
 * rows on the mine tab. Each opened activity is checked by its title texts and by the URL its
 * taobao_webview last loaded, read through the page helper.
 */
package com.nordevel.taobao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.dornetor.fragments.SingleFragment;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying goes through the trade stand-in, which loads the item's or the given page in MyTaobaoActivity. */
public class MyTaobaoActivityTest extends AppTestBase {

    private static String page(Activity taobao) {
        return shadowOf((WebView) taobao.findViewById(R.id.taobao_webview)).getLastLoadedUrl();
    }

    @Test
    public void tappingAProductOpensItsItemPage() {
        fetchToken();
        MainActivity main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(1);
        final SingleFragment tab = main.getSingleFragment();
        // The tab builds its pages lazily, so the wait checks the array, its first entry and that
        // entry's view in turn; each check short-circuits a null that would otherwise throw.
        await(() -> tab.fragments != null && tab.fragments[0] != null && tab.fragments[0].getView() != null
                && visibleTexts(tab.fragments[0].getView()).contains("重磅白T恤"));
        RecyclerView list = (RecyclerView) tab.fragments[0].getView().findViewById(R.id.swipe_target);
        // The row at child index 1 carries the product name, and its fl_1 area is the part
        // clicked.
        assertTrue(visibleTexts(list.getChildAt(1)).contains("重磅白T恤"));
        list.getChildAt(1).findViewById(R.id.fl_1).performClick();

        Activity taobao = followNext(main);
        assertEquals(Arrays.asList("< 返回", "宝贝详情"), visibleTexts(taobao.getWindow().getDecorView()));
        assertEquals("https://item.example/item?id=523000001004", page(taobao));
    }

    @Test
    public void mineTabOpensOrdersCartAndLogistics() {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(4);
        await(() -> main.findViewById(R.id.ll_mine_order) != null);
        // The three arrays are read by the same index: row id, expected title, and URL prefix
        // after the mlapp path.
        int[] rows = {R.id.ll_mine_order, R.id.ll_mine_shoppingcart, R.id.ll_mine_logistics};
        String[] titles = {"淘宝订单", "购物车", "物流信息"};
        String[] pages = {"olist.html?spm=", "cart.html?", "olist.html?tabCode=waitConfirm"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Activity taobao = followNext(main);
            assertEquals(Arrays.asList("< 返回", titles[i]), visibleTexts(taobao.getWindow().getDecorView()));
            // startsWith leaves the rest of the query free, and the URL itself serves as the
            // failure message.
            assertTrue(page(taobao), page(taobao).startsWith("https://h5.m.taobao.com/mlapp/" + pages[i]));
        }
    }
}
