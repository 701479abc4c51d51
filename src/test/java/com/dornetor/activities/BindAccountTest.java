/*
 * Drives the phone and account binding screens against the test server. A third-party login is set
 * up through UMShareAPI with ids unique to this run, then bind screens are filled in and their
 * toasts awaited, and the member held by NykApplication is checked. bindFreshPhone takes a screen
 * through an empty phone, the code request, an empty code, a wrong code and the right one, so each
 * refusal is seen before the bind succeeds. The @After hook clears every platform's account so one
 * test's sign-in cannot leak into the next.
 */
package com.dornetor.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.login.BindingMobileActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.activitys.settings.SettingActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.models.UserModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind a phone to a third-party member; bind and unbind Weibo / QQ / WeChat. */
public class BindAccountTest extends AppTestBase {

    /**
     * The nanosecond clock in base 36 makes openids and nicknames differ per test instance and per
     * run, so the server, started once for all tests, never meets an account it already knows.
     */
    private final String id = Long.toString(System.nanoTime(), 36);

    @After
    public void clearSignInAccounts() {
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            // Null removes the platform's account; thirdPartyLogin already clears its own, but a
            // test that fails midway would not reach that line.
            UMShareAPI.setTestAccount(platform, null);
        }
    }

    private static void type(Activity a, int viewId, String text) {
        ((EditText) a.findViewById(viewId)).setText(text);
    }

    private static void clickAndAwaitToast(Activity a, int viewId, String toast) {
        // Resetting first keeps a toast from an earlier tap from passing the wait; only the latest
        // toast's text counts.
        ShadowToast.reset();
        a.findViewById(viewId).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int viewId) {
        return ((TextView) a.findViewById(viewId)).getText().toString();
    }

    /** Logs in through LoginActivity's button with the platform's stand-in account. */
    private void thirdPartyLogin(int button, SHARE_MEDIA platform, String openId) {
        Map<String, String> account = new HashMap<>();
        account.put("openid", openId);
        // The nickname is checked later against the member, to show that binding a phone keeps it.
        account.put("screen_name", "友" + id);
        UMShareAPI.setTestAccount(platform, account);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        clickAndAwaitToast(login, button, "登录成功");
        // Cleared so later screens find no account; the first Weibo tap in the QQ test relies on
        // this to end in "取消登录".
        UMShareAPI.setTestAccount(platform, null);
    }

    /** Fills a fresh phone, sends the code, tries a wrong one, then binds with the right one. */
    private static String bindFreshPhone(Activity screen, int confirm) {
        // Sending with an empty phone must be refused before a real number is typed.
        clickAndAwaitToast(screen, R.id.btn_activity_register_send_check_code, "手机号不能为空！");
        // "134" plus the clock's last eight digits, zero-padded, gives an 11-digit phone: a clock
        // ending in 00000042 gives "13400000042".
        String phone = "134" + String.format("%08d", System.nanoTime() % 100000000L);
        type(screen, R.id.et_activity_register_phone_number, phone);
        if (screen instanceof BindingMobileActivity) {
            // the screen has handled the send reply before 确定 is tapped
            clickAndAwaitToast(screen, R.id.btn_activity_register_send_check_code, "发送验证码成功！");
        } else {
            // Other screens are only tapped here; the wait below covers the code's arrival.
            screen.findViewById(R.id.btn_activity_register_send_check_code).performClick();
        }
        // The server logs each code it sends, so the test reads the right code from there instead
        // of an SMS.
        await(() -> server.lastSmsCode(phone) != null);
        clickAndAwaitToast(screen, confirm, "验证码不能为空！");
        // A leading "9" makes a code that differs from the one sent, so the server answers
        // "验证码错误".
        type(screen, R.id.et_activity_register_check_code, "9" + server.lastSmsCode(phone));
        clickAndAwaitToast(screen, confirm, "验证码错误");
        type(screen, R.id.et_activity_register_check_code, server.lastSmsCode(phone));
        clickAndAwaitToast(screen, confirm, "绑定成功！");
        // A successful bind closes the screen.
        assertTrue(screen.isFinishing());
        return phone;
    }

    @Test
    public void qqMemberBindsPhoneThenUnbindsQqAndBindsWeibo() {
        // A session token is needed before any login request.
        fetchToken();
        thirdPartyLogin(R.id.btn_login_tengxun, SHARE_MEDIA.QQ, "qq-" + id);
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_set_bind_id).performClick();
        // With no phone bound yet, the settings row opens BindPhoneActivity.
        BindPhoneActivity bindPhone = (BindPhoneActivity) followNext(settings);
        assertTrue(visibleTexts(bindPhone.getWindow().getDecorView()).contains("绑定手机号"));
        String phone = bindFreshPhone(bindPhone, R.id.tv_ok);
        UserModel user = NykApplication.getInstance().getUserModel();
        assertEquals(phone, user.getPhone());
        // The nickname from the QQ login survives the phone bind.
        assertEquals("友" + id, user.getNickName());

        // With a phone bound, the same settings row now opens BindCountActivity.
        settings.findViewById(R.id.rl_set_bind_id).performClick();
        BindCountActivity rows = (BindCountActivity) followNext(settings);
        // Rows in order: phone number, phone status, WeChat, QQ, Weibo.
        assertEquals(Arrays.asList(phone, "已绑定", "未绑定", "已绑定", "未绑定"), Arrays.asList(text(rows, R.id.tv_phone),
                text(rows, R.id.tv_phone_bind2), text(rows, R.id.tv_weixin_bind2), text(rows, R.id.tv_qq_bind2),
                text(rows, R.id.tv_weibo_bind2)));

        rows.findViewById(R.id.ll_qq_bind).performClick();
        await(() -> "未绑定".equals(text(rows, R.id.tv_qq_bind2)));
        // After unbinding QQ, the member's account list holds one entry.
        assertEquals(1, NykApplication.getInstance().getUserModel().getAccounts().size());

        // No Weibo account is set yet, so the tap ends in "取消登录" and the row stays unbound.
        clickAndAwaitToast(rows, R.id.ll_weibo_bind, "取消登录");
        Map<String, String> weibo = new HashMap<>();
        // Weibo's account arrives as a JSON "result" with id and name, unlike the openid and
        // screen_name keys used for QQ and WeChat.
        weibo.put("result", "{\"id\":\"wb-" + id + "\",\"name\":\"微博友\"}");
        UMShareAPI.setTestAccount(SHARE_MEDIA.SINA, weibo);
        rows.findViewById(R.id.ll_weibo_bind).performClick();
        await(() -> "已绑定".equals(text(rows, R.id.tv_weibo_bind2)));
        // Binding Weibo adds to the current member instead of switching to another.
        assertEquals(user.getMember_id(), NykApplication.getInstance().getUserModel().getMember_id());

        // a fresh screen shows what the server's reply left in the member
        BindCountActivity again = launch(BindCountActivity.class, new Intent());
        assertEquals(Arrays.asList("未绑定", "未绑定", "已绑定"), Arrays.asList(text(again, R.id.tv_weixin_bind2),
                text(again, R.id.tv_qq_bind2), text(again, R.id.tv_weibo_bind2)));
    }

    @Test
    public void bindingMobileScreenBindsAPhoneBySmsCode() {
        fetchToken();
        thirdPartyLogin(R.id.btn_login_weixin, SHARE_MEDIA.WEIXIN, "wx-" + id);
        BindingMobileActivity screen = launch(BindingMobileActivity.class, new Intent());
        String phone = bindFreshPhone(screen, R.id.tv_activity_register_register);
        assertEquals(phone, NykApplication.getInstance().getUserModel().getLoginName());
        // the server now knows the phone: a second member can't take it
        NykApplication.getInstance().setUserModel(null);
        thirdPartyLogin(R.id.btn_login_weixin, SHARE_MEDIA.WEIXIN, "wx2-" + id);
        BindingMobileActivity other = launch(BindingMobileActivity.class, new Intent());
        type(other, R.id.et_activity_register_phone_number, phone);
        // Any code will do: the expected refusal concerns the phone, which the first member
        // already holds.
        type(other, R.id.et_activity_register_check_code, "123456");
        clickAndAwaitToast(other, R.id.tv_activity_register_register, "该手机号已注册");
    }
}
