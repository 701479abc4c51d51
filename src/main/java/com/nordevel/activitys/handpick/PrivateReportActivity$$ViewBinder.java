/*
 * Finds the title bar and report list views by id in the source and assigns them to the activity's
 * tvTitle and lvReport fields; Butter Knife's findRequiredView fails if either id is missing, and
 * castView converts the view to the field's type.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

public class PrivateReportActivity$$ViewBinder<T extends PrivateReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_report, "field 'lvReport'");
    target.lvReport = finder.castView(view, R.id.lv_report, "field 'lvReport'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are set back to null, so the activity must not use them after unbind.
    target.tvTitle = null;
    target.lvReport = null;
  }
}
