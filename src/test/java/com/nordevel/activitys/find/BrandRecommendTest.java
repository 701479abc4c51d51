/*
 * Follows two brand lists that open from the home screen. One is the recommended-brand list, which
 * pages through brands with their tags and opens a brand's items; those items sort by price,
 * filter by colour in a drawer, and ask a guest to log in before a like. The other is a brand list
 * split into two tabs, which pages four items at a time. Both tests wait until the home screen's
 * brand images have click listeners before tapping them, and follow each started screen with
 * followNext.
 */
package com.nordevel.activitys.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetor.activities.BrandRecommendListActivity;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.HandpickListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recommended brands with their tags, paged; a brand opens its items, sorted and filtered. */
@Config(qualifiers = "h2000dp")
public class BrandRecommendTest extends AppTestBase {

    /**
     * The load-more footer takes clicks on the parent of its text view.
     */
    private static void tapFooter(ListView list) {
        ((View) list.findViewById(R.id.lib_footer_text).getParent()).performClick();
    }

    /**
     * Searches depth-first, in child order, and returns the first TextView whose full text
     * matches, or null when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** DrawerLayout slides on draw (computeScroll): draw while the clock runs until it settles. */
    private static void slide(Activity a) {
        // A small bitmap is enough, because only the draw calls matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms each give the drawer 640 ms of clock time to finish its slide.
        for (int i = 0; i < 40; i++) {
            advance(16);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void brandsPageOnAndABrandsItemsSortAndFilter() throws Exception {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        // The home screen fills in its brand images after loading, so the image must exist and
        // have a click listener before it can be tapped.
        await(() -> main.findViewById(R.id.iv_brand_small_4) != null && main.findViewById(R.id.iv_brand_small_4).hasOnClickListeners());
        main.findViewById(R.id.iv_brand_small_4).performClick();
        final BrandRecommendActivity brands = (BrandRecommendActivity) followNext(main);
        final ListView list = (ListView) brands.findViewById(R.id.list_view);
        await(() -> visibleTexts(list).contains("木森"));
        List<String> page1 = visibleTexts(list);
        // Starting from the brand name, the next six texts are the brand's age range, price range,
        // description and two tags.
        assertEquals(Arrays.asList("木森", "18-25", "¥99-299", "日系简约基础款，面料舒适。", "日系", "简约"),
                page1.subList(page1.indexOf("木森"), page1.indexOf("木森") + 6));
        // The brand "青禾" appears only on the second page.
        assertTrue(page1.contains("伦敦雾") && !page1.contains("青禾") && page1.contains("点击加载更多"));
        tapFooter(list);
        await(() -> visibleTexts(list).contains("石纹"));
        // After page two the footer shows its end text.
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("木森", "青禾", "我是有底线滴~")));

        // a brand opens its items, newest first; price sorts them, the drawer filters by colour
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        // followNext returns the items screen that the brand row started.
        final Activity items = followNext(brands);
        assertTrue(items instanceof BrandRecommendListActivity);
        final ListView goods = (ListView) items.findViewById(R.id.list_view);
        await(() -> visibleTexts(goods).contains("纯棉圆领T恤"));
        assertTrue(visibleTexts(items.findViewById(R.id.tv_title)).contains("木森"));
        // Index 2 is the first item's name, after the two texts that come before the rows, in the
        // newest-first order.
        assertEquals("重磅白T恤", visibleTexts(goods).get(2));
        items.findViewById(R.id.lly_price).performClick();
        await(() -> "纯棉圆领T恤".equals(visibleTexts(goods).get(2)));
        // price ascending (the save counts between them change with other tests' favourites)
        List<String> rows = visibleTexts(goods);
        // Each row shows name, price and save count, so the first row spans indexes 2 to 4 and the
        // second row starts at index 5. The save counts are skipped.
        assertEquals(Arrays.asList("纯棉圆领T恤", "￥59"), rows.subList(2, 4));
        assertEquals(Arrays.asList("宽松印花T恤", "￥67"), rows.subList(5, 7));
        Thread.sleep(1100); // the sort bar ignores a second tap within a second
        items.findViewById(R.id.lly_filter).performClick();
        // Drawing is what moves the drawer, so the frames are drawn for the drawer to open.
        slide(items);
        View drawer = items.findViewById(R.id.ll_single_menu);
        assertTrue(visibleTexts(drawer).containsAll(Arrays.asList("品类", "上衣", "颜色", "黑色")));
        withText(drawer, "黑色").performClick();
        items.findViewById(R.id.btn_drawer_finish).performClick();
        slide(items);
        await(() -> !visibleTexts(goods).contains("宽松印花T恤"));
        // Three black items are left after the filter, each shown as name, price and save count,
        // followed by the end footer.
        assertEquals(Arrays.asList("纯棉圆领T恤", "￥59", "4", "亨利领T恤", "￥99", "8", "字母印花T恤", "￥139", "13",
                "我是有底线滴~"), visibleTexts(goods).subList(2, 12));

        // a guest's heart asks to log in first
        goods.getChildAt(goods.getHeaderViewsCount()).findViewById(R.id.ll_like_1).performClick();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("您还没有登录，登录后才能使用此功能", "去登录")));
    }

    @Test
    public void theOtherBrandListSplitsTopsFromTheRestFourAPage() {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        await(() -> main.findViewById(R.id.iv_brand_big) != null && main.findViewById(R.id.iv_brand_big).hasOnClickListeners());
        // The large brand image opens the other BrandRecommendListActivity, the one in this
        // package.
        main.findViewById(R.id.iv_brand_big).performClick();
        final com.nordevel.activitys.find.BrandRecommendListActivity brand =
                (com.nordevel.activitys.find.BrandRecommendListActivity) followNext(main);
        assertEquals("木森", ((TextView) brand.findViewById(R.id.tv_view_title)).getText().toString());
        ViewPager pager = (ViewPager) brand.findViewById(R.id.view_pager);
        // The pager's two children are the two tabs: tops first, then the rest.
        final HandpickListView tops = (HandpickListView) pager.getChildAt(0);
        final HandpickListView rest = (HandpickListView) pager.getChildAt(1);
        await(() -> visibleTexts(tops).contains("点击加载更多"));
        // Four items, each shown as name and price, at indexes 2 to 9, followed by the load-more
        // footer at index 10.
        assertEquals(Arrays.asList("重磅白T恤", "￥83", "水洗做旧T恤", "￥115", "条纹短袖T恤", "￥75", "撞色拼接T恤", "￥107",
                "点击加载更多"), visibleTexts(tops).subList(2, 11));
        // the brand has nothing but tops: the second tab ends at once
        await(() -> visibleTexts(rest).contains("我是有底线滴~"));
        // Three texts: the two that come before the rows, plus the end footer.
        assertEquals(3, visibleTexts(rest).size());
        tapFooter(tops);
        await(() -> visibleTexts(tops).contains("口袋T恤"));
        assertTrue(visibleTexts(tops).contains("点击加载更多"));
        // a page of fewer than four is the last one: the footer goes
        tapFooter(tops);
        await(() -> visibleTexts(tops).contains("长袖打底T恤"));
        // 2 + 11 × 2 = 24 texts. That is two texts before the rows and eleven items (4 + 4 + 3),
        // with no footer text at all.
        assertEquals(2 + 11 * 2, visibleTexts(tops).size());
        brand.findViewById(R.id.ll_2).performClick();
        // Tapping the second tab moves the pager to index 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
