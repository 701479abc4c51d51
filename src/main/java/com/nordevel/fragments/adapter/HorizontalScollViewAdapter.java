/*
 * Fills a LinearLayout directly, without an AdapterView, with one inflated card for each of the
 * first six products at most. Each card shows the product image through the application's bitmap
 * manager, the title and a price. Tapping a card builds a HandlerProductDetail for that product's
 * id and asks it for the detail message. setAdapter only appends children, so calling it twice on
 * the same layout adds the cards a second time.
 */
package com.nordevel.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.HandColloEnt;
import com.nordevel.taobao.HandlerProductDetail;

import java.util.List;

import nyk.gf.com.nyklib.utils.StringUtil;

public class HorizontalScollViewAdapter {

    private Context mContext;
    private LinearLayout idGallery;
    private List<HandColloEnt.DataEntity.ProductsEntity> mProducts;
    


    public HorizontalScollViewAdapter(Context mContext,
    		LinearLayout idGallery,List<HandColloEnt.DataEntity.ProductsEntity> mProducts)
    {
        this.mContext = mContext;
        this.idGallery = idGallery;
        this.mProducts = mProducts;
    }

    public void setAdapter(){


        // The bound is min(size, 6): a list of 4 builds 4 cards, and a list of 10 builds 6.
        for (int j = 0; j < (mProducts.size()<6?mProducts.size():6); j++) {
            View viewScoll = LayoutInflater.from(NykApplication.getInstance()).inflate(R.layout.view_hori_listview_item, null);
            SimpleDraweeView img = (SimpleDraweeView) viewScoll.findViewById(R.id.iv_image);
            NykApplication.getInstance().getBitmapManage().getStyleSmall(mProducts.get(j).getImgShow(), img, 200, 200, 1.0F);
            TextView tv_name = (TextView)viewScoll.findViewById(R.id.tv_name);
            tv_name.setText(mProducts.get(j).getTitle());
            TextView tv_price = (TextView)viewScoll.findViewById(R.id.tv_price);
            // An empty or null coupon price is replaced by the literal "50" before
            // StringUtil.toPrice formats it, so every card shows some price.
            tv_price.setText( "￥"+StringUtil.toPrice(TextUtils.isEmpty(mProducts.get(j).getCouponPrice())?"50":mProducts.get(j).getCouponPrice()));
            idGallery.addView(viewScoll);
            // Copied into a final local so each listener keeps its own product instead of reading
            // the loop index later.
            final HandColloEnt.DataEntity.ProductsEntity productsEntity = mProducts.get(j);
            viewScoll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContext!= null) {
                        // The context given to the constructor must be an Activity, or this cast
                        // throws when a card is tapped.
                        Activity mActivity = (Activity) mContext;
                        HandlerProductDetail mhandlerProductDetail= new HandlerProductDetail(mActivity,String.valueOf(productsEntity.getId()),mActivity.getResources().getString(R.string.main_back_url));
                        mhandlerProductDetail.getProductDetailMsg();
                    }
                }
            });
        }

    }


}
