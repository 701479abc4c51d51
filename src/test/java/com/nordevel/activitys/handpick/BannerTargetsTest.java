/*
 * Opens the home banner's pages and checks what each one starts. For each target type it also
 * checks the lists that open: theme products with sort tabs and paging, outfits, articles, a
 * category, and a style list, with a login dialog for type 7. The same list screens are also
 * checked when started from the splash advert and from SkipActivity. List screens are started with
 * Robolectric.buildActivity so each test can pause, stop and destroy them, and the row helpers
 * read the list's data directly, scrolling first when visible texts are needed. Paging works the
 * same way across these screens: 10 on the first page, then whatever remains.
 */
package com.nordevel.activitys.handpick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationListActivity;
import com.nordevel.activitys.launch.FlashScreenActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home banner's target (AdvertisementModel) and the themed lists it opens. */
public class BannerTargetsTest extends AppTestBase {

    /**
     * The home screen. openHome sets it, and pages and tapBanner read it.
     */
    private MainActivity main;

    private void openHome() {
        main = launch(MainActivity.class, new Intent());
        // The banner's adapter is complete once it holds eight pages.
        await(() -> pages().getAdapter() != null && pages().getAdapter().getCount() == 8);
    }

    private ViewPager pages() {
        // The ConvenientBanner's first child is the ViewPager that holds the pages.
        return (ViewPager) ((ConvenientBanner) main.findViewById(R.id.frag_pic_spv)).getChildAt(0);
    }

    /** Swipes the banner to page i, taps it and returns what it started. */
    private Intent tapBanner(int i) {
        ViewPager pages = pages();
        pages.setCurrentItem(i, false);
        // The clock is moved on so the pager lays out the new page.
        advance(100);
        for (int c = 0; c < pages.getChildCount(); c++) {
            // The pager also keeps the pages next to the current one. The page whose left edge
            // matches the scroll offset is the one actually on screen.
            if (pages.getChildAt(c).getLeft() == pages.getScrollX()) {
                pages.getChildAt(c).performClick();
            }
        }
        // This returns null when the tap started nothing, as it does for a guest on a type that
        // needs a member.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the screen as Android would and waits for its list's first page. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume. The controller is returned so
        // the test can tear the screen down itself.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        final ListView list = (ListView) screen.get().findViewById(R.id.list_view);
        await(() -> rows(list) > 0);
        return screen;
    }

