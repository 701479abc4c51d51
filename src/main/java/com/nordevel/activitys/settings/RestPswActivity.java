/*
 * Lets a signed-in user change the password: onClick validates the three fields in order, then
 * hands MD5 hashes of the old and new passwords to NykController. The reply arrives on mHandler on
 * the main thread. A TASK_UPDATE_PWD reply with an empty data type shows the server message,
 * stores the new hash under "psw" and closes the screen. Messages with what 100 only show their
 * text as a toast.
 */
package com.nordevel.activitys.settings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.controller.NykController;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.utils.UrlUtil;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import org.json.JSONObject;

public class RestPswActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = RestPswActivity.class.getSimpleName();
	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private EditText etOldPsw = null;
	private EditText etNewPsw = null;
	private EditText etSecondPsw = null;
	private TextView tvOk = null;

	private SharedPreferences sp = null;
	private NykController nykController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psw);
		sp = getSharedPreferences("Nanyiku", MODE_PRIVATE);
		initViews();
		initEvents();
	}

	@Override
	protected void initIntentData() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	private void initViews() {
		ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
		ibtnLeft.setVisibility(View.VISIBLE);

		tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
		tvViewTitle.setText("修改密码");

		etOldPsw = (EditText) findViewById(R.id.et_old_psw);
		etNewPsw = (EditText) findViewById(R.id.et_new_psw);
		etSecondPsw = (EditText) findViewById(R.id.et_second_psw);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		// mHandler is a field initializer, so it already exists when this runs. The controller
		// reports its results to it.
		nykController = new NykController(this,mHandler);
	}

	private void initEvents() {
		ibtnLeft.setOnClickListener(this);
		tvOk.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		if (v == ibtnLeft) {
			finish();
		} else if (v == tvOk) {
			// Checks run in the order old, new, confirmation, match. The first failure shows a
			// toast and returns before any request. Old and new are tested after trim(), so
			// whitespace-only input counts as empty, but the untrimmed text is what gets hashed.
			String oldpsw = etOldPsw.getText().toString();
			if (StringUtil.isEmpty(oldpsw.trim())) {
				showToastShort( "旧密码不能为空！");
				return;
			} else {
				String newpsw = etNewPsw.getText().toString();
				if (StringUtil.isEmpty(newpsw.trim())) {
					showToastShort( "新密码不能为空！");
					return;
				} else {
					String secondpsw = etSecondPsw.getText().toString();
					// Unlike the two checks above, this value is not trimmed. A whitespace-only
					// confirmation gets past here but then fails the equality test, because the
					// new password has non-blank text.
					if(StringUtil.isEmpty(secondpsw)){
						showToastShort( "确认密码不能为空！");
						return;
					}
					if (!newpsw.equals(secondpsw)) {
						showToastShort( "两次密码输入不一致！");
						return;
					}
					// Only hashes leave the activity; the outcome comes back later through
					// mHandler.
					nykController.updatePwd(UrlUtil.getMD5(oldpsw),UrlUtil.getMD5(newpsw));
				}
			}
		}
	}

	@Override
	protected void cancleRequest() {

	}

	private class SubmitDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject userJson = jsonObject.getJSONObject("user");
					JSONObject dataJson = jsonObject.getJSONObject("data");
					String status = dataJson.getString("status");
					if (!"error".equals(status)) {
						showToastShort( "修改密码成功！");
						finish();
					} else {
						showToastShort(dataJson.getString("error_msg"));
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
					showToastShort( getResources().getString(R.string.network_error));
				}
			} else {
				showToastShort( getResources().getString(R.string.network_error));
			}
		}

	}


	/**
	 * Built without a Looper argument, so it binds to the thread creating the activity and runs
	 * toasts and finish() there.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 100){
				showToastShort(msg.obj.toString());
			}else if(msg.what == NykController.TASK_UPDATE_PWD){
				ResultInfo info = (ResultInfo)msg.obj;
				// An empty data type is the only case treated as success; any other value leaves
				// the screen open with no toast. The new password is read again from the field, so
				// the stored hash matches the sent one only if the field was not edited meanwhile.
				if (StringUtil.isEmpty(info.getDataType())) {
					showToastShort(info.getMessage());
					//重新设置密码
					String newpsw = etNewPsw.getText().toString();
					SharedPreferencesUtils.saveString(RestPswActivity.this, "psw", UrlUtil.getMD5(newpsw));
					finish();
				}
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

}
