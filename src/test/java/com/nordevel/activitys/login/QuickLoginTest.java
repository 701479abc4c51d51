/*
 * Logs in with a fresh phone number and an SMS code on QuickLoginActivity. The send button must
 * refuse an empty phone, then send a code and disable itself. The login button then refuses an
 * empty code and a wrong one, leaving the app logged out. Only the real code logs in, closes the
 * screen and stores the member id and login name in preferences.
 */
package com.nordevel.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.models.UserModel;
import com.nordevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with phone and SMS code. */
public class QuickLoginTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickAndAwaitToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        fetchToken();
        QuickLoginActivity quick = launch(QuickLoginActivity.class, new Intent());
        assertTrue(visibleTexts(quick.getWindow().getDecorView()).contains("快捷登录"));
        clickAndAwaitToast(quick, R.id.btn_activity_register_send_check_code, "手机号不能为空！");

        // Eleven digits: "136" plus the nano clock modulo 10^8, zero-padded to eight digits.
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000L);
        type(quick, R.id.et_activity_register_phone_number, phone);
        clickAndAwaitToast(quick, R.id.btn_activity_register_send_check_code, "发送验证码成功！");
        // The code is read back from the test server, which records the last code sent for each
        // phone.
        String code = server.lastSmsCode(phone);
        // After a successful send the button stays disabled.
        assertFalse(quick.findViewById(R.id.btn_activity_register_send_check_code).isEnabled());

        clickAndAwaitToast(quick, R.id.tv_activity_register_register, "验证码不能为空！");
        // A leading "9" adds a digit, so this code can never be the real one.
        type(quick, R.id.et_activity_register_check_code, "9" + code);
        clickAndAwaitToast(quick, R.id.tv_activity_register_register, "验证码错误");
        assertFalse(NykApplication.getInstance().isNYKLogin());

        type(quick, R.id.et_activity_register_check_code, code);
        // Success is awaited by the screen finishing instead of by a toast.
        quick.findViewById(R.id.tv_activity_register_register).performClick();
        await(quick::isFinishing);
        UserModel user = NykApplication.getInstance().getUserModel();
        assertEquals(phone, user.getPhone());
        // Member id and phone are kept in preferences; the app can read them back on its next
        // start.
        assertEquals(user.getMember_id(), SharedPreferencesUtils.getString(quick, "member_id", null));
        assertEquals(phone, SharedPreferencesUtils.getString(quick, "loginName", null));
    }
}
