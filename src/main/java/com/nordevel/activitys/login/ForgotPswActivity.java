/*
 * Resets a forgotten password using a phone number, a new password and an SMS code. The send-code
 * button starts a CodeThread countdown and asks NykController for a code. The confirm button
 * checks all three fields, keeps the UrlUtil.getMD5 value of the password in newPws and calls
 * findPwd. mHandler shows failures; on success it saves newPws under "psw" in shared preferences
 * and closes the screen. handler turns the countdown ticks into button states.
 */
package com.nordevel.activitys.login;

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
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 功能：找回密码
 */

public class ForgotPswActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "ForgotPswActivity";
    private ImageButton ibtnBack = null;
    private TextView tvViewTitle = null;
    private EditText etPhone = null;
    private EditText etPsw = null;
    private EditText etCode = null;
    private Button btnCode = null;
    private TextView tvOk = null;
    private CheckBox mCheckPwd = null;
    private NykController nykController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_psw);
        initViews();
        initEvents();
        // Clicks are dispatched only after onCreate returns, so creating the controller last still
        // comes before any use in onClick.
        nykController = new NykController(this,mHandler);

    }

    private void initViews(){
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnBack.setVisibility(View.VISIBLE);

        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        tvViewTitle.setText("找回密码");

        etPhone = (EditText) findViewById(R.id.et_activity_register_phone_number);
        etPsw = (EditText) findViewById(R.id.et_activity_register_psd);
        etCode = (EditText) findViewById(R.id.et_activity_register_check_code);
        btnCode = (Button) findViewById(R.id.btn_activity_register_send_check_code);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        mCheckPwd = (CheckBox)findViewById(R.id.iv_activity_register_show_psd);

    }



    private void initEvents(){
        ibtnBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        mCheckPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //如果选中，显示密码
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Both branches put the cursor back after the last character once the
                    // transformation method changes.
                    etPsw.setSelection(etPsw.getText().length());

                }else{
                    //否则隐藏密码
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPsw.setSelection(etPsw.getText().length());

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==ibtnBack){
            ForgotPswActivity.this.finish();
        }else if(v==btnCode){
            String phoneNumber = etPhone.getText().toString();
            if(StringUtil.isEmpty(phoneNumber.trim())){
                showToastShort("手机号不能为空！");
            }else{
                // The countdown starts before the request and disables the button on its first
                // tick. A failed request (what 100) therefore leaves the button locked until the
                // count reaches zero.
                new Thread(new CodeThread()).start();
                nykController.sendSmsCode(etPhone.getText().toString());
            }

        }else if(v==tvOk){

            String phoneNumber = etPhone.getText().toString();
            if(StringUtil.isEmpty(phoneNumber.trim())){
                showToastShort("手机号不能为空！");
            }else{
                String pwdStr = etPsw.getText().toString();
                if(StringUtil.isEmpty(pwdStr.trim())){
                    showToastShort("密码不能为空！");
                }else{
                    String codeStr = etCode.getText().toString();
                    if(StringUtil.isEmpty(codeStr.trim())){
                        showToastShort("验证码不能为空！");
                    }else{
                        // newPws is kept in a field because mHandler needs the same value to save
                        // after findPwd succeeds; the typed password itself is not kept.
                        newPws = UrlUtil.getMD5(etPsw.getText().toString());
                        nykController.findPwd(etPhone.getText().toString(),newPws,etCode.getText().toString());
                    }

                }


            }

        }
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                // 请求失败
                case 100:
                    // what 100 is a failed request: obj is shown when present, otherwise a generic
                    // network message.
                    if(msg.obj == null){
                        showToastShort("网络有问题");
                    }else {
                        showToastShort(msg.obj.toString());
                    }
                    break;

                // 找回密码成功
                case NykController.TASK_FIND_PWD :
                    ResultInfo resultInfo = (ResultInfo) msg.obj;

                    // Saves the same value that was sent to findPwd under the "psw" key, using the
                    // application context.
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(),"psw",newPws);

                    finish();

                    break;
            }
            return true;
        }
    });
    /**
     * Written in onClick just before findPwd and read only in the TASK_FIND_PWD case.
     */
    private String newPws;

    /**
     * Each non-zero tick sets the pressed background, disables the button and shows the seconds,
     * so 30 becomes "30s". Zero restores the normal background and label and enables the button.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==0){
                btnCode.setBackgroundResource(R.drawable.bg_press_common_blue_corner_gray_selector_nor);
                btnCode.setText("发送验证码");
                btnCode.setEnabled(true);
            }else{
                btnCode.setBackgroundResource(R.drawable.bg_press_common_blue_corner_gray_selector_press);
                btnCode.setEnabled(false);
                btnCode.setText(msg.what+"s");
            }


            return false;
        }
    });

    private class CodeThread implements Runnable{
        /**
         * Sends 60 down to 0 at one-second steps, 61 ticks in all, then stops once time is -1. An
         * interrupt skips the decrement and repeats the same second.
         */
        private int time = 60;

        @Override
        public void run() {
            while(true){
                if(time < 0){
                    break;
                }
                handler.sendEmptyMessage(time);
                try {
                    Thread.sleep(1000);
                    time--;
                } catch (InterruptedException e) {
                    LogUtil.e(TAG,e.getMessage());
                }
            }
        }
    }


    /**
     * The base class hooks stay empty; setup lives in onCreate.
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
}
