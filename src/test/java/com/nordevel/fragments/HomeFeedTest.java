/*
 * Drives the home feed on MainActivity's first tab through the fields main and grid, which
 * openHome sets; every test calls openHome first. openHome waits for 22 adapter items and a
 * non-empty video block. opened checks the class of the last started activity and returns its
 * intent, and tap clicks a view by id. The first test taps each home section and checks the screen
 * and extras it opens. The second scrolls the grid to its end, expects the end toast and footer
 * text, and pulls down to refresh.
 */
package com.nordevel.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationThemeActivity;
import com.nordevel.activitys.find.BrandRecommendActivity;
import com.nordevel.activitys.find.BrandRecommendListActivity;
import com.nordevel.activitys.find.SinaWeiBoProductActivity;
import com.nordevel.activitys.handpick.BannarDetailActivity;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.handpick.TeachVideoListActivity;
import com.nordevel.activitys.handpick.TodayWearActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.myview.myvideo.FullVideoActivity;
import com.nordevel.web.WebViewActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, RecycleviewHanpickFragment, the first tab of the main screen. */
public class HomeFeedTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView grid;

    private void openHome() {
        main = launch(MainActivity.class, new Intent());
        grid = (RecyclerView) main.findViewById(R.id.frag_pic_lv_list);
        await(() -> grid.getAdapter().getItemCount() == 22 // header, 20 products, footer
                && !visibleTexts(main.findViewById(R.id.ll_handpick_video)).isEmpty());
    }

    /** The screen the home screen opened last, checked by class; its intent for the extras. */
    private Intent opened(Class<?> type) {
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each tap is
        // checked once and in order. A tap that opened nothing leaves next null, and the test
        // fails on the following line.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void sectionsShowAndEachEntryOpensItsScreen() throws Exception {
        openHome();
        // banner: one page a banner; a tap opens its target
        ViewPager pages = (ViewPager) ((ConvenientBanner) main.findViewById(R.id.frag_pic_spv)).getChildAt(0);
        assertEquals(8, pages.getAdapter().getCount());
        pages.setCurrentItem(1, false);
        advance(100);
        // The pager also keeps neighbouring pages as children. Only the one whose left edge equals
        // the scroll offset is the visible page, so only that one is clicked.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertEquals("精选单品", opened(BannarDetailActivity.class).getStringExtra("themeName"));

        tap(R.id.lly_beckham);
        opened(SinaWeiBoProductActivity.class);
        tap(R.id.lly_chaonanxiu);
        opened(TeachVideoListActivity.class);
        tap(R.id.lly_private);
        opened(PrivateOneActivity.class);
        tap(R.id.lly_today_wear);
        opened(TodayWearActivity.class);
        tap(R.id.iv_brand_big);
        Intent brand = opened(BrandRecommendListActivity.class);
        // The big brand image carries brand 1 and the second small one brand 3. The fourth small
        // one opens BrandRecommendActivity, and its extras are not checked.
        assertEquals("1", brand.getStringExtra("brandId"));
        assertEquals("木森", brand.getStringExtra("brandName"));
        tap(R.id.iv_brand_small_2);
        assertEquals("3", opened(BrandRecommendListActivity.class).getStringExtra("brandId"));
        tap(R.id.iv_brand_small_4);
        opened(BrandRecommendActivity.class);

        // outfit theme with its products
        ViewGroup theme = (ViewGroup) main.findViewById(R.id.ll_handpick_group);
        assertEquals("简约通勤", visibleTexts(theme).get(0));
        // The theme's gallery must hold six product views, and the big image opens the theme with
        // int extra id 1.
        assertEquals(6, ((ViewGroup) theme.findViewById(R.id.id_gallery)).getChildCount());
        theme.findViewById(R.id.iv_brand_big).performClick();
        assertEquals(1, opened(CollocationThemeActivity.class).getIntExtra("id", 0));

        // school article: opens on the H5 server set in the app, and counts the read
        ViewGroup articles = (ViewGroup) main.findViewById(R.id.ll_handpic_school);
        assertEquals(2, articles.getChildCount());
        final TextView reads = (TextView) articles.getChildAt(0).findViewById(R.id.tv_school_list_read_num);
        // The read count is parsed before the tap; for example, 120 reads must show 121
        // afterwards.
        int before = Integer.parseInt(reads.getText().toString());
        articles.getChildAt(0).performClick();
        // The expected link is built from the test server's base URL, so it follows the H5 server
        // the app was set to.
        assertEquals(server.baseUrl() + "h5/article?id=700", opened(WebViewActivity.class).getStringExtra("link"));
        assertEquals(String.valueOf(before + 1), reads.getText().toString());

        // inline videos: the tapped row plays, and its full-screen button opens that video
        ViewGroup videos = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_handpick_video)).findViewById(R.id.ll_handpic_school);
        assertEquals(2, videos.getChildCount());
        String link = server.baseUrl() + "video/v801.mp4";
        // ShadowMediaPlayer plays only sources registered beforehand, so this exact link is given
        // media info with a 60000 ms duration before play is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 10));
        View first = videos.getChildAt(0);
        first.findViewById(R.id.play_btn).performClick();
        advance(1000);
        assertEquals(View.VISIBLE, first.findViewById(R.id.video).getVisibility());
        // Only the tapped row shows its video view; the second row stays GONE.
        assertEquals(View.GONE, videos.getChildAt(1).findViewById(R.id.video).getVisibility());
        // Android applies the manifest's orientation to the activity; Robolectric does not
        main.setRequestedOrientation(main.getPackageManager().getActivityInfo(main.getComponentName(), 0).screenOrientation);
        first.findViewById(R.id.vmc_expand).performClick();
        Intent full = opened(FullVideoActivity.class);
        assertEquals(link, ((VideoListEntity.DataBean) full.getSerializableExtra("video")).getLink());
        // The full-screen intent carries the video entity and its id as the string "801", matching
        // the v801 link.
        assertEquals("801", full.getStringExtra("urlId"));
        // The activity is then launched with that same intent, so it must start from those extras.
        launch(FullVideoActivity.class, full);

        // "更多" of the school block switches to the school tab
        main.findViewById(R.id.tv_more_school).performClick();
        // Tab index 3 is the school tab.
        assertEquals(3, ((TabBar) main.findViewById(R.id.tab_bar)).getSelectIndex());
    }

    @Test
    public void gridLoadsMoreOnScrollEndsWithAMessageAndRefreshesOnPull() throws Exception {
        openHome();
        // The first scroll loads the next page: 22 items become 35, which is the header, the
        // footer and 33 products, so the second page held 13.
        scrollToEnd();
        await(() -> grid.getAdapter().getItemCount() == 35); // all 33 products
        scrollToEnd();
        // A scroll past the last page gives the toast instead of more items; the footer text is
        // expected only after a third scroll.
        await(() -> "亲，暂时没有了！".equals(ShadowToast.getTextOfLatestToast()));
        scrollToEnd();
        assertTrue(visibleTexts(grid).contains("我是有底线滴~"));

        pullDown((SwipeRefreshLayout) main.findViewById(R.id.srl_layout));
        // Refreshing drops back to the first page of 20 products, 22 items with header and footer.
        await(() -> grid.getAdapter().getItemCount() == 22);
    }

    private void scrollToEnd() {
        // smoothScrollBy animates, so the clock is then advanced 20 times by 200 ms, 4 seconds in
        // all, for the scroll and any load it starts.
        grid.smoothScrollBy(0, 100000);
        for (int i = 0; i < 20; i++) {
            advance(200);
        }
    }

    /** A finger pulling the list down from its top. */
    private void pullDown(SwipeRefreshLayout layout) throws Exception {
        grid.scrollToPosition(0);
        advance(100);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y 20 and moves in 20-pixel steps to 420, 400 pixels of drag in
        // all, with event times rising alongside.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, 420, 0));
        assertTrue(layout.isRefreshing());
        // On a phone the spinner's animation ends in a drawn frame and then calls the refresh
        // listener; Robolectric draws no frames (robolectric issue 5375), so end it as that would.
        Field refreshListener = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        // mRefreshListener is a private field of SwipeRefreshLayout, so it is reached by
        // reflection, which ties this helper to that field name.
        refreshListener.setAccessible(true);
        ((Animation.AnimationListener) refreshListener.get(layout)).onAnimationEnd(null);
    }
}
