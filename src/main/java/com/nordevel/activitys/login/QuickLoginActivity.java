/*
 * Signs a user in with a phone number and an SMS code. Tapping the code button checks the number,
 * disables the button and asks NykController to send a code; a success reply starts CodeThread,
 * which counts down from 60 through a second handler that relabels the button and re-enables it at
 * zero. Tapping the login text checks both inputs and calls phoneLogin. The login reply is decoded
 * into a UserModel, which saveUserMsg stores on the application and in the "Nanyiku" preferences
 * before the screen closes. LoginDataTask and SendCodeDataTask hold JSON handling for the same two
 * outcomes.
 */
package com.nordevel.activitys.login;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.nordevel.models.UserInfo;
import com.nordevel.models.UserModel;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import org.json.JSONObject;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = QuickLoginActivity.class.getSimpleName();

	private ImageButton ibtnBack = null;
	private TextView tvViewTitle = null;
	private EditText etPhone = null, etCode = null;
	private Button btnCode = null;
	private TextView tvRegister = null;

	/**
	 * These are the private preferences named "Nanyiku", where saveUserMsg writes the login
	 * fields.
	 */
	private SharedPreferences sp = null;
	private NykController nykController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup happens here directly; the BaseActivity hooks at the end of the class are left
		// empty.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_login);
		sp = this.getSharedPreferences("Nanyiku", Context.MODE_PRIVATE);
		nykController = new NykController(this, mHandler);
		initViews();
		initEvents();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		ibtnBack = (ImageButton) this.findViewById(R.id.ibtn_view_left);
		ibtnBack.setVisibility(View.VISIBLE);
		tvViewTitle = (TextView) this.findViewById(R.id.tv_view_title);
		tvViewTitle.setText("快捷登录");
		etPhone = (EditText) this.findViewById(R.id.et_activity_register_phone_number);
		etCode = (EditText) this.findViewById(R.id.et_activity_register_check_code);
		btnCode = (Button) this.findViewById(R.id.btn_activity_register_send_check_code);
		tvRegister = (TextView) this.findViewById(R.id.tv_activity_register_register);
	}

	/**
	 * 事件处理
	 */
	private void initEvents() {
		ibtnBack.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == ibtnBack) {
			this.finish();
		} else if (v == btnCode) {
			String phone = etPhone.getText().toString();
			// A number made only of spaces counts as empty, but the untrimmed text is what gets
			// sent.
			if (StringUtil.isEmpty(phone.trim())) {
				this.showToastShort("手机号不能为空！");
				return;
			}
			// The button stays disabled until a failure reply (100) or the end of the countdown
			// re-enables it, which blocks repeated requests.
			btnCode.setEnabled(false);
			nykController.sendSmsCode(phone);
		} else if (v == tvRegister) {
			String phone = etPhone.getText().toString();
			if (StringUtil.isEmpty(phone.trim())) {
				this.showToastShort("手机号不能为空！");
				return;
			}
			String code = etCode.getText().toString();
			if (StringUtil.isEmpty(code.trim())) {
				this.showToastShort("验证码不能为空！");
				return;
			}
			nykController.phoneLogin(phone, code);
		}
	}

	/**
	 * 验证码（2040）与登录（2012）的回复
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// Code 100 is the failure reply for either request. It re-enables the code button
				// and shows the returned text, or the network_error string when obj is null.
				case 100:
					btnCode.setEnabled(true);
					QuickLoginActivity.this.showToastShort(msg.obj == null
							? getResources().getString(R.string.network_error) : msg.obj.toString());
					break;
				case NykController.TASK_SMS_CODE:
					QuickLoginActivity.this.showToastShort("发送验证码成功！");
					new Thread(new CodeThread()).start();
					break;
				case NykController.TASK_LOGIN:
					ResultInfo resultInfo = (ResultInfo) msg.obj;
					// The server data is decoded through UserInfo, and only the login name is then
					// filled in from the typed phone number; the stored password comes from the
					// reply.
					UserModel userModel = mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
					userModel.setLoginName(etPhone.getText().toString());
					saveUserMsg(userModel);
					break;
			}
			return true;
		}
	});

	/**
	 * 登录成功：保存用户信息并关闭界面
	 */
	private void saveUserMsg(UserModel userModel) {
		((NykApplication) QuickLoginActivity.this.getApplication()).setUserModel(userModel);
		// commit writes synchronously, so the values are saved before the activity finishes.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginName", userModel.getLoginName());
		editor.putString("psw", userModel.getPsw());
		editor.putString("member_type", userModel.getMember_type());
		editor.putString("member_id", userModel.getMember_id());
		editor.putString("login_status", userModel.getLogin_status());
		editor.putString("token", userModel.getToken());
		editor.putBoolean("third_login", false);
		editor.commit();
		QuickLoginActivity.this.finish();
	}

	/**
	 * 异步执行登录
	 *
	 */
	private class LoginDataTask extends AsyncTask<String, Void, String> {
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
			// The reply counts as a success when data.status is anything but "error". A missing
			// "user" object, "data" object or status throws and ends in the network_error toast.
			if (result != null) {
				try {
					JSONObject resultJson = new JSONObject(result);
					resultJson.getJSONObject("user");
					JSONObject dataJson = resultJson.getJSONObject("data");
					String status = dataJson.getString("status");
					if (!"error".equals(status)) {
						UserModel userModel = new UserModel();
						userModel.setLoginName(etPhone.getText().toString());
						// setDatas fills the model from the data object, after the login name has
						// been set from the input.
						userModel.setDatas(dataJson);
						saveUserMsg(userModel);
					} else {
						QuickLoginActivity.this.showToastShort(dataJson.getString("error_msg"));
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
					QuickLoginActivity.this.showToastShort(getResources().getString(R.string.network_error));
				}
			} else {
				QuickLoginActivity.this.showToastShort(getResources().getString(R.string.network_error));
			}
		}
	}

	/**
	 * 异步获取验证码
	 *
	 */
	private class SendCodeDataTask extends AsyncTask<String, Void, String> {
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Same reply checks as LoginDataTask, but every failure path re-enables the code
			// button that onPreExecute disabled.
			if (result != null) {
				try {
					JSONObject resultJson = new JSONObject(result);
					resultJson.getJSONObject("user");
					JSONObject dataJson = resultJson.getJSONObject("data");
					String status = dataJson.getString("status");
					if (!"error".equals(status)) {
						QuickLoginActivity.this.showToastShort("发送验证码成功！");
						new Thread(new CodeThread()).start();
					} else {
						btnCode.setEnabled(true);
						QuickLoginActivity.this.showToastShort(dataJson.getString("error_msg"));
					}
				} catch (Exception e) {
					btnCode.setEnabled(true);
					LogUtil.e(TAG, e.getMessage());
					QuickLoginActivity.this.showToastShort(getResources().getString(R.string.network_error));
				}
			} else {
				btnCode.setEnabled(true);
				QuickLoginActivity.this.showToastShort(getResources().getString(R.string.network_error));
			}
		}
	}

	/**
	 * 获取验证码倒计时
	 *
	 */
	private class CodeThread implements Runnable {
		/**
		 * Seconds left. The loop sends 60, 59, ... 0, which is 61 messages about one second apart.
		 */
		private int time = 60;

		@Override
		public void run() {
			while (time >= 0) {
				handler.sendEmptyMessage(time);
				try {
					// If the sleep is interrupted, time is not decremented, so the same value is
					// sent again on the next pass.
					Thread.sleep(1000);
					time--;
				} catch (InterruptedException e) {
					LogUtil.e(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * 验证码handler
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// At 0 the label and the enabled state are restored; any other value is shown as
			// seconds, so 45 becomes "45s".
			if (msg.what == 0) {
				btnCode.setText("验证码");
				btnCode.setEnabled(true);
			} else {
				btnCode.setText(msg.what + "s");
			}
			return false;
		}
	});

	/**
	 * Left empty because onCreate does all of the setup itself.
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
