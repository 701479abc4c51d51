/*
 * Binds ImagesPreActivity's five view fields to their views in the inflated layout, and clears
 * them again. For each field, bind looks the view up by id with findRequiredView, which fails with
 * the quoted field description if the id is absent, then casts it to the field's type. unbind sets
 * every field back to null so the activity no longer holds the views.
 */
package com.nordevel.activitys.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.components.photoview.ViewPagerFixed;
import com.nordevel.myview.TitleView;

public class ImagesPreActivity$$ViewBinder<T extends com.nordevel.activitys.find.ImagesPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_img_num, "field 'mTvImgNum'");
    target.mTvImgNum = finder.castView(view, R.id.tv_img_num, "field 'mTvImgNum'");
    view = finder.findRequiredView(source, R.id.vp_pre, "field 'mVpPre'");
    target.mVpPre = finder.castView(view, R.id.vp_pre, "field 'mVpPre'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_fav, "field 'ivFav'");
    target.ivFav = finder.castView(view, R.id.iv_fav, "field 'ivFav'");
    view = finder.findRequiredView(source, R.id.iv_goto_buy, "field 'ivGotoBuy'");
    target.ivGotoBuy = finder.castView(view, R.id.iv_goto_buy, "field 'ivGotoBuy'");
  }

  @Override
  public void unbind(T target) {
    // Must mirror bind: any field added there needs nulling here too.
    target.mTvImgNum = null;
    target.mVpPre = null;
    target.mTvTitle = null;
    target.ivFav = null;
    target.ivGotoBuy = null;
  }
}
