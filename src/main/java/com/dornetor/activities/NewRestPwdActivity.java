/*
 * Lets a user reset their password with a phone number, an SMS code and a new password. The
 * send-code button starts a 60-second countdown on a background thread, which updates the button's
 * label through the handler field, while NykController sends the code. The OK button checks the
 * three fields and submits an MD5 hash of the new password. Controller replies come back on
 * mHandler: success stores the hash in shared preferences and closes the screen, and message 100
 * shows an error toast. onDestroy clears both handlers, which stops the countdown loop.
 */
package com.dornetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class NewRestPwdActivity extends BaseActivity {

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_rest_pwd);
        mTitle = (TitleView) findViewById(R.id.tv_title);
        mEdtPhone = (EditText) findViewById(R.id.et_activity_register_phone_number);
        mEdtCode = (EditText) findViewById(R.id.et_activity_register_check_code);
        mEdtPwd = (EditText) findViewById(R.id.et_activity_register_psd);
        mBtnCode = (Button) findViewById(R.id.btn_activity_register_send_check_code);
        mTvOkey = (TextView) findViewById(R.id.tv_ok);
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        // Controller replies are posted to mHandler, which is handled below.
        nykController = new NykController(this, mHandler);
        initEvent();
    }

    private void initEvent() {
        mBtnCode.setOnClickListener(this);
        mTvOkey.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    private EditText mEdtPhone, mEdtCode, mEdtPwd;
    private Button mBtnCode;
    private NykController nykController;
    private TextView mTvOkey;
    private TitleView mTitle;
    private final String TAG = "NewRestPwdActivity";

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NykController.TASK_FIND_PWD:
                    // Stores newPws under the key psw, so the OK click must have set it before
                    // this reply arrives.
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(), "psw", newPws);
                    finish();
                    break;
                case 100:
                    // With no message object a generic network-problem toast is shown; otherwise
                    // the object's text is shown.
                    if (msg.obj == null) {
                        showToastShort("网络有问题");
                    } else {
                        showToastShort(msg.obj.toString());
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void onClick(View onclickview) {
        if (onclickview == mBtnCode) {

            String et_activity_register_phone_number = mEdtPhone.getText().toString();
            // Trimming is used only for the empty check; the number is sent exactly as typed.
            if (StringUtil.isEmpty(et_activity_register_phone_number.trim())) {
                showToastShort("手机号不能为空！");
            } else {
                // The countdown starts as soon as the number is non-empty, whatever the outcome of
                // the SMS request.
                new Thread(new CodeThread()).start();
                nykController.sendSmsCode(mEdtPhone.getText().toString());
            }

        } else if (onclickview == mTvOkey) {
            String et_activity_register_phone_number = mEdtPhone.getText().toString();
            // Checks the phone, then the password, then the code, and reports only the first empty
            // one.
            if (StringUtil.isEmpty(et_activity_register_phone_number.trim())) {
                showToastShort("手机号不能为空！");
            } else {
                String psw = mEdtPwd.getText().toString();
                if (StringUtil.isEmpty(psw.trim())) {
                    showToastShort("密码不能为空！");
                } else {
                    String et_activity_register_check_code = mEdtCode.getText().toString();
                    if (StringUtil.isEmpty(et_activity_register_check_code.trim())) {
                        showToastShort("验证码不能为空！");
                    } else {
                        // Only the MD5 hash is sent; it is also kept in newPws for the success
                        // handler.
                        newPws = UrlUtil.getMD5(mEdtPwd.getText().toString());
                        nykController.findPwd(mEdtPhone.getText().toString(), newPws, mEdtCode.getText().toString());
                    }
                }
            }

        }
    }

    private String newPws;

    @Override
    protected void cancleRequest() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing handler makes the CodeThread loop exit on its next pass.
        mHandler = null;
        handler = null;
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what carries the seconds left: 0 restores the enabled send button, and any other
            // value disables it and shows the count, for example 42s.
            if (msg.what == 0) {
                mBtnCode.setBackgroundResource(R.drawable.bg_press_common_blue_corner_gray_selector_nor);
                mBtnCode.setText("发送验证码");
                mBtnCode.setEnabled(true);


            } else {
                mBtnCode.setBackgroundResource(R.drawable.bg_press_common_blue_corner_gray_selector_press);
                mBtnCode.setEnabled(false);
                mBtnCode.setText(msg.what + "s");
            }
            return false;
        }
    });

    private class CodeThread implements Runnable {
        /**
         * Seconds left, counted from 60 down to 0, so 61 messages are sent about one second apart.
         */
        private int time = 60;

        @Override
        public void run() {
            while (time >= 0) {
                // Reads the field once, so the null check and the send use the same reference even
                // if onDestroy clears it in between.
                Handler countdownHandler = handler;
                // handler is cleared in onDestroy; stop counting then
                if (countdownHandler == null) {
                    break;
                }
                countdownHandler.sendEmptyMessage(time);
                try {
                    Thread.sleep(1000);
                    time--;
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }
}
