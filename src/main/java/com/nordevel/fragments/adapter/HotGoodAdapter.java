/*
 * Feeds a list of products to an AdapterView and binds each row's image, title and price from the
 * product at that position. A recycled row is reused when one is passed in. Its child views are
 * looked up once, kept in a ViewHolder and stored as the view's tag, so findViewById runs only
 * when a row is first inflated. The list is kept as passed, so later changes to it show after
 * notifyDataSetChanged.
 */
package com.nordevel.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.HandColloEnt;

import java.util.List;

/**
 * 热门排行 单品
 */

public class HotGoodAdapter extends BaseAdapter {
	private Context context;
	private List<HandColloEnt.DataEntity.ProductsEntity>  mHotGoodsEnts;

	public HotGoodAdapter(Context c, List<HandColloEnt.DataEntity.ProductsEntity> hotGoodsents) {
		super();
		this.context = c;
		mHotGoodsEnts = hotGoodsents;
	}

	@Override
	public int getCount() {
		return mHotGoodsEnts.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotGoodsEnts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row. Inflating with the parent and false
		// gives the row the parent's layout params without attaching it.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_hori_listview_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.ll_hot_layout = (LinearLayout) convertView.findViewById(R.id.ll_hot_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HandColloEnt.DataEntity.ProductsEntity mEntity = mHotGoodsEnts.get(position);
		// A null entry binds nothing, so a recycled row keeps showing the values of the item it
		// last held.
		if (null != mEntity){
			NykApplication.getInstance().getBitmapManage()
					.get(mEntity.getImgShow(), viewHolder.iv_image);
			viewHolder.tv_name.setText(mEntity.getTitle());
			viewHolder.tv_price.setText("￥" + mEntity.getCouponPrice());
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView iv_image;
		public TextView tv_name;
		public TextView tv_price;
		LinearLayout ll_hot_layout;

	}

}
