/*
 * Binds the tv_title view to the target's mTvTitle field as a TitleView through ButterKnife's
 * finder, which fails when that view is missing from the layout, and sets the field back to null
 * on unbind.
 */
package com.nordevel.activitys.handpick;

import android.view.View;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

public class PrivateActivity$$ViewBinder<T extends PrivateActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TitleView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");

  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;

  }


}
