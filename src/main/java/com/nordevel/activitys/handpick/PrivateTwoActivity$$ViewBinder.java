/*
 * Fills PrivateTwoActivity's view fields from a layout and clears them again. bind finds each id
 * with findRequiredView, which fails with the quoted field description when the layout lacks that
 * id. castView then casts the view to the field's type. unbind nulls the same nine fields.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

public class PrivateTwoActivity$$ViewBinder<T extends PrivateTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // mTbEdan is filled from rb_edan. The rb_guazilian box is not bound here; PrivateTwoActivity
    // looks it up itself with findViewById.
    view = finder.findRequiredView(source, R.id.rb_edan, "field 'mTbEdan'");
    target.mTbEdan = finder.castView(view, R.id.rb_edan, "field 'mTbEdan'");
    view = finder.findRequiredView(source, R.id.rb_fangxing, "field 'mRbFangxing'");
    target.mRbFangxing = finder.castView(view, R.id.rb_fangxing, "field 'mRbFangxing'");
    view = finder.findRequiredView(source, R.id.rb_changxing, "field 'mRbChangxing'");
    target.mRbChangxing = finder.castView(view, R.id.rb_changxing, "field 'mRbChangxing'");
    view = finder.findRequiredView(source, R.id.rb_yuanxing, "field 'mRbYuanxing'");
    target.mRbYuanxing = finder.castView(view, R.id.rb_yuanxing, "field 'mRbYuanxing'");
    view = finder.findRequiredView(source, R.id.rb_duobianxing, "field 'mRbDuobianxing'");
    target.mRbDuobianxing = finder.castView(view, R.id.rb_duobianxing, "field 'mRbDuobianxing'");
    view = finder.findRequiredView(source, R.id.rg_choose_face, "field 'mRgChooseFace'");
    target.mRgChooseFace = finder.castView(view, R.id.rg_choose_face, "field 'mRgChooseFace'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'mTvPre'");
    target.mTvPre = finder.castView(view, R.id.tv_pre, "field 'mTvPre'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
  }

  /**
   * Only the fields set in bind are nulled; mRbGuazilian is filled outside this binder and keeps
   * its reference.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTbEdan = null;
    target.mRbFangxing = null;
    target.mRbChangxing = null;
    target.mRbYuanxing = null;
    target.mRbDuobianxing = null;
    target.mRgChooseFace = null;
    target.mTvPre = null;
    target.mTvNext = null;
  }
}
