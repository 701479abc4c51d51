/*
 * Exercises the SingelFragment that MainActivity holds but does not show, by adding it to the main
 * content frame itself, then checks its chip grid, sort popup, filter popup and paging. The fixed
 * w360dp-h1000dp qualifiers give every view a known size, which swipeUp uses to place its drag.
 * The helpers split the work: popup reads the newest PopupWindow's content, swipeUp sends a
 * synthetic drag, and order checks that names appear in a given order.
 */
package com.nordevel.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older single tab: SingelFragment with a SingleConditionFragment a class, its sort menu
 * (SingerSortView) and filter popup (DressFilterView). Nothing in the tree shows it; MainActivity
 * makes it (getmSingelFragment) and it is shown in the main screen's content frame, as a tab is.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class SingelFragmentTest extends AppTestBase {

    /**
     * Reads whichever PopupWindow was shown last, so each call made after a new tap sees the
     * newest popup.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /**
     * Sends a down, twenty moves and an up, starting at 90% of the height and rising 30px every
     * 20ms; for a 1000px-high view it starts at y=900 and lets go at 300, a 600px upward drag.
     */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.9f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /**
     * True when each name is present and comes no later than the next one. Example: texts [A,B,C]
     * with names A,C,B fails, since C at index 2 is after B at 1. A missing last name gives
     * indexOf -1 and fails through the > test, and a single name always passes.
     */
    private static boolean order(List<String> texts, String... names) {
        for (int i = 1; i < names.length; i++) {
            if (texts.indexOf(names[i - 1]) < 0 || texts.indexOf(names[i - 1]) > texts.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void chipsSortFilterAndLoadMore() {
        fetchToken();
        MainActivity main = launch(MainActivity.class, new Intent());
        SingelFragment tab = main.getmSingelFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fly_main_content, tab).commitNow();
        final View root = tab.getView();
        await(() -> visibleTexts(root).contains("重磅白T恤"));
        assertTrue(visibleTexts(root).containsAll(Arrays.asList("排序", "上衣", "裤子", "男包", "T恤", "水洗做旧T恤")));

        // fragments[0] is the first condition page; its grid holds four chips, and the click on
        // position 2 passes that index as both position and id.
        GridView chips = (GridView) tab.fragments[0].getView().findViewById(R.id.gv_single_condition);
        assertEquals(4, chips.getCount());
        chips.performItemClick(chips.getChildAt(2), 2, 2);
        await(() -> visibleTexts(root).contains("牛仔夹克"));
        assertTrue(visibleTexts(root).contains("夹克"));

        // The sort popup lists four choices in this order; the chosen one reorders the grid, which
        // is checked with order rather than exact positions.
        root.findViewById(R.id.btn_items_orderBy).performClick();
        assertEquals(Arrays.asList("人气最高", "价格从低到高", "价格从高到低", "最新上架"), visibleTexts(popup()));
        tapText(popup(), "价格从高到低");
        await(() -> order(visibleTexts(root), "飞行员夹克", "工装夹克", "牛仔夹克"));

        // the popup's own price group, then the category's groups: one price row only
        root.findViewById(R.id.btn_items_filter).performClick();
        List<String> filter = visibleTexts(popup());
        assertEquals(1, Collections.frequency(filter, "价格"));
        assertTrue(filter.containsAll(Arrays.asList("200-300", "颜色", "黑色", "风格", "完成")));
        tapText(popup(), "黑色");
        tapText(popup(), "完成");
        // Waiting for one jacket to vanish shows the colour filter took effect once 完成 was tapped.
        await(() -> !visibleTexts(root).contains("工装夹克"));
        assertTrue(visibleTexts(root).contains("牛仔夹克"));

        // a price nothing costs: the grid says so
        root.findViewById(R.id.btn_items_filter).performClick();
        tapText(popup(), "500以上");
        tapText(popup(), "完成");
        await(() -> visibleTexts(root).contains("暂无相关数据"));
        assertFalse(visibleTexts(root).contains("牛仔夹克"));

        // back to T恤: scrolling to the end of the grid asks for the next page
        chips.performItemClick(chips.getChildAt(0), 0, 0);
        await(() -> visibleTexts(root).contains("重磅白T恤"));
        View grid = tab.fragments[0].getView().findViewById(R.id.lv_single_list);
        // Up to four swipes, each followed by two seconds of advance, stop as soon as the next
        // page's item shows; the await after the loop covers an item that arrives late.
        for (int i = 0; i < 4 && !visibleTexts(root).contains("长袖打底T恤"); i++) {
            swipeUp(grid);
            advance(2000);
        }
        await(() -> visibleTexts(root).contains("长袖打底T恤"));
    }
}
