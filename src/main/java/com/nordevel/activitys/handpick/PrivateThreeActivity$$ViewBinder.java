/*
 * Fills PrivateThreeActivity's view fields from a layout and clears them again. bind looks up each
 * id in the source with findRequiredView, then castView casts the view to the field's type. The
 * quoted field name is the text ButterKnife reports if the view is missing or has the wrong type.
 * unbind sets the same nine fields back to null.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

public class PrivateThreeActivity$$ViewBinder<T extends PrivateThreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rb_daoti, "field 'mRbDaoti'");
    target.mRbDaoti = finder.castView(view, R.id.rb_daoti, "field 'mRbDaoti'");
    view = finder.findRequiredView(source, R.id.rb_juxing, "field 'mRbJuxing'");
    target.mRbJuxing = finder.castView(view, R.id.rb_juxing, "field 'mRbJuxing'");
    view = finder.findRequiredView(source, R.id.rb_yuanxing, "field 'mRbYuanxing'");
    target.mRbYuanxing = finder.castView(view, R.id.rb_yuanxing, "field 'mRbYuanxing'");
    // mRbDaosanjiao takes the view whose id is rb_guazilian; the field name and the id differ, so
    // the layout must keep that id for this box.
    view = finder.findRequiredView(source, R.id.rb_guazilian, "field 'mRbDaosanjiao'");
    target.mRbDaosanjiao = finder.castView(view, R.id.rb_guazilian, "field 'mRbDaosanjiao'");
    view = finder.findRequiredView(source, R.id.rb_zhengsanjiao, "field 'mRbZhengsanjiao'");
    target.mRbZhengsanjiao = finder.castView(view, R.id.rb_zhengsanjiao, "field 'mRbZhengsanjiao'");
    view = finder.findRequiredView(source, R.id.rg_choose_face, "field 'mRgChooseFace'");
    target.mRgChooseFace = finder.castView(view, R.id.rg_choose_face, "field 'mRgChooseFace'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'mTvPre'");
    target.mTvPre = finder.castView(view, R.id.tv_pre, "field 'mTvPre'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding view references once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mRbDaoti = null;
    target.mRbJuxing = null;
    target.mRbYuanxing = null;
    target.mRbDaosanjiao = null;
    target.mRbZhengsanjiao = null;
    target.mRgChooseFace = null;
    target.mTvPre = null;
    target.mTvNext = null;
  }
}
