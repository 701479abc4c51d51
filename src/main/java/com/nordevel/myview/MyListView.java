/*
 * ListView that measures itself as tall as all its rows together.
 */
package com.nordevel.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 创建（嵌套滑动ListView）
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet arrt) {
		super(context, arrt);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field can hold;
		// under AT_MOST, ListView adds up its row heights up to that bound.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
