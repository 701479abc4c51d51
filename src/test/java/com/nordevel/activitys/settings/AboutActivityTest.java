/*
 * Tests the update prompt that MainActivity shows at start. Choosing later starts nothing, and
 * ticking ignore keeps the version from being offered again. The tests also cover AboutActivity's
 * version text, its new-version marker, and its update row. That row asks for storage permission,
 * drops a repeated quick tap, and downloads the file whose path the completion toast reports.
 */
package com.nordevel.activitys.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.myview.MyUpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start (getVersion, MyUpdateDialog), the download, About's version and update row. */
public class AboutActivityTest extends AppTestBase {

    /**
     * Waits until the latest dialog is a showing MyUpdateDialog and returns it; the version check
     * that opens it is asynchronous.
     */
    private static MyUpdateDialog offered() {
        await(() -> ShadowDialog.getLatestDialog() instanceof MyUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MyUpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateOfferedAtStartLaterThenDownloadedFromAbout() throws Exception {
        fetchToken();
        launch(MainActivity.class, new Intent());
        MyUpdateDialog dialog = offered();
        List<String> texts = visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("发现新版本 2.1.0", "忽略此版本", "立即更新", "稍后更新")));
        // "later" only closes the prompt
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        // After the network is idle and 100 ms have passed, no toast has appeared, which shows
        // that later did not start a download.
        networkIdle();
        advance(100);
        assertNull(ShadowToast.getTextOfLatestToast());

        AboutActivity about = launch(AboutActivity.class, new Intent());
        assertTrue(visibleTexts(about.getWindow().getDecorView()).contains("v1.2"));
        // The new-version marker is visible because the server offers a version other than the
        // installed one.
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_new_verson).getVisibility());
        // storage permission is asked for first; a second tap at once is ignored
        Thread.sleep(1600);
        about.findViewById(R.id.rl_new_version).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.rl_new_version).performClick();
        // The immediate second tap opens no new dialog, so the latest dialog is still the same
        // object.
        assertSame(before, ShadowDialog.getLatestDialog());
        Thread.sleep(1600);
        about.findViewById(R.id.rl_new_version).performClick();
        MyUpdateDialog fromAbout = offered();
        // On the update dialog opened from About, this button starts the download.
        fromAbout.findViewById(R.id.btn_cancel).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成："));
        // substring(5) removes the five-character "下载完成：" prefix and leaves the path of the
        // downloaded file.
        File file = new File(ShadowToast.getTextOfLatestToast().substring(5));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("版本 2.1.0"));
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgain() {
        fetchToken();
        launch(MainActivity.class, new Intent());
        MyUpdateDialog dialog = offered();
        dialog.findViewById(R.id.cb_ignore_version).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        // Resetting the dialog record means a null after the relaunch proves that no dialog was
        // shown then.
        ShadowDialog.reset();
        launch(MainActivity.class, new Intent());
        networkIdle();
        advance(100);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
