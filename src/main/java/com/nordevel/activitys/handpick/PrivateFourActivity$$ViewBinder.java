/*
 * Binds the seven annotated view fields of PrivateFourActivity from a layout source and clears
 * them again. bind looks up each id with findRequiredView, which throws when the view is absent,
 * and then casts the view to the field's type. The quoted field name appears in that failure
 * message. unbind nulls the same fields, so the activity no longer holds its views.
 */
package com.nordevel.activitys.handpick;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.nordevel.R;

public class PrivateFourActivity$$ViewBinder<T extends PrivateFourActivity> implements ViewBinder<T> {
  /**
   * Lookups run in field order, so one missing or mistyped view stops binding at that point and
   * leaves the later fields unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rb_edan, "field 'mRbEdan'");
    target.mRbEdan = finder.castView(view, R.id.rb_edan, "field 'mRbEdan'");
    view = finder.findRequiredView(source, R.id.rb_fangxing, "field 'mRbFangxing'");
    target.mRbFangxing = finder.castView(view, R.id.rb_fangxing, "field 'mRbFangxing'");
    view = finder.findRequiredView(source, R.id.rb_yuanxing, "field 'mRbYuanxing'");
    target.mRbYuanxing = finder.castView(view, R.id.rb_yuanxing, "field 'mRbYuanxing'");
    view = finder.findRequiredView(source, R.id.rg_choose_face, "field 'mRgChooseFace'");
    target.mRgChooseFace = finder.castView(view, R.id.rg_choose_face, "field 'mRgChooseFace'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'mTvPre'");
    target.mTvPre = finder.castView(view, R.id.tv_pre, "field 'mTvPre'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
  }

  /**
   * Clears exactly the fields that bind set. mRbXiaomaise is not among them because the activity
   * looks it up itself.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mRbEdan = null;
    target.mRbFangxing = null;
    target.mRbYuanxing = null;
    target.mRgChooseFace = null;
    target.mTvPre = null;
    target.mTvNext = null;
  }
}
