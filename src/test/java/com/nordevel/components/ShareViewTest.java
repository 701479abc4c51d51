/*
 * Checks sharing from the settings screen. openShare taps the share row and returns the latest
 * popup, which must be showing. Each of the five platform buttons must close the popup and lead to
 * a "分享成功" toast, while cancel closes it with no toast. The second test builds WBShareActivity
 * with errCode 0, 1 and 2 and expects the matching toast and a finishing activity; without errCode
 * it finishes with no toast.
 */
package com.nordevel.components;

import android.content.Intent;
import android.widget.PopupWindow;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.settings.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share popup sends to each platform through UmengShareUtil and reports the result; Weibo share results. */
public class ShareViewTest extends AppTestBase {

    private static PopupWindow openShare(SettingActivity host) {
        host.findViewById(R.id.rl_mine_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void eachPlatformReportsTheShare() {
        SettingActivity host = launch(SettingActivity.class, new Intent());
        int[] platforms = {R.id.tv_share_wechat, R.id.tv_share_wxcircle, R.id.tv_share_qqzone, R.id.tv_share_sina, R.id.tv_share_qq};
        for (int platform : platforms) {
            // Resetting for each platform stops the previous platform's toast from satisfying the
            // wait.
            ShadowToast.reset();
            // A fresh popup is opened on each pass because every platform click closes the one
            // before.
            PopupWindow popup = openShare(host);
            popup.getContentView().findViewById(platform).performClick();
            assertFalse(popup.isShowing());
            await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // cancel only closes
        ShadowToast.reset();
        PopupWindow popup = openShare(host);
        popup.getContentView().findViewById(R.id.tv_share_cancle).performClick();
        assertFalse(popup.isShowing());
        // Advancing the clock gives any delayed toast a chance to post before the test asserts
        // that none appeared.
        advance(100);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboShareResultsAreShown() {
        String[] shown = {"分享成功", "分享取消", "分享失败"};
        // The loop index serves as both the errCode and the index into shown; for example, code 1
        // expects "分享取消".
        for (int code = 0; code < 3; code++) {
            com.nordevel.wxapi.WBShareActivity result = Robolectric.buildActivity(com.nordevel.wxapi.WBShareActivity.class,
                    new Intent().putExtra("errCode", code)).setup().get();
            assertEquals(shown[code], ShadowToast.getTextOfLatestToast());
            assertTrue(result.isFinishing());
        }
        // no result: it closes quietly
        ShadowToast.reset();
        assertTrue(Robolectric.buildActivity(com.nordevel.wxapi.WBShareActivity.class, new Intent()).setup().get().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // the share SDK's own callback screen closes as well
        assertTrue(Robolectric.buildActivity(com.nordevel.WBShareActivity.class, new Intent().putExtra("errCode", 0))
                .setup().get().isFinishing());
    }
}
