/*
 * Drives the product detail screen under Robolectric. open launches it with a productId extra and
 * returns once the page indicator text is visible, count reads the save counter, and favourite
 * clicks the heart and waits for a given counter text. The first test taps the heart as a guest
 * and expects the login prompt dialog, shares to WeChat through the latest popup, and then, after
 * loginDemo, saves and unsaves and checks that the counter moves by one each way. The other tests
 * cover a counter capped at "9999+" and an unknown id that shows a toast and finishes.
 */
package com.nordevel.activitys.single;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's images with their count, favourite (a guest is asked to log in), share. */
public class NewProductDetailActivityTest extends AppTestBase {

    private static NewProductDetailActivity open(String productId, String pages) {
        final NewProductDetailActivity detail = launch(NewProductDetailActivity.class,
                new Intent().putExtra("productId", productId));
        // Callers read the counter only after the page text, such as "1 / 3", is visible, which
        // marks the product as loaded.
        await(() -> visibleTexts(detail.getWindow().getDecorView()).contains(pages));
        return detail;
    }

    private static String count(NewProductDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_savecount)).getText().toString();
    }

    /** Taps the heart and waits for the count the server's answer leads to. */
    private static void favourite(final NewProductDetailActivity detail, final String expected) {
        detail.findViewById(R.id.iv_fav_bg).performClick();
        await(() -> expected.equals(count(detail)));
    }

    @Test
    public void guestSharesThenMemberSavesAndUnsaves() {
        fetchToken();
        NewProductDetailActivity detail = open("1002", "1 / 3");
        View screen = detail.getWindow().getDecorView();
        // The counter text is read back into the expected list, so this checks which texts are
        // visible and their order, not the number itself.
        assertEquals(Arrays.asList("1 / 3", count(detail), "喜欢就收藏吧"), visibleTexts(screen));

        detail.findViewById(R.id.iv_fav_bg).performClick();
        Dialog askLogin = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(askLogin.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));

        detail.findViewById(R.id.iv_img_pre_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        // The share toast is checked only after advance(100), so the result is not expected at the
        // moment of the click.
        advance(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        loginDemo();
        // The activity is reopened after loginDemo instead of reusing the guest one. The start
        // count is read from the screen, so the test holds for any server value: for example, 41
        // must become 42 and then 41 again.
        detail = open("1002", "1 / 3");
        int saves = Integer.parseInt(count(detail));
        favourite(detail, String.valueOf(saves + 1));
        assertEquals("收藏单品成功", ShadowToast.getTextOfLatestToast());
        favourite(detail, String.valueOf(saves));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countPastFourDigitsShowsAsPlusAndStillCounts() {
        loginDemo();
        NewProductDetailActivity detail = open("1033", "1 / 2");
        assertEquals("9999", count(detail));
        // With the count at 9999, saving once more shows "9999+" and unsaving shows "9999" again,
        // so the full number is kept behind the capped text.
        favourite(detail, "9999+");
        favourite(detail, "9999");
    }

    @Test
    public void unknownProductSaysItIsGoneAndCloses() {
        fetchToken();
        final NewProductDetailActivity detail = launch(NewProductDetailActivity.class,
                new Intent().putExtra("productId", "9999"));
        // open is not used here because no page indicator ever appears; the test waits for the
        // activity to finish instead.
        await(detail::isFinishing);
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
    }
}
