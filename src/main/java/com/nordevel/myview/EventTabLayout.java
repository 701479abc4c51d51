package com.nordevel.myview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * TabLayout whose horizontal drags stay with the tab strip: once a drag turns out to be more
 * horizontal than vertical, the parents (a drawer, an outer pager) are asked not to intercept it,
 * so a scrollable strip of many tabs can be scrolled. Vertical drags are left to the parents.
 */
public class EventTabLayout extends TabLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public EventTabLayout(Context context) {
        this(context, null);
    }

    public EventTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Nothing is decided inside the touch slop. Past it, every move decides again, so
                // a drag that turns vertical hands interception back to the parents.
                if (parent != null && (dx > mTouchSlop || dy > mTouchSlop)) {
                    parent.requestDisallowInterceptTouchEvent(dx > dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    // Released at the end of every gesture so the next one starts with the parents
                    // free to intercept.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
