/*
 * Registers an account from a phone number, password and SMS code, then stores the returned user
 * on the device. The code button starts a 60-second countdown thread and asks the controller to
 * send an SMS. The register button checks three fields and sends the MD5 of the password. The
 * controller answers through mHandler, which shows a toast for an error message or, on
 * TASK_REGISTER, saves the user, publishes it and closes with RESULT_OK. The countdown posts each
 * remaining second to a second handler, which relabels and enables or disables the code button.
 */
package com.nordevel.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.login.AgreementActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusType;
import com.nordevel.controller.NykController;
import com.nordevel.models.UserInfo;
import com.nordevel.models.UserModel;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import de.greenrobot.event.EventBus;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 功能描述：注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when the countdown thread is interrupted.
     */
    private  final String TAG = RegisterActivity.class.getSimpleName();


    /** 标题栏左按钮 */
    private ImageButton ibtnBack = null;
    /** 标题栏标题文字 */
    private TextView tvViewTitle = null;


    /**手机号*/
    private EditText etPhone = null;
    /**密码*/
    private EditText etPsw = null;
    /**验证码*/
    private EditText etCode = null;
    /**是否查看密码*/
    private CheckBox mCheckPwd = null;
    /**发送验证码*/
    private Button btnCode = null;
    /**注册*/
    private TextView tvRegister = null;
    private TextView btnPrivacyPolicy = null;

    private NykController nykController;
    private UserModel userModel;

    /**
     * Receives controller results on the main thread, since the activity's fields are created
     * there. Code 100 carries an error text or null, and TASK_REGISTER carries a ResultInfo. It
     * returns true, marking every message as handled.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // A null payload means no server text came back, so the generic network error
                    // string is shown instead.
                    if (msg.obj == null) {
                        showToastShort(R.string.network_error);
                    } else {
                        showToastShort(msg.obj.toString());
                    }
                    break;
                //注册
                case NykController.TASK_REGISTER:
                    // The cast relies on the controller always sending a ResultInfo with this
                    // code.
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    RegisterSuccessSaveUserMsg(resultInfo);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //1.初始化views
        initViews();
        //2.初始化事件
        initEvents();
        // Created after the views exist, so results posted to mHandler can reach them.
        nykController = new NykController(this, mHandler);
    }

    /**
     * Parses the result's data string into UserInfo and takes its inner user model. The login name
     * and hashed password come from the input fields, not from the response. It saves five strings
     * and third_login=false under fixed keys, sets the application-wide user and posts an
     * EventBusType event. It then returns RESULT_OK with an empty intent, finishes, and issues a
     * login with the same phone and hash.
     */
    private void RegisterSuccessSaveUserMsg(ResultInfo resultInfo){
        userModel = mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
        userModel.setLoginName(etPhone.getText().toString());// 帐户.
        // Stores the same MD5 hash that register and login send, so the saved value matches what
        // the controller uses.
        userModel.setPsw(UrlUtil.getMD5(etPsw.getText().toString()));// 密码
        SharedPreferencesUtils.saveString(this, "loginName", userModel
                .getLoginName());
        SharedPreferencesUtils.saveString(this, "psw", userModel.getPsw());
        SharedPreferencesUtils.saveString(this, "member_type", userModel
                .getMember_type());
        SharedPreferencesUtils.saveString(this, "member_id", userModel
                .getMember_id());
        SharedPreferencesUtils.saveBoolean(this, "third_login", false);
        SharedPreferencesUtils.saveString(this, "nickName", userModel
                .getNickName());
        NykApplication.getInstance().setUserModel(userModel);
        // Any subscriber registered for EventBusType on the default bus receives this event built
        // with true.
        EventBus.getDefault().post(new EventBusType(true));
        Intent data = new Intent();
        setResult(Activity.RESULT_OK, data);
        // finish only schedules the activity to close, so the login call and toast below still run
        // in this same call.
        finish();
        //执行一次登陆操作
        nykController.login("login", etPhone.getText().toString(), UrlUtil.getMD5(etPsw.getText().toString()));
        showToastShort(R.string.login_success);
    }



    /**
     * 功能描述：初始化界面
     */
    private void initViews() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnBack.setVisibility(View.VISIBLE);
        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        tvViewTitle.setText("注册");
        etPhone = (EditText) findViewById(R.id.et_activity_register_phone_number);
        etPsw = (EditText) findViewById(R.id.et_activity_register_psd);
        etCode = (EditText) findViewById(R.id.et_activity_register_check_code);
        btnCode = (Button) findViewById(R.id.btn_activity_register_send_check_code);
        tvRegister = (TextView) findViewById(R.id.tv_activity_register_register);
        btnPrivacyPolicy = (TextView) findViewById(R.id.btn_privacy_policy);
        mCheckPwd = (CheckBox) findViewById(R.id.iv_activity_register_show_psd);
    }

    /**
     * 功能描述：初始化事件
     */
    private void initEvents() {
        ibtnBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        // Switching the transformation moves the cursor, so each branch puts it back after the
        // last character.
        mCheckPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示我的密码
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPsw.setSelection(etPsw.getText().length());
                } else {
                    //隐藏我的密码
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPsw.setSelection(etPsw.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields set in initViews.
        if (view == ibtnBack){
            finish();
        }else if(view == btnCode){
            String phone  = etPhone.getText().toString();
            // Trimming is used only for the empty check; the untrimmed phone is what gets sent.
            if (StringUtil.isEmpty(phone.trim())){
                showToastShort("手机号不能为空！");
                return;
            }
            // The countdown starts before the request and does not depend on its result. The first
            // tick disables the button, blocking further clicks until the count reaches 0.
            new Thread(new CodeThread()).start();
            nykController.sendSmsCode(phone);
        }else if (view == tvRegister){
            String phone  = etPhone.getText().toString();
            if (StringUtil.isEmpty(phone.trim())){
                showToastShort("手机号不能为空！");
                return;
            }
            String psw  = etPsw.getText().toString();
            if (StringUtil.isEmpty(psw.trim())){
                showToastShort("密码不能为空！");
                return;
            }
            // Fields are checked in the order phone, password, code; the first empty one stops
            // with its own toast and nothing is sent.
            String code  = etCode.getText().toString();
            if (StringUtil.isEmpty(code.trim())){
                showToastShort("验证码不能为空！");
                return;
            }
            // The password leaves the activity only as its MD5 hash.
            nykController.register(phone,UrlUtil.getMD5(psw),code);
        } else if (view == btnPrivacyPolicy) {
            // Opens the agreement screen with a title and a local asset page for it to show.
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("title","隐私条款");
            intent.putExtra("url", "file:///android_asset/htmls/privacy_policy.htm");
            startActivity(intent);
        }
    }

    /**
     * Base-class hooks are left empty; all setup for this screen happens in onCreate.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Counts from 60 down to 0 inclusive, so it sends 61 messages about a second apart, each
     * carrying the seconds left. For example, the first message shows "60s" and the last, 0,
     * restores the button.
     */
    private class CodeThread implements Runnable{
        private  int time = 60;
        @Override
        public void run() {
            while (time >= 0){
                handler.sendEmptyMessage(time);
                try {
                    Thread.sleep(1000);
                    // The decrement happens only after a full sleep, so an interrupt repeats the
                    // same value on the next pass.
                    time--;
                } catch (InterruptedException e) {
                   LogUtil.e(TAG,e.getMessage());
                }
            }
        }
    }

    /**
     * A value of 0 restores the normal background, label and enabled state; any other value shows
     * that number with "s" and keeps the button disabled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0){
                btnCode.setBackgroundResource(R.drawable.bg_press_common_blue_corner_gray_selector_nor);
                btnCode.setText("发送验证码");
                btnCode.setEnabled(true);
            }else {
                btnCode.setBackgroundResource(R.drawable.bg_press_common_blue_corner_gray_selector_press);
                btnCode.setEnabled(false);
                btnCode.setText(msg.what +"s");
            }

            return false;
        }
    });

}
