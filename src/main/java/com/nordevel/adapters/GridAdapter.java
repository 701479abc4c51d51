/*
 * Shows product models in a GridView using one of three cell layouts picked by `tab` (1, 2 or 3).
 * Each cell is sized from the screen width divided by the grid's column count. Images are loaded
 * through the shared BitmapManage, and title and price text come from each ProductModel. Only tab
 * 2 cells get click listeners; a click opens the product through HandlerProductDetail. With
 * `setHide(true)`, a tab 1 grid shows at most eight items.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.models.ProductModel;
import com.nordevel.taobao.HandlerProductDetail;
import com.nordevel.utils.BitmapManage;

import java.util.List;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

public class GridAdapter extends CommonListAdapter {
    /**
     * Used only by getCount, and only when hiding is on and tab is 1.
     */
    private static final int HIDE_ITEM_NUM = 8; //隐藏时最多显示 8 个条目

    /**
     * Caches a cell's child views so recycled cells skip findViewById. Which fields get filled
     * depends on tab: tab 1 fills ll_item_grid_bg, image and tv_item_grid_name; tab 2 fills the
     * five `*1` fields; tab 3 fills image and tv_item_grid_name. The rest stay null.
     */
    public class ViewHolder {
        LinearLayout ll_item_grid_bg;
        ImageView image;
        TextView tv_item_grid_name;

        FrameLayout fl1 = null;
        ImageView iv1 = null;
        TextView tvName1 = null;
        TextView tvPrice1 = null;
        ImageView ivDelete1 = null;
    }

    private Context mContext;
    /**
     * Holds the caller's list by reference, so the caller's changes show up after the next
     * notifyDataSetChanged.
     */
    private List<ProductModel> models; //数据源
    private LayoutInflater mInflater;
    private boolean isDelete = false;
    private boolean isTaoBao = false;
    private int currentSelect = 0;
    private BitmapManage bitmapManage;  //图片加载工具类
    /**
     * Picks the layout, sizing and binding branch in bindView; values 1, 2 and 3 are handled.
     */
    private int tab;
    private boolean isHide = false;  //默认为 false 不隐藏 需要隐藏的时候在调用 gridview的adapter的 setHide() 方法

    /**
     * The context must be an Activity, because getItemWidth and Listener cast mContext to
     * Activity. The inflater comes from the application instance, not from this context.
     */
    public GridAdapter(Context context, List<ProductModel> models, int tab) {
        this.mContext = context;
        this.models = models;
        this.tab = tab;
        this.mInflater = LayoutInflater.from(NykApplication.getInstance());
        this.bitmapManage = NykApplication.getInstance().getBitmapManage();
    }

    /**
     * Example: with 12 models, hiding on and tab 1, this returns 8; with 5 models it returns 5;
     * for tabs 2 and 3 it always returns the full size.
     */
    @Override
    public int getCount() {
        if (isHide && tab == 1) {
            return models.size() > HIDE_ITEM_NUM ? HIDE_ITEM_NUM : models.size();
        } else {
            return models.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * New cells get the tab's layout inflated and a holder built and stored as the tag. Recycled
     * cells take the holder back from the tag. Both paths then bind the model at this position.
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            switch (tab) {
                case 1:
                    convertView = mInflater.inflate(R.layout.item_grid_view, parent, false);
                    holder = new ViewHolder();
                    holder.ll_item_grid_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_grid_bg);
                    holder.image = (ImageView) convertView.findViewById(R.id.iv_item_grid_view);
                    holder.tv_item_grid_name = (TextView) convertView.findViewById(R.id.tv_item_grid_name);

                    // Tab 1 cells show only the image, because the title view is hidden even
                    // though it is filled below.
                    holder.tv_item_grid_name.setVisibility(View.GONE);
                    android.view.ViewGroup.LayoutParams almk = holder.ll_item_grid_bg.getLayoutParams();
                    // With w = h = 1, the tab 1 background becomes a square one column wide.
                    holder.ll_item_grid_bg.setLayoutParams(getItemWidth(almk, parent, 1, 1));
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.item_grid_view_list, parent, false);
                    holder = new ViewHolder();
                    holder.fl1 = (FrameLayout) convertView.findViewById(R.id.fl_1);
                    holder.iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
                    holder.tvName1 = (TextView) convertView.findViewById(R.id.tv_name_1);
                    holder.tvPrice1 = (TextView) convertView.findViewById(R.id.tv_price_1);
                    holder.ivDelete1 = (ImageView) convertView.findViewById(R.id.iv_delete_1);

                    android.view.ViewGroup.LayoutParams almks = holder.iv1.getLayoutParams();
                    // The tab 2 image is one column wide and 1.3 times as tall, e.g. a 540 px
                    // column gives 540 x 702 px.
                    holder.iv1.setLayoutParams(getItemWidth(almks, parent, 1, 1.3f));
                    break;
                case 3:
                    convertView = mInflater.inflate(R.layout.item_classify_grid_view, parent, false);
                    holder = new ViewHolder();
                    holder.image = (ImageView) convertView.findViewById(R.id.iv_item_grid_view);
                    holder.tv_item_grid_name = (TextView) convertView.findViewById(R.id.tv_item_grid_name);
                    android.view.ViewGroup.LayoutParams almkss = holder.image.getLayoutParams();
                    // The tab 3 image is a square at 0.8 of a column, e.g. 540 px gives 432 x 432
                    // px.
                    holder.image.setLayoutParams(getItemWidth(almkss, parent, 0.8f, 0.8f));
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            switch (tab) {
                case 1:
                    android.view.ViewGroup.LayoutParams almk = holder.ll_item_grid_bg.getLayoutParams();
                    break;
                case 2:
                    // Tabs 2 and 3 recompute the size on every rebind, so recycled cells follow
                    // the grid's current column count.
                    android.view.ViewGroup.LayoutParams almks = holder.iv1.getLayoutParams();
                    holder.iv1.setLayoutParams(getItemWidth(almks, parent, 1, 1.3f));
                    break;
                case 3:
                    android.view.ViewGroup.LayoutParams almkss = holder.image.getLayoutParams();
                    holder.image.setLayoutParams(getItemWidth(almkss, parent, 0.8f, 0.8f));
                    break;
            }
        }

        switch (tab) {
            case 1:
                models.get(position).getPic_url();
                bitmapManage.get(models.get(position).getPic_url(), holder.image, 18);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.tv_item_grid_name.setText(models.get(position).getTitle());
                break;
            case 2:
                bitmapManage.get(models.get(position).getPic_url(), holder.iv1);
                holder.iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.tvName1.setText(models.get(position).getTitle());
                // The coupon price is shown as it is, after the yuan sign, with no formatting.
                holder.tvPrice1.setText("￥" + models.get(position).getCoupon_price());
                holder.ivDelete1.setVisibility(isDelete ? View.VISIBLE : View.GONE);
                // A new Listener is built on each bind, so a recycled cell always opens the model
                // now bound to it, not the one it showed before.
                holder.fl1.setOnClickListener(new Listener(models.get(position)));
                holder.ivDelete1.setOnClickListener(new Listener(models.get(position)));
                break;
            case 3:
                bitmapManage.get(models.get(position).getPic_url(), holder.image, 18);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.tv_item_grid_name.setText(models.get(position).getTitle());
                break;
        }

        return convertView;

    }

    /**
     * 更新 ui
     */
    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
        notifyDataSetChanged();
    }

    /**
     * 设置 item 的宽高
     */
    private android.view.ViewGroup.LayoutParams getItemWidth(android.view.ViewGroup.LayoutParams almk, View parent, float w, float h) {
        GridView gridView = (GridView) parent;
        int horizontalSpacing = 0;    //gridView 横间距

        int screenWidth = DeviceUtil.getScreenPixels((Activity) mContext).widthPixels;
        int itemWidth = (screenWidth + horizontalSpacing) / gridView.getNumColumns();
        almk.width = (int) (itemWidth * w);
        almk.height = (int) (itemWidth * h);

        gridView.setHorizontalSpacing(horizontalSpacing);
        return almk;
    }

    /**
     * 设置是否隐藏item 条目 超出8个的部分
     */
    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    /**
     * 获取是否隐藏
     */
    public boolean getHide() {
        return isHide;
    }

    private class Listener implements View.OnClickListener {
        ProductModel productModel = null;

        public Listener(ProductModel productModel) {
            this.productModel = productModel;
        }

        @Override
        public void onClick(View v) {

            //点击 item，  前往淘宝购买
            int id = v.getId();
            // Clicks on either delete icon do nothing here; any other view opens the product
            // unless isTaoBao is true.
            if (id != R.id.iv_delete_1 && id != R.id.iv_delete_2) {
                if (!isTaoBao) {
                    //条目点击
                    Activity mActivity = (Activity) mContext;
                    HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity, productModel.get_id() + "", NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                    // A non-empty num_iid goes straight to jumpToTaobao. Otherwise
                    // getProductDetailMsg fetches the detail using the product's _id.
                    if (!TextUtils.isEmpty(productModel.getNum_iid())) {
                        mhandlerProductDetail.jumpToTaobao(productModel.getNum_iid(), NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                        LogUtil.e("productModel", "productModel id不为空");
                    } else {
                        LogUtil.e("productModel", "productModel id为空");
                        mhandlerProductDetail.getProductDetailMsg();
                    }

                }

            }

        }

    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
