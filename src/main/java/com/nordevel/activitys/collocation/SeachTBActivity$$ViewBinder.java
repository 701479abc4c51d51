/*
 * Looks up the four views the search screen needs by resource id, casts each one to the type of
 * its field, and assigns it to the target activity; unbind sets the same four fields back to null.
 */
package com.nordevel.activitys.collocation;

import android.view.View;

import butterknife.ButterKnife;

import com.nordevel.R;

public class SeachTBActivity$$ViewBinder<T extends com.nordevel.activitys.collocation.SeachTBActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field description is passed to findRequiredView and castView so that a missing id or a
   * wrong view type is reported by field name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img_back, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.iv_img_back, "field 'mIvImg'");
    view = finder.findRequiredView(source, R.id.edt_seach_atb, "field 'mEdtSeachAtb'");
    target.mEdtSeachAtb = finder.castView(view, R.id.edt_seach_atb, "field 'mEdtSeachAtb'");
    view = finder.findRequiredView(source, R.id.iv_delete_icon, "field 'mIvDeleteIcon'");
    target.mIvDeleteIcon = finder.castView(view, R.id.iv_delete_icon, "field 'mIvDeleteIcon'");
    view = finder.findRequiredView(source, R.id.custom_recently_goods_new, "field 'mCustomRecentlyGoods'");
    target.mCustomRecentlyGoods = finder.castView(view, R.id.custom_recently_goods_new, "field 'mCustomRecentlyGoods'");
  }

  @Override public void unbind(T target) {
    target.mIvImg = null;
    target.mEdtSeachAtb = null;
    target.mIvDeleteIcon = null;
    target.mCustomRecentlyGoods = null;
  }
}
