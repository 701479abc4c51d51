/*
 * Builds a horizontal strip of equal-width tabs from icon resource arrays and optional labels, and
 * tracks which tab is selected. addItem creates each tab as an outer row holding an icon-and-label
 * column plus a hidden badge image, with a separator view between tabs, so tab i sits at child
 * index 2*i. Tapping a tab, or calling selectIndex, restores the previous tab's normal look,
 * applies the selected look to the new tab and notifies the listener. The line and normal text
 * color setters are read inside addItem, so they must be called before it.
 */
package com.nordevel.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * Tab条
 */
public class TabBar extends LinearLayout implements View.OnClickListener {
	private Context context = null;
	/**
	 * -1 means nothing is selected yet, so the first selectIndex call skips the restore step.
	 */
	private int selectIndex = -1;
	private OnClickTabBarListener linstener = null;
	/**
	 * Shared by every outer tab row: MATCH_PARENT width with weight 1 splits the bar's width
	 * evenly among the tabs.
	 */
	private LayoutParams childParams = null;
	private int[] mSelectResids = null;
	private int[] mNormalResids = null;
	private int mSelectTextColor = 0;
	/**
	 * 0 means unset, and addItem then leaves the labels' default text color.
	 */
	private int mNormalTextColor = 0;
	private int mLineResid = 0;
	private int mItemSelectBackgroundResid = 0;
	/**
	 * One badge image per tab, in tab order, so setAlertViewVisibility uses the same index as the
	 * tabs.
	 */
	private ArrayList<ImageView> alertImgList = null;

	public TabBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		childParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childParams.weight = 1;

		alertImgList = new ArrayList<ImageView>();
	}

	public void addItem(int[] normalResids, int[] selectResids,
			String[] activityNames) {
		LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mNormalResids = normalResids;
		mSelectResids = selectResids;

		// Both operands read the same array here, so the count is normalResids.length.
		int count = (mNormalResids.length > normalResids.length) ? mNormalResids.length
				: normalResids.length;

		for (int i = 0; i < count; i++) {
			LinearLayout itemLayout = new LinearLayout(context);
			// The tab index is stored as a string tag on both the row and the inner column,
			// because either one may receive the tap; onClick parses it back.
			itemLayout.setTag(i + "");
			itemLayout.setLayoutParams(childParams);
			itemLayout.setGravity(Gravity.CENTER);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			itemLayout.setOnClickListener(this);
			addView(itemLayout);

			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setTag(i + "");
			contentLayout.setGravity(Gravity.CENTER);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setOnClickListener(this);
			itemLayout.addView(contentLayout, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setAdjustViewBounds(true);
			if (mNormalResids.length > i) {
				imageView.setImageResource(mNormalResids[i]);
			} else {
				contentLayout.setGravity(Gravity.BOTTOM);
			}
			contentLayout.addView(imageView);

			// Labels are created only when at least one name is given, and each label becomes the
			// inner column's second child, which getTextView depends on; missing names give empty
			// labels.
			if (activityNames.length > 0) {
				TextView textView = new TextView(context);
				textView.setLayoutParams(params);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(12);
				if (activityNames.length > i) {
					textView.setText(activityNames[i]);
				} else {
					textView.setText("");
				}
				if (mNormalTextColor != 0) {
					textView.setTextColor(mNormalTextColor);
				}
				contentLayout.addView(textView);
			}

			// 添加消息提示小红点
			LayoutParams alertParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			alertParams.topMargin = 3;
			alertParams.leftMargin = 3;
			ImageView imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_START);
			// The badge starts hidden until setAlertViewVisibility shows it.
			imgView.setVisibility(GONE);
			itemLayout.addView(imgView, alertParams);
			alertImgList.add(imgView);

			// 添加间隔图形
			if (i < mNormalResids.length - 1) {
				ImageView imgLine = new ImageView(context);
				imgLine
						.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT));
				// Without a line resource the separator view is still added, which keeps the 2*i
				// index layout intact.
				if (mLineResid != 0) {
					imgLine.setBackgroundResource(mLineResid);
				}
				addView(imgLine);
			}
		}
	}

	public void setLineResid(int lineResid) {
		mLineResid = lineResid;
	}

	public void setItemSelectBackgroundResid(int itemSelectBackgroundResid) {
		mItemSelectBackgroundResid = itemSelectBackgroundResid;
	}

	public void setNormalTextColor(int normalTextColor) {
		mNormalTextColor = normalTextColor;
	}

	public void setSelectTextColor(int selectTextColor) {
		mSelectTextColor = selectTextColor;
	}

	/**
	 * Walks from the row (child 2*index) to the inner column (child 0) to the icon (child 0); for
	 * example, index 2 reads child 4.
	 */
	public ImageView getImageView(int index) {
		LinearLayout layout = (LinearLayout) this.getChildAt(index * 2);
		return (ImageView) ((LinearLayout) layout.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Follows the same path as getImageView but takes the column's second child, so it works only
	 * if labels were created.
	 */
	public TextView getTextView(int index) {
		return (TextView) ((LinearLayout) ((LinearLayout) this
				.getChildAt(index * 2)).getChildAt(0)).getChildAt(1);
	}

	public void setAlertViewVisibility(int index, int visibility) {
		alertImgList.get(index).setVisibility(visibility);
	}

	/**
	 * Restores the previous tab, styles the new one, stores the index, then calls the listener,
	 * even when the index is unchanged.
	 */
	public void selectIndex(int index) {
		if (selectIndex >= 0 && selectIndex < mSelectResids.length) {
			this.getChildAt(selectIndex * 2).setBackgroundColor(
					Color.TRANSPARENT);
			if ((mNormalResids != null) && (mNormalResids.length > index)) {
				getImageView(selectIndex)
						.setImageResource(mNormalResids[selectIndex]);

				getTextView(selectIndex).setTextColor(mNormalTextColor);
			}
		}
		if (index >= 0 && index < mSelectResids.length
				&& mSelectResids != null && mSelectResids.length > index) {
			getImageView(index).setImageResource(mSelectResids[index]);
			getTextView(index).setTextColor(mSelectTextColor);
			LinearLayout layout = (LinearLayout) this.getChildAt(index * 2);
			layout.setBackgroundResource(mItemSelectBackgroundResid);

		}

		// Stored before the callback, so a listener calling getSelectIndex sees the new value.
		selectIndex = index;
		if (linstener != null) {
			linstener.onClick(this.getChildAt(selectIndex * 2), selectIndex);
		}
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setOnClickTabBarListener(OnClickTabBarListener linstener) {
		this.linstener = linstener;
	}

	@Override
	public void onClick(View v) {
		// Parses the index text set in addItem, so a tap on the row or on its inner column selects
		// the same tab.
		int tag = StringUtil.toInt((String) v.getTag());
		selectIndex(tag);
	}

	public interface OnClickTabBarListener {
		public void onClick(View v, int p);
	}

}
