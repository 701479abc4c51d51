/*
 * Runs the settings screen. onResume rebuilds the login-dependent rows from the application's user
 * model and saved preferences, and onClick routes each row tap to a screen, a dialog or an account
 * action. The image cache is measured and cleared on worker threads that report to mCacheHandler
 * on the main thread, which updates the size label. Sign-out ends the backend session through
 * NykController, unbinds the TUnion login, wipes the stored user keys and broadcasts events over
 * EventBus before closing. Several branches use a button's or label's text as the state flag, so
 * that text must match what onResume and the login callbacks write.
 */
package com.nordevel.activitys.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.dornetor.activities.BindCountActivity;
import com.dornetor.activities.BindPhoneActivity;
import com.dornetor.activities.NewRestPwdActivity;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusType;
import com.nordevel.components.eventbushelp.EventbusLogout;
import com.nordevel.controller.NykController;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.models.ShareObject;
import com.nordevel.myview.MyDialog;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import nyk.gf.com.nyklib.utils.FileUtils;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SettingActivity.class.getSimpleName();
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;

    private RelativeLayout rlPsd = null;
    private RelativeLayout rlClear = null;
    private RelativeLayout rlTaobaoUser = null;
    private RelativeLayout rlBindAccount = null;
    private TextView tvTaobaoName = null;
    private RelativeLayout rlShare = null;
    private RelativeLayout rlAbout = null;
    private RelativeLayout rlFeedBack = null;
    private RelativeLayout rlCopy = null;
    private Button btnLogout = null;
    private NoLoginHelper mNoLoginHelper;
    private SharedPreferences sp = null;
    private MyDialog myDialog;
    private TextView mTvSettingPicCache;
    private NykController nykController;
    private ProgressDialog mDialog;
    private static final int SHOW_CACHE = 1;
    private static final int DELETE_CACHE = 2;

    /**
     * Measures the bitmap cache off the main thread, then posts the size text as SHOW_CACHE,
     * because views may only be changed on the main thread. A failure is only printed and leaves
     * the label unchanged.
     */
    private void showCache() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String cache = BitmapManage.getBitmapFromSDCardSize(SettingActivity.this);
                    Message message = new Message();
                    message.what = SHOW_CACHE;
                    message.obj = cache;
                    mCacheHandler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes every file under the app file path on a worker thread. DELETE_CACHE is sent only
     * after delAllFile returns, so the progress dialog opened in onClick stays up until deletion
     * ends.
     */
    private void deleteCache() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileUtils.delAllFile(new File(FileUtils.getAppFilePath(SettingActivity.this)));
                Message message = new Message();
                message.what = DELETE_CACHE;
                mCacheHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created without an explicit Looper, so it is bound to the main thread that builds the
     * activity and runs handleMessage there.
     */
    Handler mCacheHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SHOW_CACHE) {
                final String cache = (String) msg.obj;
                mTvSettingPicCache.setText(cache);
            }

            if (msg.what == DELETE_CACHE) {
                dismissProgress();
                showToastShort("清理成功");
                // Measures again after clearing so the label shows the new size rather than the
                // old one.
                showCache();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mNoLoginHelper = new NoLoginHelper(this);
        sp = getSharedPreferences("Nanyiku", MODE_PRIVATE);
        myDialog = new MyDialog(SettingActivity.this, R.style.dialog);
        // Controller results are also delivered to mCacheHandler, which acts only on SHOW_CACHE
        // and DELETE_CACHE.
        nykController = new NykController(this, mCacheHandler);
        initViews();
        initEvents();
        // The first measurement starts only after initViews, since the reply writes into
        // mTvSettingPicCache.
        showCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made in the login or binding screens show
        // without recreating the activity. An empty saved name leaves the label's current text as
        // it is.
        String taobaoName = sp.getString("taobaoName", "");
        if (!StringUtil.isEmpty(taobaoName)) {
            tvTaobaoName.setText(taobaoName);
        }

        // A null user model means signed out. The password row is then hidden, and the button gets
        // the login text that onClick later compares against.
        if (((NykApplication) getApplication()).getUserModel() == null) {
            rlPsd.setVisibility(View.GONE);
            btnLogout.setText("登录");
        } else {
            rlPsd.setVisibility(View.VISIBLE);
            btnLogout.setText("退出当前账户");
        }
        // Accounts flagged third_login never see the password row, even when signed in; onClick
        // also refuses them with a toast.
        boolean isThird = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "third_login", false);
        if (isThird) {
            rlPsd.setVisibility(View.GONE);
        }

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
        tvViewTitle.setText("设置");

        rlPsd = (RelativeLayout) findViewById(R.id.rl_set_modify_psd);
        rlClear = (RelativeLayout) findViewById(R.id.rl_set_clear);
        rlTaobaoUser = (RelativeLayout) findViewById(R.id.rl_set_taobaoUser);
        tvTaobaoName = (TextView) findViewById(R.id.tv_set_taobaoName);
        rlShare = (RelativeLayout) findViewById(R.id.rl_mine_share);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_mine_about);
        rlFeedBack = (RelativeLayout) findViewById(R.id.rl_feed_back);
        btnLogout = (Button) findViewById(R.id.btn_set_close);
        mTvSettingPicCache = (TextView) findViewById(R.id.tv_setting_pic_cache);
        rlBindAccount = (RelativeLayout) findViewById(R.id.rl_set_bind_id);
    }

    private void initEvents() {
        ibtnLeft.setOnClickListener(this);
        rlPsd.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlTaobaoUser.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        rlBindAccount.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onClick(View v) {
        if (v == ibtnLeft) {
            finish();
        }
        else if (v == rlPsd) {
            // Login and third-party state are checked again on tap, because the row's visibility
            // only reflects the last onResume.
            if (!NykApplication.getInstance().isNYKLogin()) {
                new NoLoginHelper(SettingActivity.this).showMydialog();
            } else {
                boolean isThird = SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "third_login", false);
                if (isThird) {
                    showToastShort("只有注册会员才可以修改！");
                } else {
                    Intent intent = new Intent(SettingActivity.this,
                            NewRestPwdActivity.class);
                    startActivity(intent);
                }
            }
        } else if (v == rlClear) {
            // The progress dialog is shown before the worker starts; mCacheHandler dismisses it on
            // DELETE_CACHE.
            showProgress();
            deleteCache();
        } else if (v == rlTaobaoUser) {
            // The label text decides the action. The placeholder written by logoutTaoBao's success
            // callback means nothing is bound, so login starts. Any other text is taken as a bound
            // nickname, so the account is unbound.
            if ("绑定淘宝，便捷购物".equals(tvTaobaoName.getText().toString())) {
                showLogin();
            } else {
                logoutTaoBao(1);
            }
        } else if (v == rlBindAccount) {
            // Signed-in users without a phone number go to phone binding first; users who have one
            // go to the account binding screen.
            if (NykApplication.getInstance().isNYKLogin()) {
                if (StringUtil.isEmpty(NykApplication.getInstance().getUserModel().getPhone())) {
                    intent(BindPhoneActivity.class);
                } else {
                    intent(BindCountActivity.class);
                }
            } else {
                new NoLoginHelper(SettingActivity.this).showMydialog();
            }
        } else if (v == rlShare) {
            ShareObject shareObject = new ShareObject();

            shareObject.setTitle("提升穿衣品味，时尚穿搭都在这");
            shareObject.setImageUrl("http://cdn.shopapp.example/web/logo.png");
            shareObject.setContent("量身定制，视频教学，穿衣搭配，我这么会穿都靠这款神器。");
            shareObject.setDescription("量身定制，视频教学，穿衣搭配，我这么会穿都靠这款神器。");
            shareObject.setTargetUrl("http://www.shopapp.example/appshare.html");
            ShareView shareView = new ShareView(SettingActivity.this, 3);
            shareView.show(shareObject);
        } else if (v == rlAbout) {
            Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
            startActivity(intent);
        } else if (v == rlFeedBack) {
            if (!NykApplication.getInstance().isNYKLogin()) {
                mNoLoginHelper.showMydialog();
            } else {
                Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        } else if (v == btnLogout) {
            // The text set in onResume or after logout decides between opening login and
            // confirming sign-out.
            if ("登录".equals(btnLogout.getText().toString())) {
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                myDialog.show();
                myDialog.showTwoBtn();
                myDialog.setMessage(getResources().getString(R.string.make_sure_exit_app));
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        // Backend and third-party logout are started first. Then the in-memory
                        // user and the stored identity keys are reset to null or empty strings, so
                        // onResume and other screens see a signed-out state.
                        logout();
                        ((NykApplication) getApplication()).setUserModel(null);
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "member_type", "");
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "member_id", "");
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "token", "");
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "sourceOpenId", "");
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "nickName", "");
                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "userIcon", "");
                        btnLogout.setText("登录");

                        // Two event types are posted so that subscribers to either one learn of
                        // the sign-out. finish() only schedules closing, so the fragment flag
                        // below is still set.
                        EventBus.getDefault().post(new EventBusType(true));
                        EventBus.getDefault().post(new EventbusLogout(true));

                        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "save_private", "0");
                        finish();

                        CollocationFragment.isChangeClass = true;
                    }
                });

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the auth SDK's CallbackContext so its login flow can receive
        // the outcome of the screens it starts.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    public void showLogin() {

        // getService can return null; the tap then does nothing.
        final ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);

        if (loginService != null) {
            loginService.showLogin(this, new TUnionLoginCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(SettingActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    String taobaoName = loginService.getNick();
                    tvTaobaoName.setText(taobaoName);
                    // commit() writes synchronously, so an onResume that runs right after already
                    // reads the new nickname.
                    sp.edit().putString("taobaoName", taobaoName).commit();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtil.d(TAG, "onFailure:" + code + "," + msg);
                }
            });
        }

    }

    /**
     * Ends the backend session through NykController, then unbinds the third-party login.
     */
    public void logout() {
        nykController.logout();
        logoutTaoBao(0);
    }

    /**
     * On success the label is reset to the exact placeholder that onClick compares against. The
     * saved nickname is emptied so onResume will not restore it. On failure only a toast appears
     * and the label keeps its text.
     */
    private void logoutTaoBao(int logoutType) {
        final ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (loginService != null) {
            loginService.logout(this, new TUnionLogoutCallback() {
                @Override
                public void onSuccess() {
                    tvTaobaoName.setText("绑定淘宝，便捷购物");
                    sp.edit().putString("taobaoName", "").commit();
                    showToastShort("取消授权成功");
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Toast.makeText(SettingActivity.this, "退出登录失败! ", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
