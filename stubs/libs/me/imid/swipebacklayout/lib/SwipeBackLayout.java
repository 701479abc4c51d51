/* Stand-in for SwipeBackLayout (the library can't be had here): wraps an activity's page; a swipe
 * that starts at the left edge slides the page to the right, and once it is let go far enough (or
 * flung) the page slides out and the activity finishes. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout that sits between the window's decor view and the activity's page. Only the left edge is
 * tracked.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Swipes starting at the left edge. */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /** Past this share of the width a released page slides out. */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;

    private boolean mEnable = true;
    private int mTrackingEdges = EDGE_LEFT;
    private int mScrimColor = DEFAULT_SCRIM_COLOR;

    /** The page's left edge while it is moved, in pixels. */
    private int mContentLeft;
    /** Share of the width the page has moved, 0 to 1. */
    private float mScrollPercent;

    /** Moves a settling page one animation frame at a time. */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges);
    }

    /** Only EDGE_LEFT is supported. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        // Right and bottom flags are kept but never start a swipe in this stub, unlike
        // SwipeBackLayout, which also tracks EDGE_RIGHT and EDGE_BOTTOM.
        mTrackingEdges = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** Color drawn over the area the page has uncovered, fading as the page moves out. */
    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Slides the page out to the right; the activity finishes when it is gone. */
    public void scrollToFinishActivity() {
        if (mContentView == null || getWidth() == 0
                || !mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
            // Nothing to slide (no page, no size yet, or already out).
            finishActivity();
            return;
        }
        ViewCompat.postOnAnimation(this, mSettleRunnable);
    }

    /**
     * Takes the activity's page out of the decor view and puts it inside this layout, with the
     * window background on the page.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild.getBackground() == null && background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this, 0);
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return false;
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return false;
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass during a swipe keeps the page where the finger has it.
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only the scrim is drawn here, unlike SwipeBackLayout, which also draws an edge shadow
        // beside the moving page.
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mContentLeft > 0) {
            int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * (1 - mScrollPercent));
            if (alpha > 0) {
                canvas.save();
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
                canvas.drawColor(alpha << 24 | (mScrimColor & 0xffffff));
                canvas.restore();
            }
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The page is only taken by a drag from the tracked edge (onEdgeDragStarted).
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mEnable && (edgeFlags & mTrackingEdges & EDGE_LEFT) != 0) {
                if (mActivity != null) Utils.convertActivityToTranslucent(mActivity);
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return (mTrackingEdges & EDGE_LEFT) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = changedView.getWidth() == 0 ? 0 : Math.abs((float) left / changedView.getWidth());
            invalidate();
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            boolean out = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD);
            mDragHelper.settleCapturedViewAt(out ? width : 0, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
        }
    }
}
