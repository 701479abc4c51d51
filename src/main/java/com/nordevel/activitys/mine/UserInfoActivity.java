/*
 * Edits the signed-in user's avatar and nickname. Tapping the avatar opens a gallery pick; the
 * chosen file is uploaded, and the upload reply's image address is then sent with memberinitial.
 * Saving the nickname calls memberinitial directly. When memberinitial replies, saveUserMsg copies
 * the pending value into the user model, shared preferences and the view. mUserIcon and mNickName
 * hold the one change in flight, and the other one is set to null so only that change is applied.
 */
package com.nordevel.activitys.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.models.UserModel;
import com.nordevel.utils.SharedPreferencesUtils;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 个人资料：修改头像和昵称
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the gallery result.
     */
    private static final int PICK_IMAGE = 1;

    private SimpleDraweeView mIvUserIcon;
    private EditText mEtNickName;
    private Button mBtnSave;
    private NykController mController;
    /** 正在提交的头像地址和昵称，服务器确认后才写入用户资料 */
    private String mUserIcon;
    private String mNickName;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply hides the progress first, including messages with what 100; the upload
            // branch shows it again for the follow-up request.
            dismissProgress();
            switch (msg.what) {
                case NykController.TASK_UPLOAD_IMAGE:
                    // 上传接口直接返回图片地址
                    mUserIcon = ((ResultInfo) msg.obj).getData();
                    // Clearing the nickname makes saveUserMsg apply only the icon, even if an
                    // earlier nickname save had set it.
                    mNickName = null;
                    showProgress();
                    mController.memberinitial(mUserIcon, null);
                    break;
                case NykController.TASK_MEMBER_INITIAL:
                    saveUserMsg();
                    break;
                case 100:
                    if (msg.obj != null) {
                        showToastShort(msg.obj.toString());
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        mIvUserIcon = (SimpleDraweeView) findViewById(R.id.iv_user_icon);
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mIvUserIcon.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mController = new NykController(this, mHandler);
        // With no user model, meaning not signed in, the fields stay empty.
        UserModel userModel = NykApplication.getInstance().getUserModel();
        if (userModel != null) {
            if (!StringUtil.isEmpty(userModel.getUserIcon())) {
                NykApplication.getInstance().getBitmapManage().get(userModel.getUserIcon(), mIvUserIcon);
            }
            mEtNickName.setText(userModel.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvUserIcon) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        } else if (v == mBtnSave) {
            String nickName = mEtNickName.getText().toString().trim();
            // The text is trimmed first, so a name of only spaces is rejected before any request.
            if (StringUtil.isEmpty(nickName)) {
                showToastShort("昵称不能为空");
                return;
            }
            // A null icon makes saveUserMsg leave the current avatar alone.
            mUserIcon = null;
            mNickName = nickName;
            showProgress();
            mController.memberinitial(null, nickName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getImagePath(data.getData());
            // If no file path could be found, nothing is uploaded and no progress is shown.
            if (!StringUtil.isEmpty(path)) {
                showProgress();
                mController.uploadImage(path);
            }
        }
    }

    /**
     * 相册返回的图片地址：文件地址直接用，内容地址查出文件路径
     */
    private String getImagePath(Uri uri) {
        // A file: URI gives its path directly; other URIs are looked up in the DATA column, and
        // when no row is found the result is null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    private void saveUserMsg() {
        // Uses the application's shared model object, so other screens that read it see the new
        // values at once.
        UserModel userModel = NykApplication.getInstance().getUserModel();
        if (mUserIcon != null) {
            userModel.setUserIcon(mUserIcon);
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "userIcon", mUserIcon);
            NykApplication.getInstance().getBitmapManage().get(mUserIcon, mIvUserIcon);
        }
        if (mNickName != null) {
            userModel.setNickName(mNickName);
            // The new nickname goes into both the nickname and the user name fields.
            userModel.setUserName(mNickName);
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "nickName", mNickName);
        }
        showToastShort("保存成功");
    }

    @Override
    protected void cancleRequest() {

    }
}
