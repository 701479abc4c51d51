/*
 * Lets the user bind a phone number to the current account: one tap requests an SMS code and
 * starts a 60-second countdown on the send button, another submits phone, code, the stored source
 * open id, the im source and the app token. A background Runnable posts one tick per second to
 * handler, which updates the button. Controller replies arrive on mHandler. A bind reply replaces
 * the application's user model and closes the screen, while what 100 shows a toast.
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
import com.nordevel.models.UserInfo;
import com.nordevel.models.UserModel;
import com.nordevel.myview.TitleView;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class BindPhoneActivity extends BaseActivity {

    private final String TAG = "BindPhoneActivity";

    private NykController nykController;

    private TitleView mTitle;

    private EditText mEdtPhone, mEdtCode;
    private Button mBtnCode;
    private TextView mTvOkey;

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        mTitle = (TitleView) findViewById(R.id.tv_title);

        mEdtPhone = (EditText) findViewById(R.id.et_activity_register_phone_number);

        mEdtCode = (EditText) findViewById(R.id.et_activity_register_check_code);

        mBtnCode = (Button) findViewById(R.id.btn_activity_register_send_check_code);

        mTvOkey = (TextView) findViewById(R.id.tv_ok);

        mTitle.setTitle("绑定手机号");
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        // Controller replies come back to mHandler as Messages whose what names the task.
        nykController = new NykController(this, mHandler);

        initEvent();

    }

    private void initEvent() {
        // The activity itself is the listener, and onClick tells the two views apart by identity.
        mBtnCode.setOnClickListener(this);
        mTvOkey.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCode) {
            String phone = mEdtPhone.getText().toString();
            if (StringUtil.isEmpty(phone.trim())) {
                showToastShort("手机号不能为空！");
            } else {
                // The countdown thread starts alongside the request, and the button is made
                // unclickable at once, so a second tap cannot start another timer before the first
                // tick arrives.
                new Thread(new CodeThread()).start();
                nykController.sendSmsCode(mEdtPhone.getText().toString());
                mBtnCode.setClickable(false);
            }
        } else if (v == mTvOkey) {
            String phone = mEdtPhone.getText().toString();
            if (StringUtil.isEmpty(phone.trim())) {
                showToastShort("手机号不能为空！");
            } else {
                String code = mEdtCode.getText().toString();
                if (StringUtil.isEmpty(code.trim())) {
                    showToastShort("验证码不能为空！");
                } else {
                    String openId = NykApplication.getInstance()
                            .getUserModel().getSourceOpenId();
                    String im = NykApplication.getInstance().getUserModel()
                            .getImSource();
                    // If either value is empty the tap does nothing and shows no message.
                    if (!StringUtil.isEmpty(openId) &&
                            !StringUtil.isEmpty(im)) {
                        nykController.bindPhone(phone, code, openId, im, NykApplication.getInstance().getTokenVal());
                    }
                }
            }
        }
    }

    /**
     * Posts time as the message what, then sleeps a second, from 60 down to 0, which is 61
     * messages; the final 0 restores the button. An interrupted sleep skips the decrement, so that
     * second is posted again.
     */
    private class CodeThread implements Runnable {
        private int time = 60;

        @Override
        public void run() {
            while (time >= 0) {
                handler.sendEmptyMessage(time);
                try {
                    Thread.sleep(1000);
                    time--;
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, e.getMessage());
                    // ignore.
                }
            }

        }
    }

    /**
     * Built while the activity is constructed on the main thread, so it runs there and may touch
     * the button that background ticks refer to; for example, what 42 shows "42s" and what 0
     * resets the label and re-enables the button.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                mBtnCode.setText("验证码");
                mBtnCode.setClickable(true);
            } else {
                mBtnCode.setClickable(false);
                mBtnCode.setText(msg.what + "s");
            }
            return false;
        }
    });

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NykController.TASK_BIND_PHONE:
                    setBindPhoneData(msg);
                    break;
                // Reply code 100 shows obj as text when present, otherwise a fixed network
                // message.
                case 100:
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

    /**
     * The ResultInfo data is parsed as UserInfo JSON, and its inner UserModel becomes the
     * application-wide user. Any exception here (cast, parse or null) is swallowed, so the screen
     * stays open and shows nothing.
     */
    private void setBindPhoneData(Message msg) {
        try {
            ResultInfo resultInfo = (ResultInfo)msg.obj;
            UserModel userModel = mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
            NykApplication.getInstance().setUserModel(userModel);
            showToastShort("绑定成功！");
            finish();
        }catch(Exception ex){

        }
    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
