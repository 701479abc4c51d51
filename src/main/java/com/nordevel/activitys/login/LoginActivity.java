/*
 * Runs a sign-in screen that logs a user in either with account and password or through
 * third-party authorization, sends the credentials through NykController, then saves the returned
 * user and closes. Clicks route through onClick. Password login calls nykController.login with an
 * MD5 hash of the password, while the social buttons start Umeng OAuth, whose completion fetches
 * the profile and calls nykController.thirdLogin. Controller results come back on mHandler, which
 * dispatches on msg.what to one of two save methods; both post an EventBusType(true), set
 * CollocationFragment.isChangeClass and finish. The imSource field is set before each thirdLogin
 * call and read again when the third-party result is saved.
 */
package com.nordevel.activitys.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.register.RegisterActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.components.eventbushelp.EventBusType;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SinaUserInfo;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.models.UserInfo;
import com.nordevel.models.UserModel;
import com.nordevel.utils.AccessTokenKeeper;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "LoginActivity";
    private NykController nykController;

    private UserModel userModel;

    private ImageView ibtnBack;
    private EditText etLoginUsername;
    private EditText etLoginPassword;
    private TextView btnLoginZhuce;
    private TextView btnLoginDenglu;
    private Button btnLoginTengxun;
    private Button btnLoginWeibo;
    private Button btnLoginWeixin;
    private TextView btnLoginActivityAgreement;
    private LinearLayout llyPhoneLogin;
    private TextView btnLoginActivityForgetpsd;
    private SharedPreferences mSp;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to
     * decide whether this screen should close too.
     */
    public static final int REGISTER_STATUS = 3;
    public static final int PHONE_LOGIN = 4;
    public static final String REDIRECT_URL = "http://www.sina.com";
    private final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    @Override
    protected void initIntentData() {
        mSp = getSharedPreferences("Nanyiku", MODE_PRIVATE);
        mShareAPI = UMShareAPI.get(this);
        // The controller reports every result to mHandler; that field is created by its
        // initializer when the activity is constructed, so it already exists here.
        nykController = new NykController(this, mHandler);
        // Snapshot of the application-wide tag; after a successful login it decides whether an
        // extra EventBusHandPick is posted, and onDestroy clears the application copy.
        tag = NykApplication.getInstance().getTag();
    }

    private String tag;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_login_new);
        // Makes the login window fullscreen, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //标题
        ibtnBack = (ImageView) findViewById(R.id.ibtn_view_left);
        ibtnBack.setVisibility(View.VISIBLE);
        etLoginUsername = (EditText) findViewById(R.id.et_login_activty_user_name);
        etLoginPassword = (EditText) findViewById(R.id.et_login_activty_psd);
        btnLoginZhuce = (TextView) findViewById(R.id.btn_login_activity_register);
        btnLoginDenglu = (TextView) findViewById(R.id.btn_login_activity_login);
        btnLoginTengxun = (Button) findViewById(R.id.btn_login_tengxun);
        btnLoginWeibo = (Button) findViewById(R.id.btn_login_weibo);
        btnLoginWeixin = (Button) findViewById(R.id.btn_login_weixin);
        btnLoginActivityAgreement = (TextView) findViewById(R.id.btn_login_activity_agreement);
        llyPhoneLogin=(LinearLayout) findViewById(R.id.lly_phone_login);
        btnLoginActivityForgetpsd = (TextView) findViewById(R.id.btn_login_activity_forgetpsd);
        // Listeners are attached only after every findViewById lookup above, because initEvents
        // dereferences each view field.
        initEvents();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void cancleRequest() {
    }

    private void initEvents() {
        ibtnBack.setOnClickListener(this);
        btnLoginZhuce.setOnClickListener(this);
        btnLoginDenglu.setOnClickListener(this);
        btnLoginTengxun.setOnClickListener(this);
        btnLoginWeibo.setOnClickListener(this);
        btnLoginWeixin.setOnClickListener(this);
        btnLoginActivityAgreement.setOnClickListener(this);
        llyPhoneLogin.setOnClickListener(this);
        btnLoginActivityForgetpsd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;
        // Dispatch compares view identity against the fields captured in initViews, so a view
        // missing from that list is ignored.
        if (view == ibtnBack) {
            finish();
        } else if (view == btnLoginZhuce) {//    注册
            intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivityForResult(intent, REGISTER_STATUS);
        } else if (view == btnLoginDenglu) {//    登录
            // The account is checked before the password, so with both empty only the account
            // toast appears and the method returns.
            String loginName = etLoginUsername.getText().toString();
            if (StringUtil.isEmpty(loginName)) {
                showToastShort("账号不能为空！");
                return;
            }
            String psw = etLoginPassword.getText().toString();
            if (StringUtil.isEmpty(psw)) {
                showToastShort("密码不能为空！");
                return;
            }
            // Sends the hashed password. LoginSuccessSaveUserMsg later rereads both EditTexts
            // instead of these locals, so it stores whatever the fields contain when the reply
            // arrives.
            nykController.login("login", loginName, UrlUtil.getMD5(psw));
        } else if (view == btnLoginTengxun) {//    腾讯登录
            // onClickAuth only starts the OAuth step; the actual server login happens later in
            // umGetUserInfoListener.
            onClickAuth(SHARE_MEDIA.QQ);
            pvActivityCount("QQ_Login");
        } else if (view == btnLoginWeibo) {//    微博登录
            onClickAuth(SHARE_MEDIA.SINA);
            pvActivityCount("WeiBo_Login");
        } else if (view == btnLoginWeixin) {//       微信登录
            pvActivityCount("Weixin_Login");
            onClickAuth(SHARE_MEDIA.WEIXIN);
        } else if (view == btnLoginActivityAgreement) {//   用户协议
            intent = new Intent(LoginActivity.this, AgreementActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "file:///android_asset/htmls/user_agreement.htm");
            startActivity(intent);
        } else if(view==llyPhoneLogin){
            intent=new Intent(LoginActivity.this,PhoneLoginActivity.class);
            // A RESULT_OK from the phone-login screen also closes this activity, as handled in
            // onActivityResult.
            startActivityForResult(intent, PHONE_LOGIN);
        }else if(view==btnLoginActivityForgetpsd){
            intent=new Intent(LoginActivity.this, ForgotPswActivity.class);
            startActivity(intent);
        }
    }

    /**
     * loginType 2 marks a pending Weibo SSO request set by sinaLogin; onActivityResult forwards
     * one result to ssoHandler and then resets the flag to 0.
     */
    private SsoHandler ssoHandler = null;
    private int loginType = 0;
    private UMShareAPI mShareAPI;
    /**
     * Platform code sent with thirdLogin and persisted on success: "3" for SINA, "2" for QQ and
     * "1" for the remaining branch, which includes WEIXIN.
     */
    private String imSource = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared before forwarding, so only the first result after an SSO start
        // reaches ssoHandler.
        if (loginType == 2) {
            loginType = 0;

            // SSO 授权回调
            // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }

        }
