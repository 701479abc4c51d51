/*
 * Shows one product's details as a single-row adapter whose only item is the ProductModel passed
 * in. getView inflates goods_msg_item when no view is recycled, caches a ViewHolder in the view's
 * tag, and copies six model fields into its TextViews.
 */
package com.nordevel.activitys.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.models.ProductModel;

/**
 * 功能描述：商品信息Adapter
 */

public class ProductiGoodsMsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * This field is read on every getView call, so the constructor needs a non-null model.
     */
    private ProductModel productModel;

    public ProductiGoodsMsgAdapter(Context context, ProductModel productModel) {
        this.context = context;
        this.productModel = productModel;
    }

    @Override
    public int getCount() {
        // The count ignores the model's contents, so exactly one row appears.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return productModel;
    }

    @Override
    public long getItemId(int i) {
        // Only one row exists, so a constant id is enough.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.goods_msg_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All six texts are rewritten on each call because a recycled view still holds whatever it
        // showed before. getNum_iid fills the item id field.
        holder.tvGoodsBrand.setText(productModel.getBrand());
        holder.tvGoodsMaterial.setText(productModel.getMaterial());
        holder.tvGoodsStyle.setText(productModel.getStyle());
        holder.tvGoodsId.setText(productModel.getNum_iid());
        holder.tvGoodsColor.setText(productModel.getColor());
        holder.tvGoodsSeason.setText(productModel.getSeason());
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_goods_brand)
        TextView tvGoodsBrand;
        @Bind(R.id.tv_goods_material)
        TextView tvGoodsMaterial;
        @Bind(R.id.tv_goods_style)
        TextView tvGoodsStyle;
        @Bind(R.id.tv_goods_id)
        TextView tvGoodsId;
        @Bind(R.id.tv_goods_color)
        TextView tvGoodsColor;
        @Bind(R.id.tv_goods_season)
        TextView tvGoodsSeason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
