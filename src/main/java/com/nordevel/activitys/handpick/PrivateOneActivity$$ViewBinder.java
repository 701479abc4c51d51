/*
 * Binds the title, previous and next views of PrivateOneActivity and nulls them in unbind.
 * findRequiredView throws when any of these ids is absent. The activity finds its wheel and label
 * views itself.
 */
package com.nordevel.activitys.handpick;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.nordevel.R;

public class PrivateOneActivity$$ViewBinder<T extends PrivateOneActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTv_title'");
    target.mTv_title = finder.castView(view, R.id.tv_title, "field 'mTv_title'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'mTvPre'");
    target.mTvPre = finder.castView(view, R.id.tv_pre, "field 'mTvPre'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
  }

  @Override public void unbind(T target) {
    target.mTv_title = null;
    target.mTvPre = null;
    target.mTvNext = null;
  }
}
