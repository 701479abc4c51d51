/*
 * Pager subclass whose two touch entry points delegate to the parent. If the parent throws
 * IllegalArgumentException, they print the stack trace and return false instead of letting the
 * exception propagate.
 */
package com.nordevel.components.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordevel.components.jazzviewpager.JazzyViewPager;

/**
 * Swallows IllegalArgumentException thrown during touch handling of the pager
 */
public class ViewPagerFixed extends JazzyViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}

		// Returning false reports the touch event as not consumed.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}

		// Returning false means the pager does not take this gesture from its children.
		return false;
	}

}
