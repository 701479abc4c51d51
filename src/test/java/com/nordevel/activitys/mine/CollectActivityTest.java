/*
 * Registers and logs in a fresh member, adds favourites of five types through NykController, then
 * checks CollectActivity's tabs. Items of three types share the first tab newest first; outfits
 * and articles have their own tabs. In edit mode the test removes two items. It checks the change
 * in the list, on a relaunched collect screen and on the product's detail screen. Unfavouriting an
 * outfit on its detail screen updates the outfit tab of the open collect screen. The second test
 * covers an empty first tab, and a guest sent to log in from the outfit tab. all() and page() find
 * views by id and by class.
 */
package com.nordevel.activitys.mine;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationDetailActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.single.NewProductDetailActivity;
import com.nordevel.components.HandpickListView;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites by type, removing one; the lists and the other screens follow. */
public class CollectActivityTest extends AppTestBase {

    /**
     * Arguments come in pairs of type then id. For ("0","1001","3","3001") it adds 1001 as type 0,
     * waits for one reply, then adds 3001 as type 3 and waits for two. Waiting on each reply keeps
     * the server's order of additions, and the newest-first lists depend on it.
     */
    private static void addFavourites(String... typeAndIds) {
        final int[] replies = {0};
        NykController c = new NykController(RuntimeEnvironment.getApplication(), new Handler(msg -> {
            replies[0]++;
            return true;
        }));
        for (int i = 0; i < typeAndIds.length; i += 2) {
            final int n = i / 2 + 1;
            c.addMemberFavorite(typeAndIds[i + 1], Integer.parseInt(typeAndIds[i]));
            await(() -> replies[0] == n);
        }
    }

    /**
     * Depth first, the root included, so every match in a list is found, not only the first as
     * findViewById gives.
     */
    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /**
     * Only direct children of the pager are searched; a missing page fails the test at once.
     */
    private static <T extends View> T page(CollectActivity collect, Class<T> type) {
        ViewGroup pager = (ViewGroup) collect.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) return type.cast(pager.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The favourite icon a detail screen shows. */
    private static int favIcon(android.app.Activity detail) {
        // Reports the resource id the drawable was created from, so icons can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_fav_bg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouritesByTypeAndRemovingOne() {
        // A fresh eleven-digit phone: "1396" plus the nano clock modulo 10^7, padded to seven
        // digits.
        registerAndLogin("1396" + String.format("%07d", System.nanoTime() % 10000000));
        // Types 0, 3 and 2 go to the items tab, type 1 to outfits (501, 502) and type 4 to
        // articles (700, 701).
        addFavourites("0", "1001", "3", "3001", "2", "w102201", "0", "1002", "1", "501", "1", "502", "4", "700", "4", "701");
        final CollectActivity collect = launch(CollectActivity.class, new Intent());
        final HandpickListView items = page(collect, HandpickListView.class);
        await(() -> visibleTexts(items).contains("纯棉圆领T恤"));
        // items, toiletries and Weibo picks, newest first; outfits; articles
        assertEquals(Arrays.asList("宽松印花T恤", "￥67", "刺绣LOGO T恤", "￥91", "控油洗面奶", "￥33", "纯棉圆领T恤", "￥59"),
                visibleTexts(items).subList(2, 10));
        // Outfits fill iv_1 and iv_2 slots, so the two added outfits show as two slots in all.
        assertEquals(2, all(collect.getCollocationListView(), R.id.iv_1).size()
                + all(collect.getCollocationListView(), R.id.iv_2).size());
        collect.findViewById(R.id.rb_3).performClick();
        await(() -> visibleTexts(collect.getCollectSchoolListview()).containsAll(Arrays.asList("衬衫的五种穿法", "如何挑选一件好T恤")));

        // edit mode: remove the toiletry, then the T-shirt that moved up into its place
        collect.findViewById(R.id.rb_1).performClick();
        collect.findViewById(R.id.btn_view_right).performClick();
        assertEquals("完成", ((Button) collect.findViewById(R.id.btn_view_right)).getText().toString());
        all(items, R.id.iv_delete_1).get(1).performClick();
        // The list has to redraw before the second lookup, so index 1 then finds the row that
        // moved up.
        advance(100);
        all(items, R.id.iv_delete_1).get(1).performClick();
        advance(100);
        assertEquals(Arrays.asList("宽松印花T恤", "￥67", "刺绣LOGO T恤", "￥91"), visibleTexts(items).subList(2, 6));
        // The removals must reach the server before the relaunched screen loads the list again.
        networkIdle();
        CollectActivity again = launch(CollectActivity.class, new Intent());
        HandpickListView itemsAgain = page(again, HandpickListView.class);
        await(() -> visibleTexts(itemsAgain).contains("刺绣LOGO T恤"));
        assertFalse(visibleTexts(itemsAgain).contains("纯棉圆领T恤"));
        assertFalse(visibleTexts(itemsAgain).contains("控油洗面奶"));
        // the product's own screen no longer shows it as a favourite
        Intent detail = new Intent().putExtra("productId", "1001");
        NewProductDetailActivity product = launch(NewProductDetailActivity.class, detail);
        await(() -> ((ImageView) product.findViewById(R.id.iv_fav_bg)).getDrawable() != null);
        // Product 1001 is gone from favourites, so its detail screen shows the plain
        // single_detail_fav icon.
        assertEquals(R.drawable.single_detail_fav, favIcon(product));

        // an outfit unfavourited on its detail screen leaves the outfit tab
        again.findViewById(R.id.rb_2).performClick();
        all(again.getCollocationListView(), R.id.fl_1).get(0).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        // The first outfit slot holds 502, the newer of the two outfits.
        assertEquals("502", open.getStringExtra("collocationId"));
        ActivityController<CollocationDetailActivity> outfit = Robolectric.buildActivity(CollocationDetailActivity.class, open).setup();
        await(() -> ((ImageView) outfit.get().findViewById(R.id.iv_fav_bg)).getDrawable() != null);
        outfit.get().findViewById(R.id.iv_fav_bg).performClick();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        outfit.pause().stop().destroy();
        // The outfit tab of the collect screen, still open beneath, changes without a relaunch:
        // one iv_1 slot remains, and the second slot of that row is left invisible.
        advance(100);
        assertEquals(1, all(again.getCollocationListView(), R.id.iv_1).size());
        assertEquals(View.INVISIBLE, all(again.getCollocationListView(), R.id.fl_2).get(0).getVisibility());
    }

    @Test
    public void emptyFavouritesAndGuestOnTheOutfitTab() {
        registerAndLogin("1396" + String.format("%07d", System.nanoTime() % 10000000));
        CollectActivity collect = launch(CollectActivity.class, new Intent());
        View empty = collect.findViewById(R.id.inc_default_bg);
        // With no favourites the first tab shows the empty background and its message.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(empty).contains("亲,您暂时还没有收藏的单品哦~"));
        // a guest turning to the outfits is sent to log in and back to the first tab
        NykApplication.getInstance().setUserModel(null);
        collect.findViewById(R.id.rb_2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        // The pager stays on the first tab instead of showing the outfits to a guest.
        assertEquals(0, ((ViewPager) collect.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
