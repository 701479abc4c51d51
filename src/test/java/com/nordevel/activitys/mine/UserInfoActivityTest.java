/*
 * Covers the mine tab of MainActivity for a guest and for a member, and the UserInfoActivity
 * profile screen. Each test registers a fresh phone number on the test server. It then drives the
 * UI by clicking views, reads text back through visibleTexts, and follows started intents with
 * followNext or the local next helper. Profile changes are checked three ways: the toast, the tab
 * after a pause and resume, and a new login that reads the saved values back from the server.
 */
package com.nordevel.activitys.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.activitys.settings.FeedBackActivity;
import com.nordevel.activitys.settings.SettingActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.TabBar;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab as guest and member, its entries, and the profile screen (avatar and nickname). */
public class UserInfoActivityTest extends AppTestBase {

    /**
     * Bytes written to the .png temp file as the avatar that the upload should accept.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Builds an 11-digit number from "1397" plus nanoTime modulo 10000000, zero-padded to seven
     * digits. For example, a remainder of 42 gives 13970000042, so each run registers an account
     * that does not exist yet.
     */
    private static String freshPhone() {
        return "1397" + String.format("%07d", System.nanoTime() % 10000000);
    }

    /**
     * Tab index 4 is the mine tab. Idling the main looper lets the tab switch finish before its
     * texts are read from the content frame.
     */
    private static List<String> mineTab(MainActivity main) {
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(4);
        shadowOf(Looper.getMainLooper()).idle();
        return visibleTexts(main.findViewById(R.id.fly_main_content));
    }

    /**
     * Returns the class name of the next started activity, or null if none. getNextStartedActivity
     * takes the intent off the queue, so each call sees only the starts that came after the
     * previous call.
     */
    private static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void profileEditShowsOnTheMineTabAndStaysOnTheServer() throws Exception {
        String phone = freshPhone();
        // The default nickname is "用户" plus phone.substring(7), the last four digits; for
        // 13970000042 that is 用户0042.
        registerAndLogin(phone);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = c.get();
        assertTrue(mineTab(main).contains("用户" + phone.substring(7)));

        main.findViewById(R.id.ll_mine_login).performClick();
        Activity info = followNext(main);
        assertTrue(info instanceof UserInfoActivity);
        EditText nick = (EditText) info.findViewById(R.id.et_nick_name);
        assertEquals("用户" + phone.substring(7), nick.getText().toString());

        // A blank nickname is refused before any request is made, so the toast can be asserted at
        // once without await.
        nick.setText(" ");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nick.setText("穿搭达人");
        info.findViewById(R.id.btn_save).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // the avatar: a picked file that is no PNG is refused by the upload, a PNG is stored
        File notPng = File.createTempFile("avatar", ".txt");
        Files.write(notPng.toPath(), "not an image".getBytes());
        // The text file is refused by the upload, and the wait ends on the format-error toast.
        pick(info, notPng);
        await(() -> "图片格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), PNG);
        // Without this reset, the save toast from the nickname step would already satisfy the wait
        // below before the avatar upload finished.
        ShadowToast.reset();
        pick(info, png);
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = NykApplication.getInstance().getUserModel().getUserIcon();
        // The stored icon must be a URL on the test server's upload path, which shows the upload
        // went through the server.
        assertTrue(icon, icon.startsWith(server.baseUrl() + "img/up"));

        // back on the main screen the tab shows the new name
        c.pause().resume();
        assertTrue(mineTab(main).contains("穿搭达人"));

        // a new login reads both back from the server
        NykApplication.getInstance().setUserModel(null);
        registerAgain(phone);
        assertEquals("穿搭达人", NykApplication.getInstance().getUserModel().getNickName());
        assertEquals(icon, NykApplication.getInstance().getUserModel().getUserIcon());
    }

    /**
     * Logs an existing number in through the login form with password 123456, and waits until the
     * application reports a login.
     */
    private static void registerAgain(String phone) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_activty_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_activty_psd)).setText("123456");
        login.findViewById(R.id.btn_login_activity_login).performClick();
        await(() -> NykApplication.getInstance().isNYKLogin());
    }

    /**
     * Taps the avatar, checks that an ACTION_PICK intent was started for a result, and returns the
     * file's Uri as a RESULT_OK result, just as a picker would.
     */
    private static void pick(Activity info, File file) {
        info.findViewById(R.id.iv_user_icon).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void mineEntriesForGuestAndMember() {
        // Only a token is fetched, with no login, so the mine tab renders as a guest.
        fetchToken();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = c.get();
        List<String> texts = mineTab(main);
        assertTrue(texts.toString(), texts.contains("游客") && texts.contains("登录"));
        main.findViewById(R.id.ll_mine_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_mine_order).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), order.getComponent().getClassName());
        // The order and logistics rows both start activities that differ only in the minetype
        // extra, which is 1 here and 3 on the logistics row.
        assertEquals(1, order.getIntExtra("minetype", 0));
        main.findViewById(R.id.ll_mine_logistics).performClick();
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("minetype", 0));
        main.findViewById(R.id.ll_mian_set_cloths).performClick();
        assertEquals(PrivateOneActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(main));
        // favourites and feedback ask a guest to log in
        main.findViewById(R.id.ll_mian_collection).performClick();
        main.findViewById(R.id.ll_mine_suggest).performClick();
        // Both taps are made before a single check, so a null here means neither tap started an
        // activity, and the shown dialog is the login prompt.
        assertEquals(null, next(main));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        registerAndLogin(freshPhone());
        // Pausing and resuming makes MainActivity read the newly logged-in user before the rows
        // are tapped again.
        c.pause().resume();
        main.findViewById(R.id.ll_mian_collection).performClick();
        assertEquals(CollectActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_mine_suggest).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_mine_login).performClick();
        Activity info = followNext(main);
        assertTrue(info instanceof UserInfoActivity);
        // a name with "%" (not URL-encoded) is shown as typed
        ((EditText) info.findViewById(R.id.et_nick_name)).setText("半价%好物");
        info.findViewById(R.id.btn_save).performClick();
        // After the save, the tab is refreshed through another pause and resume, and the name must
        // match the typed text exactly.
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        c.pause().resume();
        assertTrue(mineTab(main).contains("半价%好物"));
    }
}
