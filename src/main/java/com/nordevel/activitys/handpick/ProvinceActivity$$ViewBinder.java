/*
 * Copies three views from a bound layout into the package-visible fields of a ProvinceActivity,
 * and later clears them. bind looks up each id with findRequiredView, which fails when the id is
 * missing and names the field in its message, then casts the view to the field's type. unbind sets
 * the same three fields back to null.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

// Generated code from Butter Knife. Do not modify!
public class ProvinceActivity$$ViewBinder<T extends ProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView takes its target type from the assignment, so the view with id tv_title must be a
    // TitleView.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_province, "field 'lvProvince'");
    target.lvProvince = finder.castView(view, R.id.lv_province, "field 'lvProvince'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'");
    target.lvCity = finder.castView(view, R.id.lv_city, "field 'lvCity'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.lvProvince = null;
    target.lvCity = null;
  }
}
