/*
 * Tests the outfits tab of MainActivity and how a favourite toggled in a detail screen reaches the
 * list it was opened from. openTab selects tab index 2 and finds the CollocationFragment among the
 * attached fragments. items and rowItems read the models behind the tab's grid and behind the
 * banner's list screen. The first test walks the sort buttons, paging to the end, pull-to-refresh,
 * the filter drawer and the CollocationClassifyView popup. The second opens a detail from a cell,
 * toggles its favourite through toggleInDetail, and checks that only the originating model
 * changes.
 */
package com.nordevel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationListActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.CollocationClassifyView;
import com.nordevel.components.TabBar;
import com.nordevel.models.ClassifyItemModel;
import com.nordevel.models.CollocationModel;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outfits tab (sort, filter drawer, load-more, refresh) and favourites changed in the detail. */
public class CollocationFragmentTest extends AppTestBase {

    private static CollocationFragment openTab(MainActivity main) {
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(2);
        // The fragment is looked up only after the clock has moved, giving the tab switch time to
        // attach it.
        advance(10);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollocationFragment) {
                return (CollocationFragment) f;
            }
        }
        // Failing here, rather than returning null, keeps a missing tab from surfacing later as a
        // NullPointerException.
        throw new AssertionError("no outfits tab");
    }

    private static List<CollocationModel> items(ListAdapter a) {
        List<CollocationModel> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Only CollocationModel items are collected, so adapter entries of any other type are
            // skipped.
            if (a.getItem(i) instanceof CollocationModel) {
                out.add((CollocationModel) a.getItem(i));
            }
        }
        return out;
    }

    /** The outfits of the list screen (two a row). */
    @SuppressWarnings("unchecked")
    private static List<CollocationModel> rowItems(ListView rows) {
        // The list has a header, so its adapter is a HeaderViewListAdapter and the data come from
        // the wrapped CommonListAdapter. The caller checks for null, since the data can be absent
        // before the first load.
        return (List<CollocationModel>) ((CommonListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).getDatas();
    }

    private static List<String> titles(GridView grid, int n) {
        List<String> out = new ArrayList<>();
        for (CollocationModel m : items(grid.getAdapter())) {
            out.add(m.getTitle());
        }
        // Clamping with Math.min lets a short result be compared whole. For example, asking for 5
        // titles when the filter leaves 2 returns those 2.
        return out.subList(0, Math.min(n, out.size()));
    }

    /** Runs the drawer's slide as frames would (the host draws nothing, so nothing else drives it). */
    private static void slideDrawer(MainActivity main) {
        // 60 steps of 16 ms give about 960 ms of simulated frames. Each step calls computeScroll
        // so the drawer's scroller moves on.
        for (int i = 0; i < 60; i++) {
            advance(16);
            main.getDrawerLayout().computeScroll();
        }
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given text, or null when none
     * does.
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

    /**
     * Ten rounds of a 100 ms clock advance and a 50 ms real sleep give both posted tasks and work
     * outside the main looper time to finish.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            advance(100);
            Thread.sleep(50);
        }
    }

    private static void pause() throws InterruptedException {
        Thread.sleep(1100); // the sort bar ignores a second tap within a second
    }

    @Test
    public void outfitsTabSortsFiltersPagesAndRefreshes() throws Exception {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        final View root = openTab(main).getView();
        final GridView grid = (GridView) root.findViewById(R.id.swipe_target);
        await(() -> grid.getAdapter().getCount() > 0);
        // newest first, 10 a page; each cell shows its save count
        assertEquals(Arrays.asList("约会得体装", "雨天通勤", "初冬叠穿"), titles(grid, 3));
        assertEquals(10, items(grid.getAdapter()).size());
        // setSelection plus a clock advance lays out the first cells so their texts can be read.
        grid.setSelection(0);
        advance(50);
        assertTrue(visibleTexts(grid).contains(items(grid.getAdapter()).get(0).getSaveCount()));

        root.findViewById(R.id.lly_hot).performClick();
        await(() -> titles(grid, 1).equals(Arrays.asList("雨天通勤")));
        // Without this pause the price tap would fall within a second of the hot tap and be
        // ignored.
        pause();
        root.findViewById(R.id.lly_price).performClick();
        await(() -> titles(grid, 1).equals(Arrays.asList("晨跑活力装")));

        scrollToEnd(grid);
        // One more page brings the total to 14, so the second page held 4; the next scroll only
        // shows the end-of-list text.
        await(() -> items(grid.getAdapter()).size() == 14);
        scrollToEnd(grid);
        await(() -> visibleTexts(grid).contains("我是有底线滴~"));

        grid.setSelection(0);
        advance(50);
        // Pulling from the top reloads page one, so the count drops back from 14 to 10.
        pullDown(root.findViewById(R.id.rl_collocation_layout));
        advance(600);
        await(() -> items(grid.getAdapter()).size() == 10);

        // the drawer: pick the 复古 style and close it with 完成
        pause();
        root.findViewById(R.id.lly_filter).performClick();
        slideDrawer(main);
        // mLlMenus, the drawer's panel, is read straight from the activity's field.
        assertTrue(main.getDrawerLayout().isDrawerOpen(main.mLlMenus));
        View style = withText(main.mLlMenus, "复古");
        ((View) style.getParent()).findViewById(R.id.sdv_classify_drawer).performClick();
        main.findViewById(R.id.btn_drawer_finish).performClick();
        slideDrawer(main);
        // The style is chosen through the view with id sdv_classify_drawer beside its label. The
        // await compares up to five titles, so exactly the two listed outfits must remain.
        await(() -> titles(grid, 5).equals(Arrays.asList("约会得体装", "复古工装")));

        // the style picker popup, which nothing in the tree shows, as a host would show it
        List<ClassifyItemModel> styles = new ArrayList<>();
        for (String name : new String[]{"简约", "街头", "商务"}) {
            ClassifyItemModel m = new ClassifyItemModel();
            m.setClassify_name(name);
            styles.add(m);
        }
        // The picker gets an empty string and three models that hold only a name.
        CollocationClassifyView picker = new CollocationClassifyView(main, "", styles);
        final int[] picked = {-1};
        picker.setItemListener(new CollocationClassifyView.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                picked[0] = position;
            }
        });
        picker.show(100);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        advance(50);
        assertEquals(Arrays.asList("简约", "街头", "商务"), visibleTexts(popup));
        GridView pickerGrid = (GridView) popup.findViewById(R.id.grid_view);
        // Clicking position 1, the "街头" cell, must report 1 to the listener and hide the picker.
        pickerGrid.performItemClick(pickerGrid.getChildAt(1), 1, 1);
        assertEquals(1, picked[0]);
        assertTrue(!picker.isShow());
    }

    /** Starts the detail the cell opened and toggles its favourite; destroying it posts the change. */
    private static ActivityController<Activity> toggleInDetail(Activity from) throws Exception {
        // The cell's click only records the intent, so the detail is built from that intent's
        // class name and run through setup by hand.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ActivityController<Activity> detail = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        final TextView count = (TextView) detail.get().findViewById(R.id.tv_savecount);
        final TextView title = (TextView) detail.get().findViewById(R.id.tv_view_title);
        // The title changing from "搭配详情" marks the outfit as loaded; the count is read only after
        // that.
        await(() -> !"搭配详情".equals(title.getText().toString()));
        final String before = count.getText().toString();
        detail.get().findViewById(R.id.iv_fav_bg).performClick();
        // Waiting for any change in the count, not a set value, makes the helper work for both
        // saving and unsaving.
        await(() -> !before.equals(count.getText().toString()));
        // Destroying the detail is what posts the favourite change back, so the caller's
        // assertions come after this call.
        detail.pause().stop().destroy();
        return detail;
    }

    @Test
    public void favouriteChangedInDetailUpdatesOnlyTheItemItWasOpenedFrom() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class, new Intent());
        final GridView grid = (GridView) openTab(main).getView().findViewById(R.id.swipe_target);
        await(() -> grid.getAdapter().getCount() > 0);
        settle(); // after a login the tab also reloads for the member's styles
        grid.setSelection(0);
        advance(50);
        // The second model is kept by reference, so the checks after the detail closes show the
        // same object was updated in place.
        CollocationModel second = items(grid.getAdapter()).get(1);
        boolean wasFav = second.isFavorite2();
        int count = Integer.parseInt(second.getSaveCount());
        grid.getChildAt(1).findViewById(R.id.ll_layout).performClick();
        toggleInDetail(main);
        assertEquals(!wasFav, second.isFavorite2());
        // For example, a saved outfit with 12 saves must show 11 afterwards, and an unsaved one
        // 13.
        assertEquals(count + (wasFav ? -1 : 1), Integer.parseInt(second.getSaveCount()));

        // the outfit list of a home banner: its third row changes, the tab's third item does not
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(0);
        final ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.frag_pic_spv);
        await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Page 6 is chosen, and the loop clicks only the child whose left edge equals the scroll
        // offset, the page in view.
        pager.setCurrentItem(6, false);
        advance(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        final CollocationListActivity list = (CollocationListActivity) followNext(main);
        final ListView rows = (ListView) list.findViewById(R.id.scroll_view);
        // rowItems is null until the list's adapter holds data, so it is checked before its size.
        await(() -> rowItems(rows) != null && rowItems(rows).size() == 10);
        CollocationModel tabThird = items(grid.getAdapter()).get(2);
        String tabCount = tabThird.getSaveCount();
        boolean tabFav = tabThird.isFavorite2();
        CollocationModel listThird = rowItems(rows).get(2);
        boolean listFav = listThird.isFavorite2();
        // The third models of both lists are captured before the toggle so the same objects can be
        // compared after it.
        advance(50);
        rows.getChildAt(2).findViewById(R.id.fl_1).performClick(); // header, row 0, row 1 (items 2 and 3)
        toggleInDetail(list);
        assertEquals(!listFav, listThird.isFavorite2());
        // The tab's third model keeps its favourite and its count, so the change posted on destroy
        // reaches only the list the detail was opened from.
        assertEquals(tabFav, tabThird.isFavorite2());
        assertEquals(tabCount, tabThird.getSaveCount());
    }
}
