/*
 * Opens today's picks from the end of the single-product tab and checks paging and pull-to-refresh
 * there, then pages through the style picks for two age groups. Items are counted through the
 * adapters that wrap the real ones: HeaderAndFooterRecyclerViewAdapter for the RecyclerViews,
 * HeaderViewListAdapter for the RefreshListView. Scrolls, loads and refreshes are played out with
 * await and advance from AppTestBase.
 */
package com.dornetor.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.handpick.HandpickStyleActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Today's picks (HandpickActivity) from the end of a single-product list, and style picks. */
public class PicksTest extends AppTestBase {

    @Test
    public void todaysPicksOpenFromTheEndOfTheSingleListPageAndRefresh() {
        // Tab index 1 brings up the page whose list shows "重磅白T恤".
        MainActivity main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(1);
        final View tab = main.findViewById(R.id.fly_main_content);
        // shownList is called inside the wait because the page's list may not be laid out yet.
        await(() -> shownList(tab) != null && visibleTexts(shownList(tab)).contains("重磅白T恤"));
        RecyclerView single = shownList(tab);
        // scrolled to its end, the list offers today's picks
        final RecyclerView list = single;
        scrollToEnd(list);
        // The first scroll starts loading the next page; waiting for the loading text to leave
        // means that page arrived.
        await(() -> !last(list).equals("努力加载中..."));
        scrollToEnd(list);
        await(() -> last(list).equals("已经到底了，点击看看更多"));
        // The footer tap at the list's end starts HandpickActivity.
        footer(list).performClick();

        HandpickActivity picks = (HandpickActivity) followNext(main);
        final RecyclerView grid = (RecyclerView) picks.findViewById(R.id.swipe_target);
        // The first page holds 20 items, the second adds 13 for 33, and a third scroll reaches the
        // end text.
        await(() -> items(grid) == 20);
        assertTrue(visibleTexts(picks.getWindow().getDecorView()).contains("今日精选"));
        scrollToEnd(grid);
        await(() -> items(grid) == 33);
        scrollToEnd(grid);
        await(() -> last(grid).equals("我是有底线滴~"));

        grid.scrollToPosition(0);
        advance(100);
        pullDown(picks.findViewById(R.id.rl_handpick));
        advance(1000);
        // A count back at 20 shows the refresh replaced the list with the first page instead of
        // appending to it.
        await(() -> items(grid) == 20);
    }

    @Test
    public void stylePicksListTheirAgeGroupAndPage() {
        // nothing in the app opens it: started with its extra, as Android would
        fetchToken();
        Intent young = new Intent(RuntimeEnvironment.getApplication(), HandpickStyleActivity.class).putExtra("type", 1);
        HandpickStyleActivity style = launch(HandpickStyleActivity.class, young);
        final ListView list = (ListView) style.findViewById(R.id.list_view);
        await(() -> products(list) == 20);
        assertTrue(visibleTexts(style.getWindow().getDecorView()).contains("精选-偏年轻"));
        assertTrue(visibleTexts(list).contains("帆布板鞋")); // the newest of the younger styles
        more(list);
        // The second page adds one product; the third is empty, which hides the footer.
        await(() -> products(list) == 21);
        more(list);
        final View footer = list.findViewById(R.id.lib_footer_text);
        await(() -> footer.getVisibility() == View.GONE); // an empty page: no more to offer
        assertEquals(21, products(list));

        // The copied intent keeps the class and replaces type 1 with 2.
        HandpickStyleActivity mature = launch(HandpickStyleActivity.class, new Intent(young).putExtra("type", 2));
        final ListView older = (ListView) mature.findViewById(R.id.list_view);
        await(() -> products(older) == 12);
        assertTrue(visibleTexts(mature.getWindow().getDecorView()).contains("精选-偏成熟"));
        assertTrue(visibleTexts(older).contains("棒球帽"));
    }

    /** The single-product page on screen (the tab's pager keeps its neighbours beside it). */
    private static RecyclerView shownList(View view) {
        // The pager keeps neighbouring pages beside the one shown, so only the swipe_target whose
        // left edge is at screen x 0 is the visible one.
        if (view instanceof RecyclerView && view.getId() == R.id.swipe_target) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            return at[0] == 0 ? (RecyclerView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String last(View list) {
        List<String> texts = visibleTexts(list);
        // Throws when no text is visible, since index -1 is read.
        return texts.get(texts.size() - 1);
    }

    private static View footer(RecyclerView grid) {
        return ((HeaderAndFooterRecyclerViewAdapter) grid.getAdapter()).getFooterView();
    }

    private static int items(RecyclerView grid) {
        return ((HeaderAndFooterRecyclerViewAdapter) grid.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static void scrollToEnd(RecyclerView grid) {
        // A 100000 px scroll overshoots any list; twenty steps of 200 ms give the smooth scroll
        // and any load 4 s of looper time.
        grid.smoothScrollBy(0, 100000);
        for (int i = 0; i < 20; i++) {
            advance(200);
        }
    }

    private static int products(ListView list) {
        // The ListView wraps its adapter because RefreshListView adds a header; a null list counts
        // as 0 products.
        List<?> items = ((CommonListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDatas();
        return items == null ? 0 : items.size();
    }

    /** Taps the list's footer, "点击加载更多". */
    private static void more(ListView list) {
        // getCount includes the header and footer, so count - 2 is the last product row; selecting
        // it lays out the footer below it.
        list.setSelection(list.getCount() - 2);
        // The footer reacts only while it offers the next page, so it is tapped after the list has
        // settled.
        advance(100);
        ((View) list.findViewById(R.id.lib_footer_text).getParent()).performClick();
    }

}
