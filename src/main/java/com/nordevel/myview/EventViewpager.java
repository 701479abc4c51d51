/*
 * ViewPager that can be frozen with setNoScroll: while the flag is set, it neither intercepts nor
 * handles touches, so swipes stop changing pages.
 */
package com.nordevel.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import nyk.gf.com.nyklib.utils.LogUtil;

public class EventViewpager extends ViewPager {

	private boolean noScroll = false;

	public EventViewpager(Context context) {
		super(context);
	}

	public EventViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		LogUtil.e("EventViewpager","==================");
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return noScroll ? false : super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return noScroll ? false : super.onInterceptTouchEvent(arg0);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	public boolean isNoScroll() {
		return noScroll;
	}
}
