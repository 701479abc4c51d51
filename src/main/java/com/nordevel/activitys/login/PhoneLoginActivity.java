/*
 * Signs a user in with a phone number and password and, on success, stores the returned profile
 * and closes with RESULT_OK. A click on the login button checks both inputs and passes the name
 * and the MD5 of the password to NykController, whose replies arrive on mHandler. A login reply is
 * decoded into a UserModel, saved to shared preferences and to the application, and announced over
 * EventBus. The register and forgot-password links open other screens, and a successful
 * registration also finishes this one.
 */
package com.nordevel.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.register.RegisterActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.components.eventbushelp.EventBusType;
import com.nordevel.controller.NykController;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.models.UserInfo;
import com.nordevel.models.UserModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import de.greenrobot.event.EventBus;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * Description :手机登录Activity
 */
public class PhoneLoginActivity extends BaseActivity {
    public static final int PHONE_LOGIN = 4;//登录
    /**
     * Used twice: as the request code for RegisterActivity and as the message code that mHandler
     * treats as a failure reply.
     */
    private static final int REGISTER = 100;// 注册

    @Bind(R.id.et_login_activty_user_name)
    EditText etLoginActivtyUserName;
    @Bind(R.id.et_login_activty_psd)
    EditText etLoginActivtyPsd;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_login_activity_register)
    TextView btnLoginActivityRegister;
    @Bind(R.id.btn_login_activity_forgetpsd)
    TextView btnLoginActivityForgetpsd;
    private TitleView titleView;
    private NykController nykController;
    private UserModel userModel;

    /**
     * Read from the application at start; when it equals "nanyiku_activity", a successful login
     * posts an extra EventBusHandPick event.
     */
    private String tag;//tag

    @Override
    protected void initIntentData() {
        // The controller reports its results by posting to mHandler, so it must exist before any
        // login click.
        nykController = new NykController(this, mHandler);
        tag = NykApplication.getInstance().getTag();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_login);
        // Binding must follow setContentView so that the annotated fields find their views; the
        // click listeners set below need these fields to be non-null.
        ButterKnife.bind(this);

        titleView = (TitleView) findViewById(R.id.tv_title);
        titleView.getBackBtn().setVisibility(View.VISIBLE);

        btnLogin.setOnClickListener(this);
        btnLoginActivityForgetpsd.setOnClickListener(this);
        btnLoginActivityRegister.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration that ends with RESULT_OK counts as a login, so this screen passes
        // RESULT_OK up to its own caller and closes.
        if (requestCode == REGISTER && resultCode == RESULT_OK) {
            LogUtil.e("register=====PhoneLoginActivity", "PhoneLoginActivity finish");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        String loginName, psw;
        switch (v.getId()) {
            case R.id.btn_login_activity_register://注册
                intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REGISTER);
                break;
            case R.id.btn_login_activity_forgetpsd://忘记密码
                intent = new Intent(this, ForgotPswActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login://登录
                loginName = etLoginActivtyUserName.getText().toString();
                // An empty name or password stops here with a toast and sends no request; only the
                // MD5 hash of the password is sent.
                if (StringUtil.isEmpty(loginName)) {
                    showToastShort("账号不能为空！");
                    return;
                }
                psw = etLoginActivtyPsd.getText().toString();
                if (StringUtil.isEmpty(psw)) {
                    showToastShort("密码不能为空！");
                    return;
                }
                nykController.login("login", loginName, UrlUtil.getMD5(psw));
                break;
            default:
                break;
        }
    }

    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every reply clears the progress indicator first, whatever its code.
            dismissProgress();
            switch (msg.what) {
                case REGISTER:
                    // A null obj means no text came back, so a generic network message is shown
                    // instead.
                    if (msg.obj == null) {
                        showToastShort("网络有问题");
                    } else {
                        showToastShort(msg.obj.toString());
                    }
                    break;
                case NykController.TASK_LOGIN://手机登录成功
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    LoginSuccessSaveUserMsg(resultInfo);
                    break;
            }
            return true;
        }
    });

    /**
     * 成功后存储用户信息
     *
     * @param resultInfo
     */
    private void LoginSuccessSaveUserMsg(ResultInfo resultInfo) {
        // Decodes the reply's data through UserInfo and keeps its inner UserModel. The login name
        // and the hashed password are then read again from the input fields, so they reflect what
        // the fields hold now, and the nickname also serves as the user name.
        userModel = mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
        userModel.setLoginName(etLoginActivtyUserName.getText().toString());
        userModel.setPsw(UrlUtil.getMD5(etLoginActivtyPsd.getText().toString()));
        userModel.setUserName(userModel.getNickName());

        // Each value is stored under its own key, and third_login is always written as false on
        // this path.
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                "loginName", userModel.getLoginName());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                "psw", userModel.getPsw());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                "member_type", userModel.getMember_type());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                "member_id", userModel.getMember_id());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                "login_status", userModel.getLogin_status());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),
                "token", userModel.getToken());
        SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "third_login", false);
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "nickName", userModel.getNickName());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "phone", userModel.getPhone());
        // 保存登录用户信息
        ((NykApplication) getApplication()).setUserModel(userModel);
        // The user model is already set on the application when this event is posted.
        EventBus.getDefault().post(new EventBusType(true));
        showToastShort(R.string.login_success);
        CollocationFragment.isChangeClass = true;
        if ("nanyiku_activity".equals(tag)) {
            EventBus.getDefault().post(new EventBusHandPick(false, 7, "nanyiku_activity", "0"));
        }
        // RESULT_OK tells the caller that the login succeeded before this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
