/*
 * Walks the whole registration flow from LoginActivity. It opens the user agreement and privacy
 * pages, starts RegisterActivity for a result, and tries the form's failure cases one after
 * another. It then registers with the SMS code that the test server recorded. The register
 * screen's result is passed back to LoginActivity, which must finish. A fresh login with the new
 * password must return the same member_id.
 */
package com.nordevel.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.login.AgreementActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.models.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with phone, password and the SMS code, then logged in; the agreement pages. */
public class RegisterTest extends AppTestBase {

    /**
     * Replaces the text of the EditText with this id in the given activity.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The toast is reset before the click so that an identical earlier toast cannot end the wait
     * too soon.
     */
    private static void clickAndAwaitToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithSmsCodeLogsInAndClosesLogin() {
        fetchToken();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.btn_login_activity_agreement).performClick();
        AgreementActivity agreement = (AgreementActivity) followNext(login);
        assertTrue(visibleTexts(agreement.getWindow().getDecorView()).contains("用户协议"));
        WebView web = (WebView) agreement.findViewById(R.id.webView);
        // The agreement page is loaded as a local asset HTML file into the WebView.
        assertEquals("file:///android_asset/htmls/user_agreement.htm", shadowOf(web).getLastLoadedUrl());
        login.findViewById(R.id.btn_login_activity_register).performClick();
        // Register is started for a result with REGISTER_STATUS as the request code. Robolectric
        // does not run that start, so the register screen is launched by hand from the same
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REGISTER_STATUS, started.requestCode);
        RegisterActivity reg = launch(RegisterActivity.class, started.intent);
        assertTrue(visibleTexts(reg.getWindow().getDecorView()).contains("注册"));
        reg.findViewById(R.id.btn_privacy_policy).performClick();
        AgreementActivity privacy = (AgreementActivity) followNext(reg);
        assertTrue(visibleTexts(privacy.getWindow().getDecorView()).contains("隐私条款"));

        // With the phone field empty, the send-code button is refused locally.
        clickAndAwaitToast(reg, R.id.btn_activity_register_send_check_code, "手机号不能为空！");
        // The prefix "137" plus eight zero-padded digits of nanoTime gives a new 11-digit number
        // for each run.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        type(reg, R.id.et_activity_register_phone_number, phone);
        type(reg, R.id.et_activity_register_psd, "abc123");
        reg.findViewById(R.id.btn_activity_register_send_check_code).performClick();
        // The server keeps the last code it sent for each phone. The test waits for it because the
        // send request runs asynchronously.
        await(() -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);

        clickAndAwaitToast(reg, R.id.tv_activity_register_register, "验证码不能为空！");
        // Putting "9" in front makes the input one digit longer than the real code, so it can
        // never match.
        type(reg, R.id.et_activity_register_check_code, "9" + code);
        clickAndAwaitToast(reg, R.id.tv_activity_register_register, "验证码错误");
        // With the demo phone, the server answers already registered even though the wrong code is
        // still typed, and no login happens.
        type(reg, R.id.et_activity_register_phone_number, DEMO_PHONE);
        clickAndAwaitToast(reg, R.id.tv_activity_register_register, "该手机号已注册");
        assertFalse(NykApplication.getInstance().isNYKLogin());

        type(reg, R.id.et_activity_register_phone_number, phone);
        type(reg, R.id.et_activity_register_check_code, code);
        // With the right phone and code, registration logs in at once, and the user model holds
        // the phone as login name with the default nickname.
        clickAndAwaitToast(reg, R.id.tv_activity_register_register, "登录成功");
        UserModel user = NykApplication.getInstance().getUserModel();
        assertEquals(phone, user.getLoginName());
        assertEquals("用户" + phone.substring(7), user.getNickName());
        assertTrue(reg.isFinishing());
        ShadowActivity shadowReg = shadowOf(reg);
        assertEquals(Activity.RESULT_OK, shadowReg.getResultCode());
        // The register screen's result code and intent are handed to LoginActivity as the result
        // of its request, and this makes login finish too.
        shadowOf(login).receiveResult(started.intent, shadowReg.getResultCode(), shadowReg.getResultIntent());
        assertTrue(login.isFinishing());

        // the new account logs in with its password
        NykApplication.getInstance().setUserModel(null);
        LoginActivity again = launch(LoginActivity.class, new Intent());
        type(again, R.id.et_login_activty_user_name, phone);
        type(again, R.id.et_login_activty_psd, "abc123");
        clickAndAwaitToast(again, R.id.btn_login_activity_login, "登录成功");
        assertEquals(user.getMember_id(), NykApplication.getInstance().getUserModel().getMember_id());
    }
}
