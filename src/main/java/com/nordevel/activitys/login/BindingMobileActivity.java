/*
 * Binds a phone number to the current user by SMS code. The send-code button checks the number,
 * disables itself and asks NykController for a code. The submit button checks the number and code,
 * then calls bindPhone with the open id, source and token held by NykApplication. mHandler takes
 * the replies: a sent code starts a CodeThread, whose ticks go to handler to run a 60-second
 * countdown before the button is enabled again. A successful binding stores the number as the
 * login name and closes the screen.
 */
package com.nordevel.activitys.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.models.UserModel;

import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import org.json.JSONObject;

/**
 * 功能：绑定手机号
 */

public class BindingMobileActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "BindingMobileActivity";
    private ImageButton ibtnBack = null;
    private TextView tvViewTitle = null;
    private EditText etPhone = null;
    private EditText etCode = null;
    private Button btnCode = null;
    private TextView tvRegister = null;
    private NykController nykController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mobile);
        // The controller is handed mHandler, whose cases cover the code request, the binding
        // request and the failure code 100.
        nykController = new NykController(this, mHandler);
        initViews();
        initEvents();
    }


    private void initViews(){
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnBack.setVisibility(View.VISIBLE);

        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        tvViewTitle.setText("绑定手机号");

        etPhone = (EditText) findViewById(R.id.et_activity_register_phone_number);

        etCode = (EditText) findViewById(R.id.et_activity_register_check_code);

        btnCode = (Button) findViewById(R.id.btn_activity_register_send_check_code);

        tvRegister = (TextView) findViewById(R.id.tv_activity_register_register);


    }

    private void initEvents(){
        ibtnBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v==ibtnBack){
            this.finish();
        }else if(v==btnCode){
            // The number is trimmed only for the emptiness test; the untrimmed text is what gets
            // sent.
            String phoneNumber = etPhone.getText().toString();
            if(StringUtil.isEmpty(phoneNumber.trim())){
                showToastShort("手机号不能为空！");
            }else{
                // Disabled before the request so it cannot be sent again at once; what 100
                // re-enables it on failure, and the countdown re-enables it when it reaches zero.
                btnCode.setEnabled(false);
                nykController.sendSmsCode(phoneNumber);
            }

        }else if(v==tvRegister){
            String phoneNumber = etPhone.getText().toString();
            if(StringUtil.isEmpty(phoneNumber.trim())){
                showToastShort("手机号不能为空！");
            }else{
                String codeStr = etCode.getText().toString();
                if(StringUtil.isEmpty(codeStr.trim())){
                    showToastShort("验证码不能为空！");
                }else{
                    // The open id, source and token come from the application-wide user model and
                    // token, not from this screen.
                    UserModel userModel = NykApplication.getInstance().getUserModel();
                    nykController.bindPhone(phoneNumber, codeStr, userModel.getSourceOpenId(),
                            userModel.getImSource(), NykApplication.getInstance().getTokenVal());
                }


            }

        }
    }

    /**
     * 验证码（2040）与绑定（3014）的回复
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 100 is handled as a failed request: the button is enabled again, and obj, when
            // present, is shown as the error text.
            switch (msg.what) {
                case 100:
                    btnCode.setEnabled(true);
                    showToastShort(msg.obj == null ? "网络请求失败！" : msg.obj.toString());
                    break;
                case NykController.TASK_SMS_CODE:
                    showToastShort("发送验证码成功！");
                    new Thread(new CodeThread()).start();
                    break;
                case NykController.TASK_BIND_PHONE:
                    NykApplication nykApplication = (NykApplication) getApplication();
                    // The login name is read from the phone field when the reply arrives, so it is
                    // whatever the field holds at that moment.
                    nykApplication.getUserModel().setLoginName(etPhone.getText().toString());
                    showToastShort("绑定成功！");
                    finish();
                    break;
            }
            // Returning true marks every message as handled by this callback.
            return true;
        }
    });

    /**
     * Receives the remaining seconds in msg.what. Zero restores the label and enables the button;
     * any other value is shown as, for example, "42s".
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==0){
                btnCode.setText("验证码");
                btnCode.setEnabled(true);
            }else{
                btnCode.setText(msg.what+"s");
            }


            // Returning false also lets the Handler's own handleMessage run, which adds nothing
            // here.
            return false;
        }
    });

    private class CodeThread implements Runnable{
        /**
         * Counts 60, 59, … 0, sending one message per second. The label therefore changes 61 times
         * over about a minute, and the loop exits once time reaches -1.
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
     * Parses a JSON reply that must hold "user" and "data" objects. A data status of "error" shows
     * data.error_msg; any other status records the login name and closes the screen, the same as
     * the binding case in mHandler.
     */
    private class SubmitDataTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null){

                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject userObj = obj.getJSONObject("user");
                    JSONObject dataObj = obj.getJSONObject("data");
                    String status = dataObj.getString("status");

                    if("error".equals(status)){
                        String errorStr = dataObj.getString("error_msg");
                        showToastShort(errorStr);
                    }else{
                        NykApplication nykApplication = (NykApplication) getApplication();
                        nykApplication.getUserModel().setLoginName(etPhone.getText().toString());
                        showToastShort("绑定成功！");
                        finish();
                    }

                } catch (Exception e) {
                    // Bad JSON or a missing key throws into this catch, which shows the network
                    // error text.
                    LogUtil.e(TAG,e.getMessage());
                    showToastShort(getResources().getString(R.string.network_error));
                }

            }else{
                showToastShort("网络请求失败！");
            }


        }
    }


    /**
     * Reads the same reply format as SubmitDataTask. The send-code button is disabled in
     * onPreExecute and re-enabled on every path except success, where the countdown takes over.
     */
    private class SendCodeDataTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnCode.setEnabled(false);

        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null){
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject userObj = obj.getJSONObject("user");
                    JSONObject dataObj = obj.getJSONObject("data");
                    String status = dataObj.getString("status");

                    if("error".equals(status)){
                        btnCode.setEnabled(true);
                        String errorStr = dataObj.getString("error_msg");
                        showToastShort(errorStr);
                    }else{
                        showToastShort("发送验证码成功！");
                        new Thread(new CodeThread()).start();
                    }
                } catch (Exception e) {
                    btnCode.setEnabled(true);
                    LogUtil.e(TAG,e.getMessage());
                    showToastShort(getResources().getString(R.string.network_error));
                }



            }else{
                btnCode.setEnabled(true);
                showToastShort(getResources().getString(R.string.network_error));
            }


        }
    }


}
