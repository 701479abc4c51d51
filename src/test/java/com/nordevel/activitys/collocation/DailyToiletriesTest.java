/*
 * Drives the daily toiletries screens: the category grid, one category's items with a load-more
 * footer, an item's external page, and a category with no items. The first test goes from
 * categories to items to an item page, then back to the category screen for a second category. The
 * second test starts the item list on its own with the extras the category screen would pass,
 * using a category id that has no items. Both tests call fetchToken before launching anything.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily toiletries by category, a category's items paged, an item opens its page. */
@Config(qualifiers = "h2000dp")
public class DailyToiletriesTest extends AppTestBase {

    @Test
    public void categoriesTheirItemsPagedAndAnItemsPage() {
        fetchToken();
        final DailyToiletriesActivity kinds = launch(DailyToiletriesActivity.class, new Intent());
        final ListView list = (ListView) kinds.findViewById(R.id.list_view);
        await(() -> visibleTexts(list).contains("洗面奶"));
        List<String> shown = visibleTexts(list);
        // Only the last four visible texts are compared, so whatever the list shows above the
        // category names does not matter.
        assertEquals(Arrays.asList("洗面奶", "牙膏", "洗发水", "剃须刀"), shown.subList(shown.size() - 4, shown.size()));

        // Each data row holds two categories side by side, and ll_left is the first of them. The
        // first data row sits right after the header views.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ll_left).performClick();
        // followNext hands back the screen the category tap started, which here is the item list
        // for the tapped category.
        final DailyToiletriesListActivity items = (DailyToiletriesListActivity) followNext(kinds);
        assertTrue(visibleTexts(items.findViewById(R.id.title_list)).contains("洗面奶"));
        final ListView goods = (ListView) items.findViewById(R.id.list_view);
        await(() -> visibleTexts(goods).contains("祛痘洁面乳"));
        List<String> page1 = visibleTexts(goods);
        // The first two visible texts come before the items. After them, each item shows its name
        // followed by its price, so indexes 2 to 5 cover the first two items.
        assertEquals(Arrays.asList("祛痘洁面乳", "￥73", "去角质洁面", "￥69"), page1.subList(2, 6));
        // One named item is missing from page one while the load-more footer is showing, so that
        // item can only arrive with the next page.
        assertTrue(page1.contains("氨基酸洁面乳") && !page1.contains("控油洗面奶") && page1.contains("点击加载更多"));
        ((View) goods.findViewById(R.id.lib_footer_text).getParent()).performClick();
        // The footer text's parent view is the one that takes the click.
        await(() -> visibleTexts(goods).contains("控油洗面奶"));
        // The page-one item is still listed, so the next page is added below the first page rather
        // than replacing it.
        assertTrue(visibleTexts(goods).contains("祛痘洁面乳"));

        // an item opens its page in the trade SDK's item view
        goods.getChildAt(goods.getHeaderViewsCount()).findViewById(R.id.fl_1).performClick();
        await(() -> shadowOf(items).peekNextStartedActivity() != null);
        Intent page = shadowOf(items).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), page.getComponent().getClassName());
        // The item page is opened with the item's id in the "taobaoId" extra.
        assertEquals("524000003011", page.getStringExtra("taobaoId"));

        // the last category, right of the second row
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.ll_right).performClick();
        // The category screen is still open and starts a fresh item list for the second category.
        final DailyToiletriesListActivity razors = (DailyToiletriesListActivity) followNext(kinds);
        await(() -> visibleTexts(razors.findViewById(R.id.list_view)).contains("电动剃须刀"));
        assertEquals(Arrays.asList("手动剃须刀", "￥97", "电动剃须刀", "￥93"),
                visibleTexts(razors.findViewById(R.id.list_view)).subList(2, 6));
    }

    @Test
    public void aCategoryWithoutItemsSaysSo() {
        fetchToken();
        ShadowToast.reset();
        // The same "kindId" and "title" extras the category screen sends, with a category id that
        // has no items.
        Intent none = new Intent().putExtra("kindId", "99").putExtra("title", "其他");
        final DailyToiletriesListActivity empty = launch(DailyToiletriesListActivity.class, none);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
        // Only the pull-to-refresh header text is shown, and there is no load-more footer, because
        // there is nothing to page.
        assertEquals(Arrays.asList("下拉刷新"), visibleTexts(empty.findViewById(R.id.list_view)).subList(0, 1));
        assertFalse(visibleTexts(empty.findViewById(R.id.list_view)).contains("点击加载更多"));
    }
}
