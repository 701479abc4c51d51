/*
 * Collects a feedback title and content, rejects blank fields, and sends them through the
 * controller while a progress indicator shows. The controller answers through mHandler, which
 * always dismisses the progress first. It shows an error toast for code 100; for TASK_FEED_BACK it
 * finishes with a success toast only when the result's data type is empty. A nested AsyncTask
 * builds a FeedbackModel in the background, with a progress dialog shown around that work.
 */
package com.nordevel.activitys.settings;

import android.app.ProgressDialog;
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
import com.nordevel.controller.NykController;
import com.nordevel.models.FeedbackModel;
import com.nordevel.utils.JsonParser;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.DialogUtil;

import org.json.JSONObject;

/**
 * 功能描述：用户反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = AboutActivity.class.getSimpleName();

    /**左按钮*/
    private ImageButton ibtnLeft = null;
    /**标题*/
    private TextView tvViewTitle = null;
    private EditText etTitle = null;
    private EditText etContent = null;
    private Button btnOk = null;
    private NykController nykController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_2);
        initViews();
        initEvents();
    }

    private void initViews() {
        ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnLeft.setVisibility(View.VISIBLE);
        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        tvViewTitle.setText("用户反馈");
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        btnOk = (Button) findViewById(R.id.btn_ok);
        // The controller posts its results to mHandler, so the handler must exist before any
        // request is made.
        nykController = new NykController(this,mHandler);
    }

    /**
     * 功能描述：初始化事件
     */
    private void initEvents() {
        ibtnLeft.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == ibtnLeft){
            finish();
        }else if (view == btnOk){
            // The title text is sent as the controller's first argument, after blank titles are
            // rejected.
            String phone = etTitle.getText().toString();
            if (StringUtil.isEmpty(phone.trim())){
                showToastShort("标题不能为空！");
                return;
            }
            String feedback = etContent.getText().toString();
            if (StringUtil.isEmpty(feedback.trim())){
                showToastShort("内容不能为空！");
                return;
            }
            nykController.feedBack(phone,feedback);
            // The progress is shown after the request is issued and closed by the first message
            // mHandler receives.
            showProgress();
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissed for every message, errors included, so no outcome leaves the progress
            // open.
            dismissProgress();
            if (msg.what == 100){
                if (msg.obj == null) {
                    showToastShort(R.string.network_error);
                } else {
                    showToastShort(msg.obj.toString());
                }
            }else if (msg.what == NykController.TASK_FEED_BACK){
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // Any non-empty data type is not treated as success: the progress closes and the
                // screen stays open without a toast.
                if (StringUtil.isEmpty(resultInfo.getDataType())){
                    showToastShort("反馈成功！");
                    finish();
                }
            }
            // Returns false, so the Handler's own handleMessage also runs after this callback.
            return false;
        }
    });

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
     * 提交数据
     */
    private class SubmitDataTask extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        private ProgressDialog pd = null;
        private String contact;
        private String feedBack;

        public SubmitDataTask(String contact,String feedBack) {
            super();
            this.contact = contact;
            this.feedBack = feedBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = DialogUtil.showDialog(FeedBackActivity.this, "提交数据", "数据提交中");
        }

        @Override
        protected String doInBackground(String... params) {
            FeedbackModel feedbackModel = new FeedbackModel();
            feedbackModel.setContact(contact);
            feedbackModel.setFeedBack(feedBack);
            JsonParser.object2Json(feedbackModel);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtil.dismiss(pd);
            // A non-null result is parsed for "user" and "data" objects. Whether parsing succeeds
            // or throws, the same success toast is shown and the activity finishes, so only a null
            // result reports a network failure.
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject user_json = json.getJSONObject("user");
                    JSONObject data_json = json.getJSONObject("data");
                    showToastShort("提交成功！");
                    finish();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    showToastShort("提交成功！");
                    finish();
                }
            } else {
                showToastShort("网络请求失败！");
            }
        }
    }

}
