/*
 * Binds a TodayWearActivity's back and share image buttons from their layout ids into its fields,
 * and nulls those fields again on unbind.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.nordevel.R;

public class TodayWearActivity$$ViewBinder<T extends com.nordevel.activitys.handpick.TodayWearActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws, naming the quoted field, when the id is missing from
    // the layout.
    view = (View) finder.findRequiredView(source, R.id.ibtn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageButton) finder.castView(view, R.id.ibtn_back, "field 'mBtnBack'");
    view = (View) finder.findRequiredView(source, R.id.ibtn_share, "field 'mBtnShare'");
    target.mBtnShare = (ImageButton) finder.castView(view, R.id.ibtn_share, "field 'mBtnShare'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnShare = null;
  }
}
