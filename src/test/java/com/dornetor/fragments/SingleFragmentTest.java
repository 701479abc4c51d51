/*
 * Robolectric tests of the single tab inside MainActivity, driven only through its views. openTab
 * selects tab index 1, waits for the first class's page to show a known product and a filter
 * model, and stores the activity and that page in fields that every later helper reads, so each
 * test calls it first. The tests then open the filter drawer, pick a colour chip or type a lowest
 * price, switch category tiles, sort by price and swipe the list up. They check the outcome by the
 * texts on screen, using order to compare their positions.
 */
package com.dornetor.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetor.activities.HandpickActivity;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single tab (SingleFragment, one SingleDetailFragment a class): categories, sort, the drawer, load-more. */
@Config(qualifiers = "w360dp-h1400dp")
public class SingleFragmentTest extends AppTestBase {

    private MainActivity main;
    private View page;

    /**
     * Waits for each link in turn: the fragments array, its first entry, that entry's view, the
     * product text and filter model 0. Later lookups on page and the filter model would otherwise
     * hit null or a blank list.
     */
    private void openTab() {
        fetchToken();
        main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(1);
        final SingleFragment tab = main.getSingleFragment();
        await(() -> tab.fragments != null && tab.fragments[0] != null && tab.fragments[0].getView() != null
                && visibleTexts(tab.fragments[0].getView()).contains("重磅白T恤") && tab.getFilterModel(0) != null);
        // Every lookup in the tests goes through this first-class page, so a test on another
        // class's page would need to reassign it.
        page = tab.fragments[0].getView();
    }

    /** A bar tap after the one before it (the bars ignore taps less than a second apart). */
    private static void tap(View view) {
        try {
            // This is real sleep, not the test clock moved by advance, and it waits 100 ms past
            // the one-second gap.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interruption fails the test rather than tapping early.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Lets the drawer slide to its end, frame by frame. */
    private void slide() {
        DrawerLayout drawer = main.getDrawerLayout();
        // Sixty steps of 16 ms move the clock about 960 ms, and each computeScroll moves the
        // drawer's scroller one frame.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            advance(16);
        }
    }

    /** Opens the drawer from the filter bar on show, picks a chip or a lowest price, taps 完成. */
    private void filterBy(String chip, String lowestPrice) {
        View bar = page.findViewById(R.id.include_filter_view);
        // When the floating filter bar is hidden, the copy of the bar in the list header (the
        // title's parent) is tapped instead.
        if (bar.getVisibility() != View.VISIBLE) {
            bar = (View) page.findViewById(R.id.tv_collocation_title).getParent();
        }
        tap(bar.findViewById(R.id.lly_filter));
        slide();
        assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.END));
        View drawer = main.findViewById(R.id.ll_single_menu);
        assertTrue(visibleTexts(drawer).containsAll(Arrays.asList("风格", "重置", "完成")));
        // a phone shows one end of the groups: the colours at the bottom, the price at the top
        ListView groups = (ListView) drawer.findViewById(R.id.lv_drawer);
        // With a chip, the last group (colours) is selected; with only a price, position 0 is
        // selected.
        groups.setSelection(chip != null ? groups.getCount() - 1 : 0);
        // The list lays out the new selection before the check on what is visible.
        advance(50);
        assertTrue(visibleTexts(drawer).contains(chip != null ? "颜色" : "价格区间（元）"));
        if (chip != null) {
            tapText(drawer, chip);
        } else {
            ((TextView) drawer.findViewById(R.id.edt_drawer_asc)).setText(lowestPrice);
        }
        tapText(drawer, "完成");
        slide();
        assertFalse(main.getDrawerLayout().isDrawerOpen(Gravity.END));
    }

    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        // The touch starts in the middle at 80% of the height and moves up 40 px every 20 ms for
        // 10 steps, ending 400 px higher at 400 ms.
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void drawerFilterThenCategoryThenPriceSort() {
        openTab();
        // 水洗做旧T恤 shows before filtering, so its disappearance below proves the black filter
        // applied.
        assertTrue(visibleTexts(page).containsAll(Arrays.asList("T恤", "新品", "热销", "价格", "筛选", "水洗做旧T恤")));
        filterBy("黑色", null);
        await(() -> !visibleTexts(page).contains("水洗做旧T恤"));
        assertTrue(visibleTexts(page).containsAll(Arrays.asList("纯棉圆领T恤", "亨利领T恤", "字母印花T恤")));

        // a category tile starts over: newest first, no filter
        ViewGroup tiles = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_single_cate)).getChildAt(0);
        tiles.getChildAt(2).performClick();
        await(() -> visibleTexts(page).contains("牛仔夹克"));
        // After the switch, the first text on the page is the new category's name.
        assertEquals("夹克", visibleTexts(page).get(0));
        View header = (View) page.findViewById(R.id.tv_collocation_title).getParent();
        tap(header.findViewById(R.id.lly_price));
        await(() -> order(visibleTexts(page), "牛仔夹克", "工装夹克", "飞行员夹克"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenOffersMore() {
        openTab();
        View list = page.findViewById(R.id.swipe_target);
        // At most three swipes, each followed by a second of clock time, stopping as soon as the
        // second page's item shows.
        for (int i = 0; i < 3 && !visibleTexts(page).contains("长袖打底T恤"); i++) {
            swipeUp(list);
            advance(1000);
        }
        await(() -> visibleTexts(page).contains("长袖打底T恤"));

        // a lowest price nothing reaches: the list empties and its end offers today's picks
        filterBy(null, "1000");
        await(() -> visibleTexts(page).contains("已经到底了，点击看看更多"));
        assertFalse(visibleTexts(page).contains("长袖打底T恤"));
        tapText(page, "已经到底了，点击看看更多");
        // The footer's tap is read back as the next activity started from the main activity.
        assertEquals(HandpickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFilterOrSortReplacesAShortList() {
        openTab();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_single_cate)).getChildAt(0);
        tiles.getChildAt(3).performClick();
        await(() -> visibleTexts(page).containsAll(Arrays.asList("连帽卫衣", "圆领卫衣")));
        // the list's end is in view when the filter scrolls to its bar: no next page is asked first
        filterBy("灰色", null);
        // A count of exactly one shows the filtered result replaced the list instead of being
        // appended to it.
        await(() -> Collections.frequency(visibleTexts(page), "圆领卫衣") == 1 && !visibleTexts(page).contains("连帽卫衣"));

        tiles.getChildAt(2).performClick();
        await(() -> visibleTexts(page).contains("牛仔夹克"));
        View bar = page.findViewById(R.id.include_filter_view);
        tap((bar.getVisibility() == View.VISIBLE ? bar : (View) page.findViewById(R.id.tv_collocation_title).getParent())
                .findViewById(R.id.lly_price));
        await(() -> order(visibleTexts(page), "牛仔夹克", "工装夹克", "飞行员夹克")
                && Collections.frequency(visibleTexts(page), "牛仔夹克") == 1);

        filterBy(null, "1000");
        await(() -> visibleTexts(page).contains("已经到底了，点击看看更多") && !visibleTexts(page).contains("牛仔夹克"));
    }

    /**
     * Returns false if any name is missing: an earlier name fails the first check, and a missing
     * last name has index -1, which is below any found index. For example, with texts [a, b, c],
     * the names a, c give 0 ≤ 2, which is true. With fewer than two names it returns true.
     */
    private static boolean order(List<String> texts, String... names) {
        for (int i = 1; i < names.length; i++) {
            if (texts.indexOf(names[i - 1]) < 0 || texts.indexOf(names[i - 1]) > texts.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }
}
