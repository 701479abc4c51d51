/*
 * Checks three outfit lists. The first is an outfit theme reached from its row on the home tab.
 * The second is a category reached from a home banner page. The third is the RecyclerView grid
 * variant for a category. pageToEnd taps the list footer until it reads as ended and records the
 * row count after each tap, so paging is checked as one string. dragUp replays a finger drag for
 * the grid, which loads more on scroll. The last check shows that an empty category gives a toast
 * and leaves no loading dialog showing.
 */
package com.nordevel.activitys.collocation;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An outfit theme from the home row, a category's outfits from a home banner, and the grid variant. */
public class CollocationListsTest extends AppTestBase {

    /**
     * Unlike a prefix match, the text must equal the given string exactly.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps "点击加载更多" until the footer says the list has ended; returns the row counts seen. */
    private static String pageToEnd(final ListView list) {
        final TextView footer = (TextView) list.findViewById(R.id.lib_footer_text);
        StringBuilder rows = new StringBuilder().append(list.getAdapter().getCount());
        while (!"我是有底线滴~".equals(footer.getText().toString())) {
            final int before = list.getAdapter().getCount();
            ((View) footer.getParent()).performClick();
            // The wait ends on either a new row count or the end text, so a tap that loads nothing
            // does not stall the loop.
            await(() -> list.getAdapter().getCount() != before || "我是有底线滴~".equals(footer.getText().toString()));
            rows.append(",").append(list.getAdapter().getCount());
        }
        return rows.toString();
    }

    /** A finger drags the list up by most of its height and lets go. */
    private static void dragUp(View list) {
        // Every event shares the down time t. Moves run from y 390 to 50 in steps of 10, each 10
        // ms later than the last, ending with the finger lifted at y 40 at t + 1000.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y > 40; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 40, 0));
        // The long advance lets the scroll settle and any load it started finish.
        advance(500);
    }

    @Test
    public void themeFromHomeShowsLooksWithTheirItemsPageByPageAndAnItemOpensToBuy() {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        final View home = main.findViewById(R.id.fly_main_content);
        await(() -> withText(home, "简约通勤") != null);
        View row = withText(home, "简约通勤");
        // The walk climbs from the theme title up its parents until a view contains iv_brand_big,
        // which is the theme's row.
        while (row.findViewById(R.id.iv_brand_big) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_brand_big).performClick();
        final CollocationThemeActivity theme = (CollocationThemeActivity) followNext(main);
        final ListView list = (ListView) theme.findViewById(R.id.lv_list);
        await(() -> list.getAdapter().getCount() == 5 + 2); // header, 5 looks, footer
        assertEquals("简约通勤", ((TextView) withText(theme.findViewById(R.id.tv_collocation_theme_title), "简约通勤")).getText());
        // Child 0 is the header, so child 1 is the first look, and its gallery lists each item's
        // name followed by its price.
        LinearLayout gallery = (LinearLayout) list.getChildAt(1).findViewById(R.id.id_gallery);
        assertEquals(Arrays.asList("修身牛仔裤", "￥199.00", "复古慢跑鞋", "￥279.00", "纯棉圆领T恤", "￥59.00"), visibleTexts(gallery));
        // 11 looks of the style, 5 a page; after the last page the pull header is not left loading
        assertEquals("7,12,13,13", pageToEnd(list));
        // After the last page, the pull header must be back at its idle tip.
        assertEquals("下拉刷新", ((TextView) theme.findViewById(R.id.lib_header_tip)).getText().toString());

        gallery.getChildAt(0).performClick();
        await(() -> shadowOf(theme).peekNextStartedActivity() != null);
        Intent buy = shadowOf(theme).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), buy.getComponent().getClassName());
        // The first gallery child, 修身牛仔裤, opens with this taobaoId.
        assertEquals("523000001019", buy.getStringExtra("taobaoId"));
    }

    @Test
    public void categoryFromBannerAndGridVariantPageToTheEnd() {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        final ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.frag_pic_spv);
        await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The jump is instant, with no smooth scroll, so the page is in place after the short
        // advance.
        pager.setCurrentItem(6, false); // 简约风格, an outfit category
        advance(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is on screen, and
            // only that page is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        CollocationListActivity category = (CollocationListActivity) followNext(main);
        final ListView rows = (ListView) category.findViewById(R.id.scroll_view);
        // Five rows come from 10 outfits two to a row. With 11 outfits, the next page adds a sixth
        // row, giving "7,8,8".
        await(() -> rows.getAdapter().getCount() == 5 + 2); // 10 outfits, two a row
        assertTrue(visibleTexts(category.findViewById(R.id.tv_title)).contains("简约风格"));
        assertEquals("7,8,8", pageToEnd(rows));

        Intent intent = new Intent().putExtra("kind", "1").putExtra("classify_id", "1").putExtra("classify_name", "简约");
        CollocationRecycleViewActivity grid = launch(CollocationRecycleViewActivity.class, intent);
        final RecyclerView rv = (RecyclerView) grid.findViewById(R.id.slv_collo_list);
        // The adapter holds the 10 outfits plus one more item.
        await(() -> rv.getAdapter().getItemCount() == 10 + 1);
        advance(100);
        assertTrue(visibleTexts(grid.getWindow().getDecorView()).containsAll(Arrays.asList("简约", "夏日海边，轻松出街。", "3件")));
        for (int k = 0; k < 3; k++) {
            // Three drags scroll to the end of the grid so it loads the next page, which brings in
            // one more outfit.
            dragUp(rv);
        }
        await(() -> rv.getAdapter().getItemCount() == 11 + 1);

        // a category with no outfits: the toast, and the loading dialog goes away
        int toasts = ShadowToast.shownToastCount();
        launch(CollocationRecycleViewActivity.class, new Intent().putExtra("classify_id", "99").putExtra("classify_name", "无"));
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("亲，暂时没有更多的了", ShadowToast.getTextOfLatestToast());
        advance(100);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog is taken to be the loading dialog, and it must be dismissed once the
        // empty reply has been handled.
        assertFalse(progress.isShowing());
    }
}
