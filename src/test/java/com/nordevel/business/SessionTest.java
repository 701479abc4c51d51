/*
 * Covers the session token. FlashScreenActivity obtains and saves a token, a later fetch reuses
 * the saved one, and the tests check what happens after the test server expires sessions.
 * registerAndLogIn creates a fresh phone account through NykController, using a Handler whose
 * message codes are collected, then logs in through LoginActivity. changePassword drives
 * RestPswActivity and waits for the given toast. The password test expects a renewed token and a
 * silent re-login, and then a failed re-login that leaves the user as a guest. The third-party
 * test expects a QQ member to be logged back in while a Weibo account is bound.
 */
package com.nordevel.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetor.activities.BindCountActivity;
import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.launch.FlashScreenActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.settings.RestPswActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The token at start; on expiry (statusCode 100) a new token, a silent re-login and the request again. */
public class SessionTest extends AppTestBase {

    /**
     * The accounts are set through a static call on UMShareAPI, so both platforms used here are
     * cleared after each test to keep them from reaching the next one.
     */
    @After
    public void clearSignInAccounts() {
        UMShareAPI.setTestAccount(SHARE_MEDIA.SINA, null);
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickAndAwaitToast(Activity a, int id, String toast) {
        // Resetting first stops an identical toast left by an earlier step from satisfying the
        // wait at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String tokenPref() {
        return SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "tokenValue", null);
    }

    /** Registers a new phone account through the controller and logs it in through LoginActivity. */
    private static void registerAndLogIn(String password) {
        // The phone number is "133" plus the last eight digits of nanoTime, zero-padded. For
        // example, nanoTime 1234567890123 gives 67890123 and the phone 13367890123, so the number
        // differs between runs.
        String phone = "133" + String.format("%08d", System.nanoTime() % 100000000L);
        List<Integer> replies = new ArrayList<>();
        // The Handler records each reply's what code. register is called only after the SMS task
        // has replied, because the code it passes is read from the server for that phone.
        NykController c = new NykController(RuntimeEnvironment.getApplication(), new Handler(msg -> replies.add(msg.what)));
        c.sendSmsCode(phone);
        await(() -> replies.contains(NykController.TASK_SMS_CODE));
        // The password goes to register as its MD5, the same form the test later writes directly
        // into the "psw" preference.
        c.register(phone, UrlUtil.getMD5(password), server.lastSmsCode(phone));
        await(() -> replies.contains(NykController.TASK_REGISTER));
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_activty_user_name, phone);
        type(login, R.id.et_login_activty_psd, password);
        clickAndAwaitToast(login, R.id.btn_login_activity_login, "登录成功");
    }

    private static void changePassword(String oldPassword, String newPassword, String toast) {
        RestPswActivity change = launch(RestPswActivity.class, new Intent());
        type(change, R.id.et_old_psw, oldPassword);
        type(change, R.id.et_new_psw, newPassword);
        type(change, R.id.et_second_psw, newPassword);
        clickAndAwaitToast(change, R.id.tv_ok, toast);
    }

    @Test
    public void expiredTokenIsRenewedAndThePasswordMemberLoggedInAgain() {
        launch(FlashScreenActivity.class, new Intent());
        await(() -> NykApplication.getInstance().getTokenVal() != null);
        String first = NykApplication.getInstance().getTokenVal();
        // The first token must also be stored under the "tokenValue" preference.
        assertEquals(first, tokenPref());
        // a later start takes the saved token
        NykApplication.getInstance().setTokenVal(null);
        // With the in-memory token cleared, fetchToken is expected to restore the first token, the
        // one kept under "tokenValue".
        fetchToken();
        assertEquals(first, NykApplication.getInstance().getTokenVal());

        registerAndLogIn("pass11");
        // The password change still succeeding after expiry shows that the request was repeated
        // after renewal. The new token must differ from the first and replace the saved one.
        server.expireSessions();
        changePassword("pass11", "pass22", "修改密码成功");
        String renewed = NykApplication.getInstance().getTokenVal();
        assertNotEquals(first, renewed);
        assertEquals(renewed, tokenPref());

        // a re-login that fails (the saved password is no longer right) goes on as a guest
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "psw", UrlUtil.getMD5("pass11"));
        // The saved hash now matches the old password, so the silent re-login is refused and the
        // request runs as a guest, ending in the "会员未登录" toast.
        server.expireSessions();
        changePassword("pass22", "pass33", "会员未登录");
    }

    @Test
    public void expiredTokenLogsTheThirdPartyMemberInAgain() {
        fetchToken();
        // The base-36 nanoTime gives a QQ openid and a Weibo id that differ between runs.
        String id = Long.toString(System.nanoTime(), 36);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-" + id);
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, qq);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        clickAndAwaitToast(login, R.id.btn_login_tengxun, "登录成功");

        server.expireSessions();
        BindCountActivity rows = launch(BindCountActivity.class, new Intent());
        Map<String, String> weibo = new HashMap<>();
        // The Weibo test account carries its profile as a JSON string under "result", with an id
        // built from the same run id.
        weibo.put("result", "{\"id\":\"wb-" + id + "\",\"name\":\"微博友\"}");
        UMShareAPI.setTestAccount(SHARE_MEDIA.SINA, weibo);
        rows.findViewById(R.id.ll_weibo_bind).performClick();
        TextView weiboRow = (TextView) rows.findViewById(R.id.tv_weibo_bind2);
        // Binding is a request made after expiry. The row turning to "已绑定" and a non-empty account
        // list show the QQ member was logged in again before the bind ran.
        await(() -> "已绑定".equals(weiboRow.getText().toString()));
        assertFalse(NykApplication.getInstance().getUserModel().getAccounts().isEmpty());
    }
}
