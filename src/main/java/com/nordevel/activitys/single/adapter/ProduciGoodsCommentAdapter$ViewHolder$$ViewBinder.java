/*
 * Connects the comment row's view holder to its layout. bind looks up the user name, comment text
 * and title TextViews by resource id in the given source and stores them in the holder. unbind
 * clears those three fields.
 */
package com.nordevel.activitys.single.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.nordevel.R;

public class ProduciGoodsCommentAdapter$ViewHolder$$ViewBinder<T extends ProduciGoodsCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes ButterKnife throw when an id is absent, so the row layout must contain
   * all three views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_taobao_user_name, "field 'tvTaobaoUserName'");
    target.tvTaobaoUserName = finder.castView(view, R.id.tv_taobao_user_name, "field 'tvTaobaoUserName'");
    view = finder.findRequiredView(source, R.id.tv_taobao_user_comment, "field 'tvTaobaoUserComment'");
    target.tvTaobaoUserComment = finder.castView(view, R.id.tv_taobao_user_comment, "field 'tvTaobaoUserComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_title, "field 'tvCommentTitle'");
    target.tvCommentTitle = finder.castView(view, R.id.tv_comment_title, "field 'tvCommentTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTaobaoUserName = null;
    target.tvTaobaoUserComment = null;
    target.tvCommentTitle = null;
  }
}
