/*
 * Copies views from a layout source into the fields of a HttpTestActivity and clears them again.
 * bind looks up eleven ids with findRequiredView, casts each view to its field's declared type and
 * assigns it. unbind sets the same eleven fields to null, so both methods must stay in step with
 * the @Bind fields of the activity.
 */
package com.nordevel.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.ClearEditText;

/**
 * The bound T lets the binder write the package-private fields of HttpTestActivity or of a
 * subclass directly.
 */
public class HttpTestActivity$$ViewBinder<T extends HttpTestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast in two steps; the quoted field text names the field when a
   * lookup or cast fails, so a missing id or a view of the wrong type is reported here instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img_back, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.iv_img_back, "field 'mIvImg'");
    view = finder.findRequiredView(source, R.id.edt_seach_atb, "field 'mEdtSeachAtb'");
    target.mEdtSeachAtb = finder.castView(view, R.id.edt_seach_atb, "field 'mEdtSeachAtb'");
    // mServerHttp is taken from custom_recently_goods_new, an id whose name differs from the
    // field; the activity writes the chosen business server address into this view.
    view = finder.findRequiredView(source, R.id.custom_recently_goods_new, "field 'mServerHttp'");
    target.mServerHttp = finder.castView(view, R.id.custom_recently_goods_new, "field 'mServerHttp'");
    view = finder.findRequiredView(source, R.id.restart_test1, "field 'restartTest1'");
    target.restartTest1 = finder.castView(view, R.id.restart_test1, "field 'restartTest1'");
    view = finder.findRequiredView(source, R.id.tv_http_test2, "field 'tvHttpTest2'");
    target.tvHttpTest2 = finder.castView(view, R.id.tv_http_test2, "field 'tvHttpTest2'");
    view = finder.findRequiredView(source, R.id.tv_h5_test2, "field 'tvH5Test2'");
    target.tvH5Test2 = finder.castView(view, R.id.tv_h5_test2, "field 'tvH5Test2'");
    view = finder.findRequiredView(source, R.id.restart_test2, "field 'restartTest2'");
    target.restartTest2 = finder.castView(view, R.id.restart_test2, "field 'restartTest2'");
    view = finder.findRequiredView(source, R.id.restart_official, "field 'restartOfficial'");
    target.restartOfficial = finder.castView(view, R.id.restart_official, "field 'restartOfficial'");
    view = finder.findRequiredView(source, R.id.tv_http_test3, "field 'tvHttpTest3'");
    target.tvHttpTest3 = finder.castView(view, R.id.tv_http_test3, "field 'tvHttpTest3'");
    view = finder.findRequiredView(source, R.id.tv_h5_test3, "field 'tvH5Test3'");
    target.tvH5Test3 = finder.castView(view, R.id.tv_h5_test3, "field 'tvH5Test3'");
    view = finder.findRequiredView(source, R.id.restart_test3, "field 'restartTest3'");
    target.restartTest3 = finder.castView(view, R.id.restart_test3, "field 'restartTest3'");
  }

  /**
   * Drops every view reference so the target no longer holds views after unbinding; any of these
   * fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.mIvImg = null;
    target.mEdtSeachAtb = null;
    target.mServerHttp = null;
    target.restartTest1 = null;
    target.tvHttpTest2 = null;
    target.tvH5Test2 = null;
    target.restartTest2 = null;
    target.restartOfficial = null;
    target.tvHttpTest3 = null;
    target.tvH5Test3 = null;
    target.restartTest3 = null;
  }
}
