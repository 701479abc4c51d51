/*
 * Binds the add-style screen's title bar and its two style grids to the activity's fields, and
 * clears those fields again. The three views are looked up by resource ID in the given source and
 * cast to their widget types.
 */
package com.nordevel.activitys.collocation;

import android.view.View;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.ScroGridView;
import com.nordevel.myview.TitleView;

public class AddStyleActivity$$ViewBinder<T extends AddStyleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description, which names the field in the error raised when the
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TitleView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.gv_add_classify_your, "field 'mGvAddClassifyYour'");
    target.mGvAddClassifyYour = (ScroGridView) finder.castView(view, R.id.gv_add_classify_your, "field 'mGvAddClassifyYour'");
    view = finder.findRequiredView(source, R.id.gv_add_classify_more, "field 'mGvAddClassifyMore'");
    target.mGvAddClassifyMore = (ScroGridView) finder.castView(view, R.id.gv_add_classify_more, "field 'mGvAddClassifyMore'");
  }

  /**
   * Nulling the three fields drops the activity's references to its views; after this they must
   * not be used.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mGvAddClassifyYour = null;
    target.mGvAddClassifyMore = null;
  }
}
