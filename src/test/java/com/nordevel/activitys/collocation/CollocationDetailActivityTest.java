/*
 * Opens an outfit from the outfits tab (index 2) the way a tap on its cell does. As a guest, the
 * test checks its items and prices, the buy link of a price tag, the login prompt on favourite,
 * sharing, and an unknown outfit id. As the demo member, it toggles the favourite twice and
 * expects the count to move and return. withText searches the view tree depth-first by text
 * prefix, so a price tag is found by its item name alone.
 */
package com.nordevel.activitys.collocation;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An outfit's detail: its items with buy links, favourite (a guest is asked to log in), share. */
public class CollocationDetailActivityTest extends AppTestBase {

    /**
     * Returns the first TextView, depth-first, whose text starts with the given prefix, or null.
     * For example, "夹克" matches "夹克 ￥259".
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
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

    /** Opens the first outfit of the outfits tab, as a tap on its cell does. */
    private static CollocationDetailActivity openFirstOutfit() {
        // Each call launches a new MainActivity and switches it to the outfits tab.
        MainActivity main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(2);
        advance(10);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollocationFragment) {
                tab = f.getView();
            }
        }
        // If no CollocationFragment is found, tab is null and this line throws.
        final GridView grid = (GridView) tab.findViewById(R.id.swipe_target);
        await(() -> grid.getAdapter().getCount() > 0);
        // Selecting position 0 and advancing makes the grid lay out the first cell as child 0
        // before it is clicked.
        grid.setSelection(0);
        advance(50);
        // The click goes to the cell's ll_layout, which holds the tap listener, not to the grid's
        // item click.
        grid.getChildAt(0).findViewById(R.id.ll_layout).performClick();
        final CollocationDetailActivity detail = (CollocationDetailActivity) followNext(main);
        // The detail is ready once a price tag starting with "T恤" appears on the outfit
        // background.
        await(() -> withText(detail.findViewById(R.id.rly_collocation_bg), "T恤") != null);
        return detail;
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text does not count.
     */
    private static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestSeesItemsBuysSharesAndIsAskedToLogInToFavourite() {
        fetchToken();
        final CollocationDetailActivity detail = openFirstOutfit();
        View page = detail.getWindow().getDecorView();
        assertEquals("约会得体装", ((TextView) detail.findViewById(R.id.tv_view_title)).getText().toString());
        // Each price tag reads as the item name, a space, ￥ and the price.
        assertTrue(visibleTexts(page).containsAll(Arrays.asList("T恤 ￥67", "T恤 ￥123", "夹克 ￥259",
                "这套约会得体装以基础单品为主，颜色不超过三种，上身干净利落，适合日常多种场合。")));

        // a price tag opens that item to buy
        withText(detail.findViewById(R.id.rly_collocation_bg), "夹克").performClick();
        // Buying starts MyTaobaoActivity asynchronously, and the test waits until the intent is
        // queued.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), buy.getComponent().getClassName());
        // The expected taobaoId belongs to the 夹克 item.
        assertEquals("523000001016", buy.getStringExtra("taobaoId"));

        // A guest's favourite tap shows a dialog instead of a request, and confirming it starts
        // LoginActivity.
        detail.findViewById(R.id.iv_fav_bg).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));
        ask.findViewById(R.id.btn_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.ibtn_view_right).performClick();
        // The share choices appear in the latest popup window, and the WeChat choice ends in a
        // success toast.
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.tv_share_wechat).performClick();
        advance(50);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // an outfit that is no longer there
        launch(CollocationDetailActivity.class, new Intent().putExtra("collocationId", "999"));
        // Id 999 has no outfit, so the screen only shows this toast.
        awaitToast("该搭配不存在");
    }

    @Test
    public void memberFavouritesAndUnfavouritesWithTheCount() {
        loginDemo();
        CollocationDetailActivity detail = openFirstOutfit();
        final TextView count = (TextView) detail.findViewById(R.id.tv_savecount);
        // The demo member may already have favourited this outfit, so the first toggle can go
        // either way.
        int before = Integer.parseInt(count.getText().toString());
        detail.findViewById(R.id.iv_fav_bg).performClick();
        // The test waits for any toast containing 收藏, then reads which of the two it was.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("收藏"));
        String first = ShadowToast.getTextOfLatestToast();
        // The step is +1 if the first toggle favourited the outfit and -1 if it unfavourited it.
        // For example, a count of 8 becomes 9 or 7.
        int step = first.equals("收藏搭配成功") ? 1 : -1;
        assertEquals(before + step, Integer.parseInt(count.getText().toString()));
        // The count itself is also a toggle. It must undo the first step, show the opposite toast
        // and return the count to its start value.
        detail.findViewById(R.id.tv_savecount).performClick();
        awaitToast(step == 1 ? "取消收藏成功" : "收藏搭配成功");
        assertEquals(before, Integer.parseInt(count.getText().toString()));
    }
}
