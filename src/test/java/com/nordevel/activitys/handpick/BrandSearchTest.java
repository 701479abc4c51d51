/*
 * Drives the brand search screen end to end. The first test waits for the list to load, checks the
 * rows grouped under their first letters, presses the side bar at the height of one letter and
 * checks that the list moves to that section, then clicks a brand and checks the store screen it
 * starts. The second test points the business server at a local port with nothing behind it and
 * expects the network-failure toast.
 */
package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.constant.ConfigContant;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand index, built from every page of the directory and sorted by first letter. */
public class BrandSearchTest extends AppTestBase {

    @Test
    public void everyBrandByFirstLetterAndTheSideBarJumpsToALetter() {
        fetchToken();
        final BrandSearchActivity search = launch(BrandSearchActivity.class, new Intent());
        final ListView list = (ListView) search.findViewById(R.id.list_view);
        // Waits until rows beyond the header have arrived, since the directory pages load after
        // launch.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(1 + 8, list.getAdapter().getCount()); // the pull header and all 8 brands (6 + 2 over two pages)
        List<String> top = visibleTexts(list);
        // Index 0 of the visible texts is skipped; the next eight alternate letter heading and
        // brand.
        assertEquals(Arrays.asList("C", "城南纪", "H", "赫曼", "J", "旧时光", "L", "伦敦雾"), top.subList(1, 9));

        View bar = search.findViewById(R.id.sideBar);
        // The bar is split into 27 equal rows, A to Z then #, and S is row 18 counting A as 0;
        // adding 0.5 aims at the middle of the row, e.g. height 540 gives rows of 20 and y = 370.
        float y = bar.getHeight() * (18 + 0.5f) / 27; // 'S' among A-Z and #
        long t = SystemClock.uptimeMillis();
        // Only a press is sent, with no release, so the letter is read from tv_toast right after
        // it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", ((TextView) search.findViewById(R.id.tv_toast)).getText().toString());
        // Gives the list time to move to the S section before its rows are read.
        advance(50);
        List<String> jumped = visibleTexts(list);
        // The C group having left the screen shows that the list scrolled rather than just gaining
        // rows.
        assertTrue(jumped.containsAll(Arrays.asList("S", "石纹", "Y", "野径")) && !jumped.contains("城南纪"));

        // a brand opens its store page through the trade pages
        list.performItemClick(list.getChildAt(1), list.getFirstVisiblePosition() + 1, 0);
        // Consumes the started intent, so a later call would not see it again.
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getStringExtra("url").startsWith("https://item.example/shop?brand="));
    }

    @Test
    public void anUnreachableDirectoryReportsTheNetwork() {
        fetchToken();
        // Port 1 on the loopback address has nothing listening, so the directory request fails.
        ConfigContant.saveBusinessServer("http://127.0.0.1:1/");
        // Clears toasts left by earlier steps so the wait below only passes on a toast from this
        // screen.
        ShadowToast.reset();
        launch(BrandSearchActivity.class, new Intent());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
