/*
 * Robolectric test of the Weibo picks flow, run as one ordered scenario in which each step relies
 * on the list and activities left by the one before. It opens the picks page from a home-screen
 * entry, checks the first page, loads more, and checks that an empty later page keeps what was
 * loaded. It then searches by pick number, opens a pick's images and pages the pager, and reads
 * the share link from the popup by reflection. Finally it taps the shown image to start a purchase
 * and searches a number with no pick. The helpers send raw touches, find the pager page on screen
 * and read a share target.
 */
package com.nordevel.activitys.find;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.ShareView;
import com.nordevel.models.ShareObject;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weibo picks from the home screen, search by number, a pick's images, share and buy. */
@Config(qualifiers = "h2000dp")
public class SinaWeiBoTest extends AppTestBase {

    /**
     * A raw down/up pair reaches the view's own touch handling rather than just its click
     * listener.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at (10, 10) inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        advance(400); // past the double-tap wait
    }

    /** The pager's page on screen now. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // With pages laid side by side, the page now shown is the one whose left edge equals
            // the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No match, for example while the pager is still between pages, fails the test.
        throw new AssertionError("no page on screen");
    }

    /** The target link of the share the popup holds. */
    private static String sharedLink(View platform) {
        try {
            // The platform view's click listener must be the ShareView itself; f.get throws
            // otherwise, and that becomes an assertion failure.
            Field f = ShareView.class.getDeclaredField("shareObject");
            f.setAccessible(true);
            return ((ShareObject) f.get(shadowOf(platform).getOnClickListener())).getTargetUrl();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void picksSearchByNumberAndAPicksImages() {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        await(() -> main.findViewById(R.id.lly_beckham) != null);
        main.findViewById(R.id.lly_beckham).performClick();
        // followNext yields the activity the click started, cast to the picks page.
        final SinaWeiBoProductActivity picks = (SinaWeiBoProductActivity) followNext(main);
        final ListView list = (ListView) picks.findViewById(R.id.list_view);
        await(() -> visibleTexts(list).contains("No. 1021"));
        List<String> shown = visibleTexts(list);
        // Index 2 onward skips the first two visible texts; each pick shows its number, theme and
        // blurb.
        assertEquals(Arrays.asList("No. 1021", "周末出游", "第1021期微推荐，博主精选好物。", "No. 1022"),
                shown.subList(2, 6));
        // The first page ends at 1025, so 1026 is absent and the footer offers more.
        assertTrue(shown.contains("No. 1025") && !shown.contains("No. 1026") && shown.contains("点击加载更多"));
        ((View) list.findViewById(R.id.lib_footer_text).getParent()).performClick();
        await(() -> visibleTexts(list).contains("No. 1027"));
        // the page after it is empty: what is loaded stays
        ((View) list.findViewById(R.id.lib_footer_text).getParent()).performClick();
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // An empty next page only shows a toast; the list stays visible with its rows.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(visibleTexts(list).contains("No. 1027"));

        // search by a pick's number
        final EditText number = (EditText) picks.findViewById(R.id.et_search);
        number.setText("1023");
        picks.findViewById(R.id.btn_search).performClick();
        // The wait lasts until the search result has replaced the earlier rows.
        await(() -> !visibleTexts(list).contains("No. 1021"));
        assertEquals(Arrays.asList("No. 1023", "约会必备", "第1023期微推荐，博主精选好物。"), visibleTexts(list).subList(2, 5));

        // its second image opens the pick's images there; share one, tap one to buy it
        ViewGroup grid = (ViewGroup) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ll);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        final SinaDetailActivity detail = (SinaDetailActivity) followNext(picks);
        // The counter is one-based, so the second image reads 2 / 5.
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("2 / 5"));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_pre);
        // Without animation, item index 2 is current at once, so the counter reads 3 / 5.
        pager.setCurrentItem(2, false);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("3 / 5"));
        detail.findViewById(R.id.iv_img_pre_share).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // the link is the app's share page for this pick, on the server the app uses
        View wechat = sheet.getContentView().findViewById(R.id.tv_share_wechat);
        assertEquals(server.baseUrl() + "h5/shareSingle.do?item_id=w102303&flag=wtj", sharedLink(wechat));
        wechat.performClick();
        // The clock moves so the share result's toast is posted.
        advance(10);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // This uses the raw-touch tap on the page shown, index 2, so the buy extra is the third
        // item's number.
        tap(shownPage(pager));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("523000001011", buy.getStringExtra("taobaoId")); // the third item's number

        // a number no pick has
        number.setText("9999");
        picks.findViewById(R.id.btn_search).performClick();
        // A number with no pick hides the list (GONE), unlike the empty load-more page, which kept
        // it visible.
        await(() -> list.getVisibility() == View.GONE);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
