/*
 * Wires the eight views of one report row into a ReportAdapter.ViewHolder and releases them again.
 * bind looks up each view by id in the source, casts it to the holder field's type and stores it.
 * unbind clears the same fields, so the two methods must be kept in step whenever the holder gains
 * or loses a field.
 */
package com.nordevel.activitys.handpick.adater;

import android.view.View;

import butterknife.ButterKnife;

import com.nordevel.R;

public class ReportAdapter$ViewHolder$$ViewBinder<T extends ReportAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * with an error naming the quoted field, rather than leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_report_title, "field 'tvReportTitle'");
    target.tvReportTitle = finder.castView(view, R.id.tv_report_title, "field 'tvReportTitle'");
    view = finder.findRequiredView(source, R.id.iv_user_pic, "field 'ivUserPic'");
    target.ivUserPic = finder.castView(view, R.id.iv_user_pic, "field 'ivUserPic'");
    view = finder.findRequiredView(source, R.id.tv_body_type, "field 'tvBodyType'");
    target.tvBodyType = finder.castView(view, R.id.tv_body_type, "field 'tvBodyType'");
    view = finder.findRequiredView(source, R.id.tv_body_type_show, "field 'tvBodyTypeShow'");
    target.tvBodyTypeShow = finder.castView(view, R.id.tv_body_type_show, "field 'tvBodyTypeShow'");
    view = finder.findRequiredView(source, R.id.tv_suggest_head, "field 'tvSuggestHead'");
    target.tvSuggestHead = finder.castView(view, R.id.tv_suggest_head, "field 'tvSuggestHead'");
    view = finder.findRequiredView(source, R.id.tv_suggest_body, "field 'tvSuggestBody'");
    target.tvSuggestBody = finder.castView(view, R.id.tv_suggest_body, "field 'tvSuggestBody'");
    view = finder.findRequiredView(source, R.id.tv_suggest_mid_head, "field 'tvSuggesMidHead'");
    target.tvSuggesMidHead = finder.castView(view, R.id.tv_suggest_mid_head, "field 'tvSuggesMidHead'");
    view = finder.findRequiredView(source, R.id.iv_bottom_pic, "field 'ivBottomPic'");
    target.ivBottomPic = finder.castView(view, R.id.iv_bottom_pic, "field 'ivBottomPic'");
  }

  /**
   * Setting every bound field to null drops the holder's references to the row's views; a field
   * bound in bind but not cleared here would keep its view reachable.
   */
  @Override public void unbind(T target) {
    target.tvReportTitle = null;
    target.ivUserPic = null;
    target.tvBodyType = null;
    target.tvBodyTypeShow = null;
    target.tvSuggestHead = null;
    target.tvSuggestBody = null;
    target.tvSuggesMidHead = null;
    target.ivBottomPic = null;
  }
}
