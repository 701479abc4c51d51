package com.nordevel.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView for a page inside a pull-to-refresh layout that also holds sideways-scrolling content:
 * it takes a drag only when the drag is more vertical than horizontal, so horizontal children keep
 * their swipes.
 */
public class MyFreshScrollview extends ScrollView {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public MyFreshScrollview(Context context) {
        this(context, null);
    }

    public MyFreshScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here because the ScrollView sees it in intercept even when
                // a child handles the gesture.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Once a drag is past the slop sideways and wider than it is tall, the child keeps
                // the events. Other drags go to ScrollView's own slop check.
                if (dx > mTouchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