    /** How many products (two a row) or outfits the list holds. */
    private static int rows(ListView list) {
        // The list's adapter wraps the CommonListAdapter. Its data is read directly, and null data
        // counts as zero.
        List<?> items = ((CommonListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDatas();
        return items == null ? 0 : items.size();
    }

    /** The first product row's title: it follows the sort tabs. */
    private static String first(ListView list) {
        // Scroll back to the top so that the sort tabs are visible again.
        list.setSelection(0);
        advance(100);
        List<String> texts = visibleTexts(list);
        // The sort tabs end with "价格", and the first product's title follows it.
        return texts.get(texts.indexOf("价格") + 1);
    }

    /** Taps the list's footer ("点击加载更多") and waits for the reply. */
    private static void more(final ListView list) {
        // The row count before the tap, so the wait below can see a change.
        final int before = rows(list);
        list.setSelection(list.getCount() - 2); // the last row: the footer itself can't be selected
        advance(100);
        ((View) list.findViewById(R.id.lib_footer_text).getParent()).performClick();
        // The wait ends on either outcome: more rows arrived, or the server had none and the
        // footer shows its end text.
        await(() -> rows(list) != before || footer(list).equals("我是有底线滴~"));
    }

    private static String footer(ListView list) {
        list.setSelection(list.getCount() - 2); // the last row: the footer itself can't be selected
        advance(100);
        List<String> texts = visibleTexts(list);
        // The last visible text is the footer's.
        return texts.get(texts.size() - 1);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void bannerProductsSortByPriceAndPage() {
        openHome();
        Intent intent = tapBanner(1);
        assertEquals(BannarDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BannarDetailActivity> screen = open(BannarDetailActivity.class, intent);
        BannarDetailActivity detail = screen.get();
        ListView list = (ListView) detail.findViewById(R.id.list_view);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("精选单品", "新品", "热销", "价格")));
        // Ten on the first page.
        assertEquals(10, rows(list));
        assertEquals("点击加载更多", footer(list));
        more(list);
        // The second page adds 4, making 14.
        assertEquals(14, rows(list));
        more(list);
        assertEquals("我是有底线滴~", footer(list));
        // The third request returns nothing, so the count stays at 14 and the footer shows the
        // end.
        assertEquals(14, rows(list));

        tap(detail, R.id.lly_price);
        await(() -> "纯棉圆领T恤".equals(first(list)));
        // Sorting reloads from the first page, so the count drops back to 10.
        assertEquals(10, rows(list));
        tap(detail, R.id.lly_price);
        // A second tap on price reverses the order.
        await(() -> "工装夹克".equals(first(list)));
        tap(detail, R.id.lly_new);
        await(() -> !"工装夹克".equals(first(list)));
        // The newest tab puts "重磅白T恤" first.
        assertEquals("重磅白T恤", first(list));
        // The first screen is closed before another one is opened.
        screen.pause().stop().destroy();

        // a theme the server does not know (e.g. from an old push)
        Intent gone = new Intent(main, BannarDetailActivity.class).putExtra("themeId", "99").putExtra("type", 2)
                .putExtra("themeName", "旧专题");
        Robolectric.buildActivity(BannarDetailActivity.class, gone).setup();
        // An unknown theme gives the no-more toast.
        await(() -> "亲，没有更多的了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSecondTapOnAProductsHeartTakesTheLikeBack() {
        loginDemo();
        openHome();
        Intent intent = tapBanner(1);
        ActivityController<BannarDetailActivity> screen = open(BannarDetailActivity.class, intent);
        View row = firstRow((ListView) screen.get().findViewById(R.id.list_view));
        String count = ((TextView) row.findViewById(R.id.tv_save_1)).getText().toString();
        // The first tap likes the product.
        row.findViewById(R.id.ll_like_1).performClick();
        networkIdle();
        // The second tap takes the like back. networkIdle runs between and after the taps so that
        // each request finishes.
        row.findViewById(R.id.ll_like_1).performClick();
        networkIdle();
        screen.pause().stop().destroy();
        // Opened again from the same intent, the product's save count is the same as before both
        // taps.
        row = firstRow((ListView) open(BannarDetailActivity.class, intent).get().findViewById(R.id.list_view));
        assertEquals(count, ((TextView) row.findViewById(R.id.tv_save_1)).getText().toString());
    }

    private static View firstRow(ListView list) {
        // Once the list is scrolled to the first product row, that row is child 0.
        list.setSelection(list.getHeaderViewsCount());
        advance(100);
        return list.getChildAt(0);
    }

    @Test
    public void eachBannerTypeOpensItsScreen() {
        openHome();
        Intent web = tapBanner(0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Type 0 opens the web page at the server's page link.
        assertEquals(server.baseUrl() + "h5/page/11", web.getStringExtra("link"));

        // type 2 with child 2: the theme's outfits, 10 a page
        ActivityController<BannarDetailActivity> outfits = open(BannarDetailActivity.class, tapBanner(2));
        ListView list = (ListView) outfits.get().findViewById(R.id.list_view);
        assertEquals(10, rows(list));
        more(list);
        // Outfits page as 10, then 12.
        assertEquals(12, rows(list));
        outfits.pause().stop().destroy();

        Intent school = tapBanner(3);
        assertEquals(WebViewActivity.class.getName(), school.getComponent().getClassName());
        // Type 3 opens the article link with its id.
        assertEquals(server.baseUrl() + "h5/article?id=701", school.getStringExtra("link"));

        // type 4: the articles of a school category
        ActivityController<BannarDetailActivity> articles = open(BannarDetailActivity.class, tapBanner(4));
        List<String> texts = visibleTexts(articles.get().findViewById(R.id.list_view));
        assertTrue(texts.toString(), texts.contains("如何挑选一件好T恤") && texts.contains("衬衫的五种穿法"));
        articles.destroy();

        // type 5: a category's products, with the sort tabs
        ActivityController<BannarDetailActivity> tees = open(BannarDetailActivity.class, tapBanner(5));
        BannarDetailActivity teeList = tees.get();
        final ListView teeRows = (ListView) teeList.findViewById(R.id.list_view);
        assertEquals(10, rows(teeRows));
        assertTrue(visibleTexts(teeRows).contains("价格"));
        tap(teeList, R.id.lly_price);
        await(() -> "纯棉圆领T恤".equals(first(teeRows)));
        tees.pause().stop().destroy();

        Intent style = tapBanner(6);
        assertEquals(CollocationListActivity.class.getName(), style.getComponent().getClassName());
        // Type 6 opens the style list with "classify_id" "1".
        assertEquals("1", style.getStringExtra("classify_id"));

        // type 7 needs a member: a guest is asked to log in
        assertEquals(null, tapBanner(7));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(login.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));
    }

    @Test
    public void splashAdvertListSortsAndPagesItsModule() {
        Activity flash = launch(FlashScreenActivity.class, new Intent());
        // The splash screen moves on by itself to the advert screen.
        await(() -> shadowOf(flash).peekNextStartedActivity() != null);
        Activity adver = followNext(flash);
        adver.findViewById(R.id.fly_adv).performClick();
        // Tapping the advert starts the advert list, which is opened with the same intent.
        ActivityController<AdverListActivity> screen = open(AdverListActivity.class, shadowOf(adver).getNextStartedActivity());
        AdverListActivity products = screen.get();
        final ListView list = (ListView) products.findViewById(R.id.list_view);
        assertTrue(visibleTexts(products.getWindow().getDecorView()).contains("双十二精选"));
        assertEquals(10, rows(list));
        more(list);
        // Like the banner products: 10, then 14.
        assertEquals(14, rows(list));
        tap(products, R.id.lly_price);
        await(() -> "亨利领T恤".equals(first(list)));
        tap(products, R.id.lly_price);
        // The second price tap reverses the order, so a different item comes first.
        await(() -> "飞行员夹克".equals(first(list)));
        screen.pause().stop().destroy();

        // an advert of outfits: later pages add only their own rows
        Intent outfits = new Intent(adver, AdverListActivity.class).putExtra("themeId", "22").putExtra("parentId", "2")
                .putExtra("type", 2).putExtra("themeName", "搭配专场");
        ListView looks = (ListView) open(AdverListActivity.class, outfits).get().findViewById(R.id.list_view);
        assertEquals(10, rows(looks));
        more(looks);
        // The next page adds 2, making 12, and leaves the first 10 as they were.
        assertEquals(12, rows(looks));
    }

    @Test
    public void skipListShowsThemeProductsOutfitsAndArticles() {
        // nothing in the app opens it: started with the extras it reads, as a banner would give
        fetchToken();
        // Extras for a product theme: "themeId" "12", "parentId" "1", type 2.
        Intent theme = new Intent(RuntimeEnvironment.getApplication(), SkipActivity.class).putExtra("themeId", "12")
                .putExtra("parentId", "1").putExtra("type", 2).putExtra("themeName", "精选单品");
        SkipActivity products = launch(SkipActivity.class, theme);
        final RecyclerView grid = (RecyclerView) products.findViewById(R.id.slv_school_list);
        // SkipActivity lists into a RecyclerView, and its items are counted without the header and
        // footer.
        await(() -> items(grid) == 10);
        assertTrue(visibleTexts(grid).contains("重磅白T恤"));
        tap(products, R.id.lly_price);
        // After sorting by price, the cheapest item comes right after the "价格" label.
        await(() -> visibleTexts(grid).indexOf("纯棉圆领T恤") == visibleTexts(grid).indexOf("价格") + 1);
        // The grid loads its next page when it is scrolled to the end.
        scrollToEnd(grid);
        await(() -> items(grid) == 14);
        scrollToEnd(grid);
        // A third load finds nothing more, so the no-more toast shows.
        await(() -> "亲，没有更多的了".equals(ShadowToast.getTextOfLatestToast()));

        // The same extras with "parentId" "2" and another theme give outfits, which page as 10,
        // then 12.
        Intent looks = new Intent(theme).putExtra("themeId", "13").putExtra("parentId", "2");
        final RecyclerView outfits = (RecyclerView) launch(SkipActivity.class, looks).findViewById(R.id.slv_school_list);
        await(() -> items(outfits) == 10);
        scrollToEnd(outfits);
        await(() -> items(outfits) == 12);

        // Type 4 with "themeId" "1" lists a school category's articles.
        Intent school = new Intent(theme).putExtra("themeId", "1").putExtra("type", 4);
        final RecyclerView articles = (RecyclerView) launch(SkipActivity.class, school).findViewById(R.id.slv_school_list);
        await(() -> visibleTexts(articles).contains("如何挑选一件好T恤"));
    }

    private static int items(RecyclerView grid) {
        // The inner adapter counts only the items, without the header and footer.
        return ((HeaderAndFooterRecyclerViewAdapter) grid.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static void scrollToEnd(RecyclerView grid) {
        // The scroll distance is far more than the grid's height, so the grid reaches its end. 20
        // steps of 200 ms give the smooth scroll 4 seconds of clock time.
        grid.smoothScrollBy(0, 100000);
        for (int i = 0; i < 20; i++) {
            advance(200);
        }
    }
}
