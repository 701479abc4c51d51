/*
 * Logs the demo member out from SettingActivity. Cancelling the confirmation dialog keeps the
 * login. Confirming ends it, finishes the settings screen, and empties the saved member_id.
 * MainActivity is paused while settings is open and resumed afterward, and the mine tab must then
 * show the guest again. A guest's settings screen hides password change and sends the close button
 * to LoginActivity.
 */
package com.nordevel.activitys.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.TabBar;
import com.nordevel.myview.MyDialog;
import com.nordevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out from the settings; the mine tab shows the guest. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutFromSettingsLeavesTheGuestOnTheMineTab() {
        loginDemo();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(4);
        View mine = main.findViewById(R.id.fly_main_content);
        // The mine tab shows the demo member's name once the logged-in user has been read.
        await(() -> visibleTexts(mine).contains("小南"));

        main.findViewById(R.id.ll_setting).performClick();
        // The main screen is paused here so that the resume after logout makes it refresh the mine
        // tab.
        mc.pause();
        SettingActivity settings = (SettingActivity) followNext(main);
        Button button = (Button) settings.findViewById(R.id.btn_set_close);
        assertEquals("退出当前账户", button.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_set_modify_psd).getVisibility());

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialog);
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        // Cancel on the confirmation dialog leaves the user logged in and the settings screen
        // open.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(NykApplication.getInstance().isNYKLogin());
        assertFalse(settings.isFinishing());

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(NykApplication.getInstance().isNYKLogin());
        assertTrue(settings.isFinishing());
        // Logout stores member_id as an empty string instead of removing it, so reading it with a
        // null default returns "".
        assertEquals("", SharedPreferencesUtils.getString(settings, "member_id", null));

        mc.resume();
        // The mine view saved before logout now shows the guest texts.
        assertTrue(visibleTexts(mine).containsAll(Arrays.asList("游客", "登录")));

        // as a guest the settings offer to log in
        SettingActivity guest = launch(SettingActivity.class, new Intent());
        // For a guest, the password-change row is hidden and the close button leads to login.
        assertEquals(View.GONE, guest.findViewById(R.id.rl_set_modify_psd).getVisibility());
        guest.findViewById(R.id.btn_set_close).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
