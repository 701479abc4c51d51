/*
 * Wraps a confirmation dialog for unbinding an account. showMydialog shows a two-button MyDialog
 * whose message names the given account type. Confirming notifies the registered OnUnBindListener.
 */
package com.nordevel.models;

import android.app.Activity;
import android.view.View;

import com.nordevel.R;
import com.nordevel.myview.MyDialog;

public class UnBindCountModel {

    private Activity mActivity;
    /**
     * Created once in the constructor and reused by every showMydialog call.
     */
    private MyDialog mMyDialog;
    private OnUnBindListener onLoginListener;
    public interface OnUnBindListener {
        void onUnBind();
        void onCancle();
    }

    public void setOnLoginListener(OnUnBindListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }


    public UnBindCountModel(Activity activity) {
        mActivity = activity;
        mMyDialog = new MyDialog(mActivity, R.style.dialog);
    }

    /**
     * The message is built by concatenating type into a fixed sentence, and each call registers a
     * fresh sure-click handler.
     */
    public void showMydialog(String type){
        mMyDialog.show();
        mMyDialog.showTwoBtn();
        mMyDialog.setMessage("是否解除与"+type+"账号的绑定");
        mMyDialog.setRightBtnStr("解除绑定");
        mMyDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Checked at click time, so a listener set after the dialog opens still gets
                // onUnBind; with none set, confirming does nothing here.
                if (onLoginListener != null) {
                    onLoginListener.onUnBind();
                }
            }
        });
    }

    public String getResourcesString(int id) {
        return mActivity.getResources().getString(id);
    }

}