//     用来判断如果从注册进入登陆如果注册按返回键就不会返回到登陆页面
        if (requestCode == REGISTER_STATUS) {
            // A null result from registration keeps the login screen open and returns early, which
            // also skips the Umeng forwarding at the end of this method.
            if (data == null) {
                return;
            }
            finish();
        }
        // Phone login signals success with RESULT_OK; any other result code keeps this screen
        // visible.
        if (requestCode == PHONE_LOGIN && resultCode == RESULT_OK) {
            LogUtil.e("register=====LoginActivity", "LoginActivity finish");
            this.finish();
        }
        // Umeng needs the activity result to deliver the doOauthVerify callbacks, so this call
        // must stay on every path that should finish an OAuth login.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles TASK_THIRD_LOGIN replies by parsing ResultInfo.getData() as a UserInfo JSON wrapper
     * and unwrapping its inner UserModel. Unlike the password path, it stores no loginName, psw,
     * login_status or phone, and sets third_login to true. imSource here is the value assigned
     * just before the matching thirdLogin call.
     */
    private void thirdLoginSaveUserMsg(Message msg) {
        ResultInfo userInfo = (ResultInfo) msg.obj;
        userModel = mGson.fromJson(userInfo.getData(), UserInfo.class).getData();
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "member_type", userModel.getMember_type());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "member_id", userModel.getMember_id());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "token", userModel.getToken());

        SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "third_login", true);
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "sourceOpenId", userModel.getSourceOpenId());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "nickName", userModel.getNickName());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "userIcon", userModel.getUserIcon());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "imSource", imSource);

        // The display name used elsewhere is taken from the nickname, because third-party accounts
        // have no separate login name.
        userModel.setUserName(userModel.getNickName());
        NykApplication.getInstance().setUserModel(userModel);

        // The broadcast carries true, signalling other subscribers that a user is now logged in.
        // It is posted after the preferences and application model are updated, so receivers can
        // read them.
        EventBus.getDefault().post(new EventBusType(true));
        showToastShort(R.string.login_success);
        CollocationFragment.isChangeClass = true;

        // Only when the login was opened with the "nanyiku_activity" tag is the extra
        // EventBusHandPick event sent, with fixed arguments false, 7 and "0".
        if ("nanyiku_activity".equals(tag)) {
            EventBus.getDefault().post(new EventBusHandPick(false, 7, "nanyiku_activity", "0"));
        }
        finish();
    }


    /**
     * Handles TASK_LOGIN replies. It fills the parsed UserModel with the typed login name and the
     * MD5 of the typed password, persists them with third_login set to false, then publishes the
     * user through the application before notifying and closing.
     */
    private void LoginSuccessSaveUserMsg(ResultInfo resultInfo) {

        userModel = mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
        userModel.setLoginName(etLoginUsername.getText().toString());
        // The hash is recomputed from the field with the same UrlUtil.getMD5 call used for the
        // request, so it matches what was sent as long as the field was not edited meanwhile.
        userModel.setPsw(UrlUtil.getMD5(etLoginPassword.getText().toString()));
        userModel.setUserName(userModel.getNickName());

        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "loginName", userModel.getLoginName());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "psw", userModel.getPsw());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "member_type", userModel.getMember_type());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "member_id", userModel.getMember_id());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "login_status", userModel.getLogin_status());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "token", userModel.getToken());
        SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "third_login", false);
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "nickName", userModel.getNickName());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "phone", userModel.getPhone());
        ((NykApplication) getApplication()).setUserModel(userModel);

        EventBus.getDefault().post(new EventBusType(true));


        showToastShort(R.string.login_success);
        CollocationFragment.isChangeClass = true;
        if ("nanyiku_activity".equals(tag)) {
            EventBus.getDefault().post(new EventBusHandPick(false, 7, "nanyiku_activity", "0"));
        }


        finish();
    }

    /**
     * 微博授权认证使用SSO
     */
    private void sinaLogin() {
        // The flag must be set before authorize, because the SSO result arrives through
        // onActivityResult and is forwarded only while loginType is 2.
        loginType = 2;
        // 注册第三方应用
        AuthInfo authInfo = new AuthInfo(this, SINA_APP_KEY, REDIRECT_URL, SCOPE);
        // 创建微博授权实例
        ssoHandler = new SsoHandler(this, authInfo);
        // 开始授权认证
        ssoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
                LogUtil.e("LoginActivitylogin=============", arg0.getMessage());
            }

            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                LogUtil.e("LoginActivitylogin=============方法", "成功");
                // With a valid token, the token is stored through AccessTokenKeeper, and the uid
                // and access_token from the same bundle build the users/show request handled by
                // getWeiBoUserMsg. An invalid token ends the flow after reading the code value.
                if (accessToken.isSessionValid()) {    //判断Token是否可用
                    AccessTokenKeeper.writeAccessToken(NykApplication.getInstance(), accessToken);
                    String uid = values.getString("uid");

                    String access_token = values.getString("access_token");
                    String url = "https://api.weibo.com/2/users/show.json?access_token="
                            + access_token + "&uid=" + uid;
                    //发送异步请求，拉取授权用户资料
                    getWeiBoUserMsg(uid, url);
                } else {
                    String code = values.getString("code");
                }
            }

            @Override
            public void onCancel() {
                LogUtil.e("LoginActivitylogin=============", "取消");
                showToastShort("操作取消！");
            }
        });
    }

    //友盟授权登录
    public void onClickAuth(SHARE_MEDIA platform) {
        // First of two Umeng steps: doOauthVerify reports to umAuthListener, whose onComplete
        // calls getPlatformInfo, which in turn reports the profile to umGetUserInfoListener.
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umGetUserInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reports the outcome of removing a platform authorization with toasts for success, failure
     * and cancel.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "delete Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "delete Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "delete Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Turns a platform profile into a thirdLogin request. Null data does nothing. Otherwise a
     * progress indicator is shown, which mHandler dismisses when the controller replies. Each
     * platform has its own preference flag: the first login sends "1" and sets the flag before the
     * server answers; later logins send "0".
     */
    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                showProgress();

                LogUtil.d("userinfomsg", data.toString());
                LogUtil.d("userinfomsg_sina", data.get("result"));

                // SINA returns its profile as a JSON string under "result", parsed into
                // SinaUserInfo. The other platforms return flat map keys.
                if (platform == SHARE_MEDIA.SINA) {
                    String sinaJson = data.get("result");
                    if (!TextUtils.isEmpty(sinaJson)) {
                        SinaUserInfo userInfo = mGson.fromJson(sinaJson, SinaUserInfo.class);


                        String openId = userInfo.getId();      //id
                        String nickname = userInfo.getName();   //昵称
                        String userIcon = userInfo.getAvatar_hd(); //头像url
                        // An empty avatar is replaced by a fixed default image URL, so thirdLogin
                        // always gets a non-empty icon.
                        if (StringUtil.isEmpty(userIcon)) {
                            userIcon = "http://cdn.example/M/MAN_ClothingLibrary/UPLOAD/head/default.png";
                        }
                        boolean sinaLogined = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "sinaLogined", false);
                        if (sinaLogined) {
                            imSource = "3";
                            //登录1次以上
                            nykController.thirdLogin("0", openId, nickname, userIcon, imSource);
                        } else {
                            //首次登录
                            imSource = "3";
                            SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "sinaLogined", true);
                            nykController.thirdLogin("1", openId, nickname, userIcon, imSource);
                        }
                    }

                } else {

                    String openId = data.get("openid");    //id
                    String nickname = data.get("screen_name"); //昵称
                    String userIcon = data.get("profile_image_url"); //头像url

                    // Falls back to the alternate keys "nickname" and "headimgurl" when
                    // "screen_name" or "profile_image_url" is absent, for platforms that report
                    // the profile under those names.
                    if (nickname == null && data.get("nickname") != null) {
                        nickname = data.get("nickname");
                    }

                    if (userIcon == null && data.get("headimgurl") != null) {
                        userIcon = data.get("headimgurl");
                    }

                    if (StringUtil.isEmpty(userIcon)) {
                        userIcon = "http://cdn.example/M/MAN_ClothingLibrary/UPLOAD/head/default.png";
                    }

                    if (platform == SHARE_MEDIA.QQ) {
                        boolean qqLogined = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "qqLogined", false);

                        if (qqLogined) {
                            imSource = "2";
//                            登录一次以上
                            nykController.thirdLogin("0", openId, nickname, userIcon, imSource);
                        } else {
                            imSource = "2";
                            SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "qqLogined", true);
                            nykController.thirdLogin("1", openId, nickname, userIcon, imSource);
                        }

                    } else {//微信

                        boolean wxLogined = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "wxLogined", false);
                        if (wxLogined) {
                            imSource = "1";
//                            登录一次以上
                            nykController.thirdLogin("0", openId, nickname, userIcon, imSource);
                        } else {
                            imSource = "1";
                            SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "wxLogined", true);
                            nykController.thirdLogin("1", openId, nickname, userIcon, imSource);
                        }

                    }

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Receives every NykController result. Each message first dismisses the progress indicator,
     * even when msg.what matches no case. Returning true marks the message as handled. Code 100
     * shows the error text from msg.obj, or a generic network message when obj is null.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case 100://请求失败提示
                    if (null != msg.obj) {
                        showToastShort(msg.obj.toString());
                    } else {
                        showToastShort("网络有问题");
                    }
                    break;
                case NykController.TASK_LOGIN://账号登录成功
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    LoginSuccessSaveUserMsg(resultInfo);
                    break;

                case NykController.TASK_THIRD_LOGIN://第三方登录成功
                    thirdLoginSaveUserMsg(msg);
                    break;

            }
            return true;
        }
    });

    /**
     * @param uid 用户id
     * @param url 拉取用户信息的路径
     */
    private void getWeiBoUserMsg(final String uid, final String url) {
        // Start time for the latency log, which is written only on the first-login branch below.
        final long timeStart = System.currentTimeMillis();
        Request request = new Request.Builder().url(url).build();
        Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
        // OkHttp's enqueue runs these callbacks on a background thread, so thirdLogin and the
        // toasts below are also invoked from that thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onError==" + e.getMessage());
                showToastShort("对不起，登陆失败，请稍候重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = "";
                // Both branches read the body the same way; whether the reply came from cache only
                // changes the log label.
                if (response.cacheResponse() != null) {
                    json = response.body().string();
                    LogUtil.e(TAG, "cache---" + json);
                } else {
                    json = response.body().string();
                    LogUtil.e(TAG, "network---" + json);
                }

                try {

                    // Creates a Gson here if mGson has not been set yet, so parsing does not
                    // depend on it being initialized earlier.
                    if (mGson == null) {
                        mGson = new Gson();
                    }

                    //解析用户信息
                    SinaUserInfo sinaUserInfo = mGson.fromJson(json, SinaUserInfo.class);

                    String nickName = sinaUserInfo.getName();
                    String head_Image = sinaUserInfo.getAvatar_hd();  //原始图片
                    if (StringUtil.isEmpty(head_Image)) {
                        head_Image = "http://cdn.example/M/MAN_ClothingLibrary/UPLOAD/head/default.png";
                    }
                    //判断是否是首次登录微博
                    boolean sinaLogined = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "sinaLogined", false);
                    if (sinaLogined) {
                        //登录1次以上
                        imSource = "3";
                        // Sends the uid from the SSO bundle, not an id parsed from the profile, as
                        // the open id.
                        nykController.thirdLogin("0", uid, nickName, head_Image, imSource);
                    } else {
                        //首次登录
                        imSource = "3";
                        SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "sinaLogined", true);
                        nykController.thirdLogin("1", uid, nickName, head_Image, imSource);
                        final long timeEnd = System.currentTimeMillis();
                        LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");
                    }

                } catch (Exception e) {
                    showToastShort("对不起，登陆失败，请稍候重试！");
                    return;
                }

            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application tag so that a later LoginActivity does not reuse this one's
        // "nanyiku_activity" origin unless a caller sets it again.
        NykApplication.getInstance().setTag("");
    }

}
