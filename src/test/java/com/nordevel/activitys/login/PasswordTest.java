/*
 * Registers a fresh phone account through NykController, then changes its password in three ways
 * and proves each change by logging in. registerFresh sends an SMS code, waits for that reply,
 * registers with the code the test server recorded, and waits for the register reply. resetByCode
 * serves both the forgotten-password screen and the settings screen. It walks each of them through
 * an empty code and a wrong code before confirming, then checks that the new password's MD5 was
 * stored. login clears the stored user and tries a phone and password on a new LoginActivity. The
 * old password must then fail and the new one succeed.
 */
package com.nordevel.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import com.dornetor.activities.NewRestPwdActivity;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.settings.RestPswActivity;
import com.nordevel.activitys.settings.SettingActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten password reset by SMS code; change from the settings (by code) and with the old password. */
public class PasswordTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clearing first keeps an older identical toast from ending the wait early.
     */
    private static void clickAndAwaitToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new account on the server (its own phone), registered through the controller. */
    private static String registerFresh(String password) {
        // Eleven digits: "135" plus the nano clock modulo 10^8 padded to eight digits. For
        // example, 123456789012 gives 56789012 and the phone "13556789012".
        String phone = "135" + String.format("%08d", System.nanoTime() % 100000000L);
        List<Integer> replies = new ArrayList<>();
        // The callback records each reply's what code; add returns true, which marks the message
        // handled.
        NykController c = new NykController(RuntimeEnvironment.getApplication(), new Handler(msg -> replies.add(msg.what)));
        c.sendSmsCode(phone);
        // Register needs the code the server recorded for this phone, so it must wait for the SMS
        // reply first.
        await(() -> replies.contains(NykController.TASK_SMS_CODE));
        // The password goes over as its MD5 hash, the same form the app stores under "psw".
        c.register(phone, UrlUtil.getMD5(password), server.lastSmsCode(phone));
        await(() -> replies.contains(NykController.TASK_REGISTER));
        return phone;
    }

    private static void login(String phone, String password, String toast) {
        // With no user left from an earlier login, the toast awaited below reflects only this
        // attempt.
        NykApplication.getInstance().setUserModel(null);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_activty_user_name, phone);
        type(login, R.id.et_login_activty_psd, password);
        clickAndAwaitToast(login, R.id.btn_login_activity_login, toast);
    }

    /** Fills phone, code and password, sends the code and confirms on a reset-by-code screen. */
    private static void resetByCode(Activity screen, String phone, String password) {
        type(screen, R.id.et_activity_register_phone_number, phone);
        screen.findViewById(R.id.btn_activity_register_send_check_code).performClick();
        // Waits until the server has recorded a code for this phone, because the steps below read
        // it.
        await(() -> server.lastSmsCode(phone) != null);
        type(screen, R.id.et_activity_register_psd, password);
        clickAndAwaitToast(screen, R.id.tv_ok, "验证码不能为空！");
        // A leading "9" makes the code one digit longer than the real one, so it can never match.
        type(screen, R.id.et_activity_register_check_code, "9" + server.lastSmsCode(phone));
        clickAndAwaitToast(screen, R.id.tv_ok, "验证码错误");
        type(screen, R.id.et_activity_register_check_code, server.lastSmsCode(phone));
        screen.findViewById(R.id.tv_ok).performClick();
        // Success shows no toast that is awaited here; the screen finishing is the sign.
        await(screen::isFinishing);
        assertEquals(UrlUtil.getMD5(password), SharedPreferencesUtils.getString(screen, "psw", null));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        fetchToken();
        String phone = registerFresh("old111");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.btn_login_activity_forgetpsd).performClick();
        ForgotPswActivity forgot = (ForgotPswActivity) followNext(login);
        assertTrue(visibleTexts(forgot.getWindow().getDecorView()).contains("找回密码"));
        // The forgotten-password screen checks the phone first and the password second, before any
        // code.
        clickAndAwaitToast(forgot, R.id.tv_ok, "手机号不能为空！");
        type(forgot, R.id.et_activity_register_phone_number, phone);
        clickAndAwaitToast(forgot, R.id.tv_ok, "密码不能为空！");
        resetByCode(forgot, phone, "new222");

        // The old password must now be rejected and only the new one accepted.
        login(phone, "old111", "密码错误");
        login(phone, "new222", "登录成功");
    }

    @Test
    public void memberChangesPasswordFromSettingsAndWithTheOldPassword() {
        fetchToken();
        String phone = registerFresh("first1");
        login(phone, "first1", "登录成功");
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_set_modify_psd).performClick();
        // Changing the password from settings opens the reset-by-code screen, which resetByCode
        // drives like the forgot screen.
        NewRestPwdActivity byCode = (NewRestPwdActivity) followNext(settings);
        resetByCode(byCode, phone, "second2");
        login(phone, "second2", "登录成功");

        RestPswActivity change = launch(RestPswActivity.class, new Intent());
        assertTrue(visibleTexts(change.getWindow().getDecorView()).contains("修改密码"));
        type(change, R.id.et_old_psw, "first1");
        type(change, R.id.et_new_psw, "third3");
        // Checks run in order: missing confirmation, a confirmation that differs, then the
        // server's check of the old password.
        clickAndAwaitToast(change, R.id.tv_ok, "确认密码不能为空！");
        type(change, R.id.et_second_psw, "third4");
        clickAndAwaitToast(change, R.id.tv_ok, "两次密码输入不一致！");
        type(change, R.id.et_second_psw, "third3");
        // "first1" is no longer the current password after the reset to "second2", so the server
        // rejects it.
        clickAndAwaitToast(change, R.id.tv_ok, "原密码错误");
        // A failed change leaves the screen open for another try.
        assertFalse(change.isFinishing());
        type(change, R.id.et_old_psw, "second2");
        clickAndAwaitToast(change, R.id.tv_ok, "修改密码成功");
        assertTrue(change.isFinishing());
        // The stored hash follows the change made with the old password too.
        assertEquals(UrlUtil.getMD5("third3"), SharedPreferencesUtils.getString(change, "psw", null));
        login(phone, "second2", "密码错误");
        login(phone, "third3", "登录成功");
    }
}
