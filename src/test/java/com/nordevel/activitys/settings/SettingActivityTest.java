/*
 * Tests three parts of SettingActivity. First, cached image files are written, and their size is
 * shown and then cleared. Next, sharing from the share popup reports success. Last, the
 * trade-account row leaves its prompt as it is when signing in fails, shows a name saved in the
 * Nanyiku preferences, and clears that name when tapped.
 */
package com.nordevel.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import nyk.gf.com.nyklib.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The image cache size before and after clearing, sharing the app, the trade account. */
public class SettingActivityTest extends AppTestBase {

    @Test
    public void clearCacheShareAppAndTradeAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two files of 1024 and 512 bytes, 1536 in all, are written to the app's image directory;
        // 1536 / 1024 = 1.5, which the screen shows as 1.50K.
        File images = new File(FileUtils.getAppImageFilePath(app));
        images.mkdirs();
        Files.write(new File(images, "a.png").toPath(), new byte[1024]);
        Files.write(new File(images, "b.png").toPath(), new byte[512]);

        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        SettingActivity settings = c.get();
        final TextView size = (TextView) settings.findViewById(R.id.tv_setting_pic_cache);
        await(() -> "1.50K".equals(size.getText().toString()));
        settings.findViewById(R.id.rl_set_clear).performClick();
        await(() -> "暂无缓存".equals(size.getText().toString()));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes the files themselves, not only the size text.
        assertFalse(new File(images, "a.png").exists());

        // share the app: the share reports its result
        settings.findViewById(R.id.rl_mine_share).performClick();
        // The share sheet is a PopupWindow, so it is taken from the application shadow instead of
        // from a dialog.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_share_wxcircle).performClick();
        // Tapping a share target closes the popup before the success toast comes.
        assertFalse(share.isShowing());
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // trade account: signing in is refused by the trade stand-in, so the row still offers it
        TextView trade = (TextView) settings.findViewById(R.id.tv_set_taobaoName);
        ShadowToast.reset();
        settings.findViewById(R.id.rl_set_taobaoUser).performClick();
        // After 100 ms, the unchanged prompt and the absence of any toast show that the failed
        // sign-in changed nothing.
        advance(100);
        assertEquals("绑定淘宝，便捷购物", trade.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // an account bound before is shown, and tapping it unbinds it
        app.getSharedPreferences("Nanyiku", Context.MODE_PRIVATE).edit().putString("taobaoName", "潮男小王").commit();
        c.pause().resume();
        assertEquals("潮男小王", trade.getText().toString());
        settings.findViewById(R.id.rl_set_taobaoUser).performClick();
        await(() -> "取消授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定淘宝，便捷购物", trade.getText().toString());
        // Unbinding stores an empty string under taobaoName instead of removing the key.
        assertEquals("", app.getSharedPreferences("Nanyiku", Context.MODE_PRIVATE).getString("taobaoName", null));
    }
}
