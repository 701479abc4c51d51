/*
 * Drives the main screen's tab at index 3 and the DressSchoolActivity list under Robolectric,
 * checking what each screen shows and which screen a tap opens. Three static helpers read live
 * state from the fragment manager: pages collects the attached SchoolChildFragments, list finds a
 * page's GridView by the swipe_target id, and articles counts that grid's non-null adapter items.
 * The first test fetches the token before launching, follows one article into WebViewActivity,
 * then reads the same grid again after a pull-down. The second launches the list screen once
 * before and once after fetching the token.
 */
package com.nordevel.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.find.DressSchoolActivity;
import com.nordevel.activitys.find.NewsActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;
import com.nordevel.fragments.adapter.SchoolChildFragment;
import com.nordevel.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school tab's lazy category pages, an article with its read count and favourite; the old list screens. */
public class SchoolFragmentTest extends AppTestBase {

    /**
     * Keeps the fragment manager's order, and the first test relies on it: index 0 is read as the
     * first category page and index 1 as the second.
     */
    private static List<SchoolChildFragment> pages(MainActivity main) {
        List<SchoolChildFragment> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolChildFragment) {
                out.add((SchoolChildFragment) f);
            }
        }
        return out;
    }

    /**
     * Returns null while the page is not made yet or has no view, so a waited-on condition can
     * call it early; the size check keeps get from throwing on a short list.
     */
    private static GridView list(MainActivity main, int page) {
        View view = pages(main).size() > page ? pages(main).get(page).getView() : null;
        return view == null ? null : (GridView) view.findViewById(R.id.swipe_target);
    }

    /**
     * Counts non-null items rather than using getCount, so null entries are left out; with a null
     * grid the loop never runs and 0 comes back, which keeps a wait going.
     */
    private static int articles(MainActivity main, int page) {
        GridView grid = list(main, page);
        int n = 0;
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            n += grid.getAdapter().getItem(i) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void categoryPagesLoadLazilyAndAnArticleOpensWithItsReadCountAndFavourite() throws Exception {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(3);
        // Until page 0 exists, articles returns 0, so this waits for both the page and its ten
        // items.
        await(() -> articles(main, 0) == 10);
        assertEquals(1, pages(main).size()); // only the shown page is made
        View tab = main.findViewById(R.id.fly_main_content);
        assertTrue(visibleTexts(tab).containsAll(Arrays.asList("视频", "泡妞", "穿衣", "发型", "护肤", "健身")));
        assertTrue(visibleTexts(list(main, 0)).contains("2001次播放")); // the videos page

        ((TabLayout) main.findViewById(R.id.frag_school_con_tab)).getTabAt(1).select();
        // Selecting the second tab is what makes the second page, so the fragment count goes from
        // one to two.
        await(() -> articles(main, 1) == 10);
        assertEquals(2, pages(main).size());
        final GridView grid = list(main, 1);
        // The first scroll to the end adds one item (ten to eleven); the second adds no item, so
        // the test waits for a further text instead of a higher count.
        scrollToEnd(grid);
        await(() -> articles(main, 1) == 11);
        scrollToEnd(grid);
        await(() -> visibleTexts(grid).contains("我是有底线滴~"));

        // Back to the top so that getChildAt(0) is the first article; the advance lets the grid
        // lay its rows out again before they are read.
        grid.setSelection(0);
        advance(50);
        assertEquals("如何挑选一件好T恤", visibleTexts(grid.getChildAt(0)).get(0));
        // other tests read this article too: the count goes on from what the server has now
        final String read = (Integer.parseInt(visibleTexts(grid.getChildAt(0)).get(1).replace("次阅读", "")) + 1) + "次阅读";
        grid.getChildAt(0).findViewById(R.id.fl_layout).performClick();
        // The tap on row 0 starts a WebViewActivity, and its loaded URL ties that row to article
        // id 700.
        Activity article = followNext(main);
        assertTrue(article instanceof WebViewActivity);
        WebView web = (WebView) article.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "h5/article?id=700", shadowOf(web).getLastLoadedUrl());
        final TextView saves = (TextView) article.findViewById(R.id.tv_savecount);
        // Waiting until the save count is all digits keeps the favourite tap below from running
        // before the page has its data.
        await(() -> saves.getText().toString().matches("\\d+"));
        // With only a token and no login, the favourite tap opens a login prompt dialog instead of
        // saving.
        article.findViewById(R.id.iv_fav_icon).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));
        article.findViewById(R.id.iv_school_share).performClick();
        // The share button opens a PopupWindow, read through the application's shadow as the
        // latest one shown.
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(visibleTexts(share).contains("微信好友"));

        // the read was counted by the server: a refreshed page still shows it
        assertEquals(read, visibleTexts(grid.getChildAt(0)).get(1));
        // The pull goes to rl_school_layout; advance(600) lets the release and the reload run
        // before the grid is counted again.
        pullDown(pages(main).get(1).getView().findViewById(R.id.rl_school_layout));
        advance(600);
        await(() -> articles(main, 1) == 10);
        advance(50);
        // The reloaded first row still carries the incremented count, which holds only if the
        // server recorded the open.
        assertEquals(read, visibleTexts(grid.getChildAt(0)).get(1));
    }

    @Test
    public void oldSchoolListShowsArticlesThatOpenInTheNewsPage() {
        // The toast count only grows, so it is taken before launching and the wait looks for a
        // rise.
        int toasts = ShadowToast.shownToastCount();
        launch(DressSchoolActivity.class, new Intent()); // no session yet: nothing to ask with
        await(() -> ShadowToast.shownToastCount() > toasts);
        // Without a session the load fails and the network_error string is shown as the latest
        // toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        fetchToken();
        DressSchoolActivity school = launch(DressSchoolActivity.class, new Intent());
        final ListView list = (ListView) school.findViewById(R.id.list_view);
        await(() -> visibleTexts(list).contains("衬衫的五种穿法"));
        assertTrue(visibleTexts(list).contains("如何挑选一件好T恤"));
        // getChildAt counts header rows too, so getHeaderViewsCount skips them; the +1 picks the
        // second article row, which the next lines expect to be id 701.
        list.getChildAt(list.getHeaderViewsCount() + 1).performClick();
        NewsActivity news = (NewsActivity) followNext(school);
        String url = server.baseUrl() + "h5/article?id=701";
        assertEquals("衬衫的五种穿法", ((TextView) news.findViewById(R.id.tv_view_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
        WebView page = (WebView) news.findViewById(R.id.webView);
        // false from shouldOverrideUrlLoading leaves the WebView to load the link itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/a")); // a link loads in place
        news.findViewById(R.id.ibtn_view_left).performClick();
        // The left title button finishes the news screen.
        assertTrue(news.isFinishing());
    }
}
