/*
 * ListView that replaces the height limit from its parent with a very large AT_MOST bound.
 */
package com.nordevel.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 解决ScrollView嵌套ListView，ListView只显示一行
 */
public class ScroListView extends ListView {

	public ScroListView(Context context) {
		super(context);
	}

	public ScroListView(Context context, AttributeSet arrt) {
		super(context, arrt);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST, ListView adds up its row heights, whereas under UNSPECIFIED it uses just
		// one row's; Integer.MAX_VALUE >> 5 is 67108863 pixels, far above any real list.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 5, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
