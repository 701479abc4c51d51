/*
 * Builds a grid of category images inside a caller-supplied LinearLayout, four per row, each a
 * quarter of the screen width. bindViewAndData stores the layout and category, sets the counts and
 * adds the rows. notifyDataSetChanged clears and rebuilds from the stored layout and data using
 * the current count, so bindViewAndData must be called first. setHide switches between a collapsed
 * cap of eight items and the full list; the grid changes only when it is rebuilt. Image clicks
 * report their position through onItemClickListener.
 */
package com.dornetor.models;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.SingleCateEnt;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

public class SingleCateModel {
	private LinearLayout.LayoutParams llParams = null;
	private LinearLayout.LayoutParams params = null;
	private onItemClickListener onItemClickListener;
	private Activity context;
	/**
	 * count is how many items are drawn; allCount is the full category size.
	 */
	private int count = 0;
	/**
	 * Defaults to collapsed, so the first bind draws at most eight items.
	 */
	private boolean isHide = true;
	private LinearLayout linearLayout;
	private SingleCateEnt.DataEntity cateEnt;
	private int allCount = 0;

	public SingleCateModel(Activity context) {
		this.context = context;
		initLayout();
	}

	public void bindViewAndData(LinearLayout linearLayout, SingleCateEnt.DataEntity cateEnt) {
		this.linearLayout = linearLayout;
		this.cateEnt = cateEnt;
		try {
			// The full size is recorded so setHide can recompute count later without the data.
			allCount = cateEnt.getCategories().size();
			setCount(cateEnt.getCategories().size());
			LinearLayout llContent = null;
			for (int i = 0; i < getCount(); i++) {
				// Each click listener captures its own final copy, so every image reports its own
				// index.
				final int position = i;
				// A new row starts at every fourth item: items 0–3 fill row one and items 4–7 fill
				// row two, and a third row appears only when expanded beyond eight.
				if (position % 4 == 0) {
					llContent = new LinearLayout(context);
					llContent.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.addView(llContent, llParams);
				}
				ImageView image = new SimpleDraweeView(context);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SingleCateModel.this.onItemClickListener != null) {
							SingleCateModel.this.onItemClickListener.itemClick(position);
						}
					}
				});
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// A null image URL is passed as an empty string.
				NykApplication.getInstance().getBitmapManage().getResize(cateEnt.getCategories().get(i).getCateimg() == null ? "" : cateEnt.getCategories().get(i)
						.getCateimg(), image, 1, 1.0f);
				llContent.addView(image, params);
			}
		} catch (Exception e) {
			LogUtil.e("singlecatemodel", e.getMessage() + "");
		}
	}

	public void notifyDataSetChanged() {
		try {
			// Existing rows are removed first, so rebuilding does not append a duplicate grid.
			linearLayout.removeAllViews();
			LinearLayout llContent = null;
			for (int i = 0; i < getCount(); i++) {
				final int position = i;
				if (position % 4 == 0) {
					llContent = new LinearLayout(context);
					llContent.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.addView(llContent, llParams);
				}
				ImageView image = new SimpleDraweeView(context);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SingleCateModel.this.onItemClickListener != null) {
							SingleCateModel.this.onItemClickListener.itemClick(position);
						}
					}
				});
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				NykApplication.getInstance().getBitmapManage().getResize(cateEnt.getCategories().get(i).getCateimg() == null ? "" : cateEnt.getCategories().get(i)
						.getCateimg(), image, 1, 1.0f);
				llContent.addView(image, params);
			}
		} catch (Exception ex) {

		}
	}

	public void setOnItemClickListener(onItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void initLayout() {
		int widthScreen = DeviceUtil.getScreenPixels(context).widthPixels;
		// Integer division gives each image a quarter of the screen: 1080 px gives 270, and so
		// does 1081, because the remainder is dropped.
		int width = widthScreen / 4;
		llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}


	public interface onItemClickListener {
		public void itemClick(int position);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		// While collapsed, the count is capped at eight: 12 categories give 8 and 5 give 5; when
		// expanded, 12 stays 12.
		if (isHide) {
			if (count > 8) {
				this.count = 8;
			} else {
				this.count = count;
			}
		} else {
			this.count = count;
		}
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean hide) {
		isHide = hide;
		// This recomputes count from allCount but does not redraw; the grid changes on the next
		// notifyDataSetChanged.
		setCount(allCount);
	}
}
