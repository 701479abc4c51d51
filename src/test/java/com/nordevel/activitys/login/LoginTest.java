/*
 * Covers account login, login prompted by a guest's protected action, the phone login screen, and
 * QQ, WeChat and Weibo sign-in. Every check clicks a button and waits for a toast, which
 * clickAndAwaitToast clears first. After each test the sign-in account of every platform is set
 * back to null, so no map carries over to a later test. signIn clears the stored user, opens a
 * fresh LoginActivity and returns the user model after the success toast. The Weibo, QQ and WeChat
 * test uses a new suffix on each run, and it compares member ids across sign-ins.
 */
package com.nordevel.activitys.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.activitys.settings.FeedBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.TabBar;
import com.nordevel.models.UserModel;
import com.nordevel.myview.MyDialog;
import com.nordevel.utils.SharedPreferencesUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with account and password, and from a guest's protected action; with Weibo / QQ / WeChat. */
public class LoginTest extends AppTestBase {

    /**
     * Runs after every test in this class, including tests that set no accounts.
     */
    @After
    public void clearSignInAccounts() {
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.setTestAccount(platform, null);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clearing toasts first means a toast with the same text from an earlier click cannot end the
     * wait at once.
     */
    private static void clickAndAwaitToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestFeedbackOnMineTabAsksToLogInAndReturnsLoggedIn() {
        fetchToken();
        // Built with a controller rather than launch so the test can pause the main screen while
        // login is in front and resume it afterwards.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(4);
        View mine = main.findViewById(R.id.fly_main_content);
        // Before any login the mine tab shows the guest label.
        await(() -> visibleTexts(mine).contains("游客"));

        main.findViewById(R.id.ll_mine_suggest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialog);
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));
        // Confirming the prompt starts the login screen; main is paused before following it, as it
        // would be when covered.
        dialog.findViewById(R.id.btn_sure).performClick();
        mc.pause();
        LoginActivity login = (LoginActivity) followNext(main);

        // Validation runs in this order: empty account, then empty password, then the server's
        // wrong-password answer. Each step fills one more field, so each toast comes from one
        // check.
        clickAndAwaitToast(login, R.id.btn_login_activity_login, "账号不能为空！");
        type(login, R.id.et_login_activty_user_name, DEMO_PHONE);
        clickAndAwaitToast(login, R.id.btn_login_activity_login, "密码不能为空！");
        type(login, R.id.et_login_activty_psd, "654321");
        clickAndAwaitToast(login, R.id.btn_login_activity_login, "密码错误");
        // A rejected password must leave the app logged out.
        assertFalse(NykApplication.getInstance().isNYKLogin());
        type(login, R.id.et_login_activty_psd, DEMO_PASSWORD);
        clickAndAwaitToast(login, R.id.btn_login_activity_login, "登录成功");
        assertTrue(login.isFinishing());

        // Resuming the main screen must show the logged-in nickname in the same mine view without
        // reopening the tab.
        mc.resume();
        assertTrue(visibleTexts(mine).contains("小南"));
        main.findViewById(R.id.ll_mine_suggest).performClick();
        // Now that the user is logged in, the same tap opens feedback directly instead of the
        // prompt.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the silent re-login reads these back
        assertEquals(DEMO_PHONE, SharedPreferencesUtils.getString(login, "loginName", null));
        // The default passed is true, so the assert holds only if an account login stored false.
        assertFalse(SharedPreferencesUtils.getBoolean(login, "third_login", true));
    }

    @Test
    public void phoneLoginScreenLogsInAndClosesTheLoginScreen() {
        fetchToken();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.lly_phone_login).performClick();
        // The phone screen is started for a result; its intent is kept so the same request can be
        // answered at the end.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        PhoneLoginActivity phone = launch(PhoneLoginActivity.class, started);

        clickAndAwaitToast(phone, R.id.btn_login, "账号不能为空！");
        type(phone, R.id.et_login_activty_user_name, "13900000001");
        type(phone, R.id.et_login_activty_psd, "123456");
        clickAndAwaitToast(phone, R.id.btn_login, "该账号未注册");
        type(phone, R.id.et_login_activty_user_name, DEMO_PHONE);
        type(phone, R.id.et_login_activty_psd, DEMO_PASSWORD);
        clickAndAwaitToast(phone, R.id.btn_login, "登录成功");
        assertTrue(phone.isFinishing());
        // The phone screen reports RESULT_OK to its caller besides logging in.
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("小南", NykApplication.getInstance().getUserModel().getNickName());

        // Feeding that OK result back to the login screen must close it as well.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    /** Signs in with the platform's stand-in account through LoginActivity's button. */
    private static UserModel signIn(int button, SHARE_MEDIA platform, Map<String, String> account) {
        UMShareAPI.setTestAccount(platform, account);
        // Clearing the user first means the model returned below can only come from this sign-in.
        NykApplication.getInstance().setUserModel(null);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        clickAndAwaitToast(login, button, "登录成功");
        assertTrue(login.isFinishing());
        return NykApplication.getInstance().getUserModel();
    }

    @Test
    public void weiboQqAndWechatLogInThroughTheSignInStandIn() {
        fetchToken();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // No account is set for QQ yet, so the tap ends with the cancel toast and no login.
        clickAndAwaitToast(login, R.id.btn_login_tengxun, "取消登录");
        assertFalse(NykApplication.getInstance().isNYKLogin());

        // The suffix is the nano clock in base 36, so each run signs in with openids and names not
        // used by earlier runs.
        String id = Long.toString(System.nanoTime(), 36);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-" + id);
        qq.put("screen_name", "QQ友" + id);
        UserModel user = signIn(R.id.btn_login_tengxun, SHARE_MEDIA.QQ, qq);
        assertEquals("QQ友" + id, user.getNickName());
        assertEquals("qq-" + id, user.getSourceOpenId());
        // The platforms map to source codes "2" for QQ, "1" for WeChat and "3" for Weibo.
        assertEquals("2", user.getImSource());
        assertTrue(SharedPreferencesUtils.getBoolean(login, "third_login", false));
        // The member id is kept so the second QQ sign-in and the Weibo one can be compared with
        // it.
        String member = user.getMember_id();
        // the same platform account again is the same member
        assertEquals(member, signIn(R.id.btn_login_tengxun, SHARE_MEDIA.QQ, qq).getMember_id());

        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "wx-" + id);
        // WeChat's name comes under "nickname", while QQ's comes under "screen_name".
        wx.put("nickname", "微信友" + id);
        user = signIn(R.id.btn_login_weixin, SHARE_MEDIA.WEIXIN, wx);
        assertEquals("微信友" + id, user.getNickName());
        assertEquals("1", user.getImSource());

        Map<String, String> wb = new HashMap<>();
        // Weibo's account is one JSON string under "result"; its id becomes the source open id
        // checked below.
        wb.put("result", "{\"id\":\"wb-" + id + "\",\"name\":\"微博友" + id + "\"}");
        user = signIn(R.id.btn_login_weibo, SHARE_MEDIA.SINA, wb);
        assertEquals("wb-" + id, user.getSourceOpenId());
        assertEquals("3", user.getImSource());
        // A different platform account gives a different member from the QQ one.
        assertFalse(member.equals(user.getMember_id()));
    }
}
