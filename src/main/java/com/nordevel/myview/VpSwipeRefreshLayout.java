package com.nordevel.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that does not take a gesture which starts horizontally, so a ViewPager or
 * banner inside it can be swiped sideways without the pull-to-refresh stealing the drag.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    /** True once the current gesture was recognised as a horizontal (pager) drag. */
    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop in pixels for this screen; a sideways move smaller than this is not yet a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                // Each gesture starts undecided, so a sideways flag from the last gesture cannot
                // block a vertical pull.
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once sideways, the whole gesture belongs to the child.
                if (mIsVpDragger) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - mStartX);
                float distanceY = Math.abs(ev.getY() - mStartY);
                // With a slop of 16 px, a move of 20 px sideways and 5 px down goes to the child.
                // A move of 20 px sideways and 30 px down still goes to the refresh check.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
