/*
 * Wires PhoneLoginActivity's five view fields to the views with matching ids in a given source,
 * and clears them again. bind looks up each id through the finder, which fails with the quoted
 * field description if the view is missing, then casts it to the field's declared type; unbind
 * nulls the same fields so the activity no longer holds its views.
 */
package com.nordevel.activitys.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordevel.R;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for each field, and both the lookup and the cast get that field's
   * description, so an error from either call names the field being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_activty_user_name, "field 'etLoginActivtyUserName'");
    target.etLoginActivtyUserName = finder.castView(view, R.id.et_login_activty_user_name, "field 'etLoginActivtyUserName'");
    view = finder.findRequiredView(source, R.id.et_login_activty_psd, "field 'etLoginActivtyPsd'");
    target.etLoginActivtyPsd = finder.castView(view, R.id.et_login_activty_psd, "field 'etLoginActivtyPsd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_login_activity_register, "field 'btnLoginActivityRegister'");
    target.btnLoginActivityRegister = finder.castView(view, R.id.btn_login_activity_register, "field 'btnLoginActivityRegister'");
    view = finder.findRequiredView(source, R.id.btn_login_activity_forgetpsd, "field 'btnLoginActivityForgetpsd'");
    target.btnLoginActivityForgetpsd = finder.castView(view, R.id.btn_login_activity_forgetpsd, "field 'btnLoginActivityForgetpsd'");
  }

  @Override public void unbind(T target) {
    target.etLoginActivtyUserName = null;
    target.etLoginActivtyPsd = null;
    target.btnLogin = null;
    target.btnLoginActivityRegister = null;
    target.btnLoginActivityForgetpsd = null;
  }
}
