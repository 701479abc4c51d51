/*
 * Shows the app version, a marker when a newer version exists, a row that copies a fixed account
 * name to the clipboard, and an update entry. Version status comes from the main activity held by
 * the application. Clicks on the update row pass through IsDoubClick. When an update exists, this
 * activity is handed to the main activity, which checks storage write permission. Exceptions while
 * reaching the main activity are caught and ignored.
 */
package com.nordevel.activitys.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * 功能描述：关于---界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = AboutActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and survives recreating the screen. Starting at 0
     * lets the first click pass the 1.5-second check.
     */
    public static long lastTime = 0l;

    /**
     * 左按钮
     */
    private ImageButton ibtnLeft = null;

    private TextView tvViewTitle = null;

    private TextView tvVersonCode = null;

    private RelativeLayout rl_new_version;

    private TextView tvNewVerson;

    /**
     * 粘贴板
     */
    private RelativeLayout rlCopy = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        initEvents();
        initData();
    }

    /**
     * With no main activity registered, the marker keeps the visibility set in the layout.
     */
    private void initData() {
        try {
            if (NykApplication.getInstance().getMainActivity() != null) {
                boolean hasNewVersion = NykApplication.getInstance().getMainActivity().isHasNewVersion();
                if (hasNewVersion) {
                    tvNewVerson.setVisibility(View.VISIBLE);
                } else {
                    tvNewVerson.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 功能描述：初始化View
     */
    private void initViews() {
        ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnLeft.setVisibility(View.VISIBLE);
        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        rlCopy = (RelativeLayout) findViewById(R.id.rl_weixin_count_copy);
        rl_new_version = (RelativeLayout) findViewById(R.id.rl_new_version);
        tvViewTitle.setText("关于我们");
        tvVersonCode = (TextView) findViewById(R.id.tv_verson_code);
        tvNewVerson = (TextView) findViewById(R.id.iv_new_verson);
        try {
            // If the package lookup fails, the error is logged and the version text stays as the
            // layout sets it.
            tvVersonCode.setText("v"+ DeviceUtil.getAppVesionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }

    /**
     * 功能描述：初始化事件
     */
    private void initEvents() {
        ibtnLeft.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rl_new_version.setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        if (view == ibtnLeft){
            finish();
        }else if (view == rlCopy){
            android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the clipboard content with the fixed account name before confirming with a
            // toast.
            cmb.setText("nanzhuangdapeiriji");
            showToastShort("微信公众号复制成功！");
        } else if (view.getId() == R.id.rl_new_version){
            if (IsDoubClick()) {
                try {
                    if (NykApplication.getInstance().getMainActivity() != null) {
                        boolean hasNewVersion = NykApplication.getInstance().getMainActivity().isHasNewVersion();
                        if (hasNewVersion) {
                            // This activity is handed to the main activity before the permission
                            // check, with PERMISSION_CODE as the request code.
                            NykApplication.getInstance().getMainActivity().setActity(this);
                            NykApplication.getInstance().getMainActivity().checkPermission(PERMISSION_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            showToastShort("当前已是最新版本");
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Request code passed along with the storage write permission check.
     */
    private final int PERMISSION_CODE = 123;//文件读写权限

    /**
     * 判断快速点击
     */
    public boolean IsDoubClick() {
        boolean flage = false;
        if (System.currentTimeMillis() - lastTime > 1500) {
            flage = true;
            LogUtil.e("mineFragment", "超过了1.5秒");
        } else {
            LogUtil.e("mineFragment", "没有超过了1.5秒");

        }
        lastTime = System.currentTimeMillis();
        return flage;
    }

}
