/*
 * Shows a two-button dialog saying the user is not logged in and, on confirm, calls an optional
 * OnLoginListener and then opens LoginActivity. The dialog is built once in the constructor from
 * the passed Activity, which also serves for string lookups and for starting the login screen.
 */
package com.nordevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nordevel.R;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.myview.MyDialog;

/**
 * Description:未登陆的帮助管理类
 *
 */
public class NoLoginHelper {
    private Activity mActivity;
    private MyDialog mMyDialog;

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    //监听Listener
    private OnLoginListener onLoginListener;
    public NoLoginHelper(Activity activity){

        mActivity =activity;
        mMyDialog = new MyDialog(activity,R.style.dialog);

    }
    /*
     * 弹出对话框
     */
    public void showMydialog() {

        mMyDialog.show();
        mMyDialog.showTwoBtn();
        mMyDialog.setMessage(getResourcesString(R.string.not_login_hint));
        mMyDialog.setRightBtnStr(getResourcesString(R.string.goto_login));
        mMyDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // The listener is optional; when set, onSure runs before the login screen is
                // started.
                if (onLoginListener!=null){
                    onLoginListener.onSure();
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * 返回对话框中的String
     * @param num
     * @return
     */
    public String getResourcesString(int num){
        return  this.mActivity.getResources().getString(num);
    }

    /**
     * This class only ever calls onSure; onCancle is never invoked here.
     */
    public interface OnLoginListener{
        void onSure();
        void onCancle();
    }

}
