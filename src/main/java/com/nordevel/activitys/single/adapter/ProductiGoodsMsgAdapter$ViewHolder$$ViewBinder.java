/*
 * Connects the product information holder to its layout. bind finds six TextViews by resource id
 * (brand, material, style, item id, color and season) and stores each one in the matching holder
 * field. unbind sets all six back to null so the holder no longer references the views.
 */
package com.nordevel.activitys.single.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.nordevel.R;

public class ProductiGoodsMsgAdapter$ViewHolder$$ViewBinder<T extends ProductiGoodsMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which makes ButterKnife throw on the first id
   * missing from the source and names the field in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
    target.tvGoodsBrand = finder.castView(view, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
    view = finder.findRequiredView(source, R.id.tv_goods_material, "field 'tvGoodsMaterial'");
    target.tvGoodsMaterial = finder.castView(view, R.id.tv_goods_material, "field 'tvGoodsMaterial'");
    view = finder.findRequiredView(source, R.id.tv_goods_style, "field 'tvGoodsStyle'");
    target.tvGoodsStyle = finder.castView(view, R.id.tv_goods_style, "field 'tvGoodsStyle'");
    view = finder.findRequiredView(source, R.id.tv_goods_id, "field 'tvGoodsId'");
    target.tvGoodsId = finder.castView(view, R.id.tv_goods_id, "field 'tvGoodsId'");
    view = finder.findRequiredView(source, R.id.tv_goods_color, "field 'tvGoodsColor'");
    target.tvGoodsColor = finder.castView(view, R.id.tv_goods_color, "field 'tvGoodsColor'");
    view = finder.findRequiredView(source, R.id.tv_goods_season, "field 'tvGoodsSeason'");
    target.tvGoodsSeason = finder.castView(view, R.id.tv_goods_season, "field 'tvGoodsSeason'");
  }

  @Override public void unbind(T target) {
    target.tvGoodsBrand = null;
    target.tvGoodsMaterial = null;
    target.tvGoodsStyle = null;
    target.tvGoodsId = null;
    target.tvGoodsColor = null;
    target.tvGoodsSeason = null;
  }
}
