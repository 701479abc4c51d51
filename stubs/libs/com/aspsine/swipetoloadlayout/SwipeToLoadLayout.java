/* Stand-in for SwipeToLoadLayout (the library can't be had here): a pull-to-refresh container.
 * It hosts a header view (child id swipe_refresh_header) above the scrolling view (child id
 * swipe_target); a pull down on the target while it is at its top drags both, and letting go past
 * the header's height starts a refresh. A child with id swipe_load_more_footer is kept out of
 * sight below the target. The ids are app resources (res/values/stubs_ids.xml). */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nordevel.R;

/**
 * Pull-to-refresh layout. The header is told each step through {@link SwipeTrigger} and
 * {@link SwipeRefreshTrigger} when it implements them; the listener is told when a pull starts a
 * refresh, and the owner ends it with {@code setRefreshing(false)}.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /** The header follows the finger at half its speed. */
    private static final float DRAG_RATE = 0.5f;
    /** Time the header takes to settle at the refresh position or go back. */
    private static final int ANIMATION_DURATION = 200;
    /** Pull needed when the header has no height of its own. */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mListener;
    private boolean mRefreshing;

    /** How far the header and target are pulled down, in pixels. */
    private int mOffset;

    private final int mTouchSlop;
    private boolean mBeingDragged;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private float mInitialDownX;
    private float mInitialDownY;
    /** Finger position that corresponds to an offset of 0 during a drag. */
    private float mDragStartY;

    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        // Only direct children take part.
        if (mHeaderView != null && mHeaderView.getParent() != this) mHeaderView = null;
        if (mTargetView != null && mTargetView.getParent() != this) mTargetView = null;
        if (mFooterView != null && mFooterView.getParent() != this) mFooterView = null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true shows the header in its refreshing state (the listener is not called, as the caller
     * starts the work itself); false ends a refresh and moves the header back out of sight.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) return;
        if (refreshing) {
            if (mOffset == 0 && mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onPrepare();
            }
            startRefresh(false);
        } else {
            mRefreshing = false;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onComplete();
            }
            animateTo(0, true);
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mTargetView != null && mTargetView.getVisibility() != GONE) {
            measureChildWithMargins(mTargetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            contentWidth = mTargetView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mTargetView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            // The header sits just above the target's top edge and comes in with it.
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int headerLeft = left + lp.leftMargin;
            int headerBottom = top + mOffset - lp.bottomMargin;
            mHeaderView.layout(headerLeft, headerBottom - mHeaderView.getMeasuredHeight(),
                    headerLeft + mHeaderView.getMeasuredWidth(), headerBottom);
        }
        if (mTargetView != null && mTargetView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            int targetLeft = left + lp.leftMargin;
            int targetTop = top + lp.topMargin + mOffset;
            mTargetView.layout(targetLeft, targetTop, targetLeft + mTargetView.getMeasuredWidth(),
                    targetTop + mTargetView.getMeasuredHeight());
        }
        // The library can pull this footer up to load more. This stub has no such pull, so the
        // footer never comes into view.
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            // Load-more is not used: the footer stays below the bottom edge.
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int footerLeft = left + lp.leftMargin;
            int footerTop = getMeasuredHeight() - getPaddingBottom() + lp.topMargin;
            mFooterView.layout(footerLeft, footerTop, footerLeft + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running move jumps to its end, so the header is not left half way.
        if (mAnimator != null && mAnimator.isRunning()) mAnimator.end();
        super.onDetachedFromWindow();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownX = ev.getX();
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) return false;
                startDragIfNeeded(ev.getX(index), ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged && !canStartDrag()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                mActivePointerId = ev.getPointerId(0);
                mInitialDownX = ev.getX();
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) return false;
                float y = ev.getY(index);
                startDragIfNeeded(ev.getX(index), y);
                if (mBeingDragged) {
                    int offset = (int) Math.max(0, (y - mDragStartY) * DRAG_RATE);
                    moveTo(Math.min(offset, getMaxOffset()), false, false);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over the pull where it stands.
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                mDragStartY = ev.getY(index) - mOffset / DRAG_RATE;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                if (mBeingDragged) {
                    mBeingDragged = false;
                    release();
                }
                return false;
        }
        return true;
    }

    /** A pull can start when there is a target, no refresh is running and nothing is moving. */
    private boolean canStartDrag() {
        return isEnabled() && mTargetView != null && !mRefreshing
                && (mAnimator == null || !mAnimator.isRunning());
    }

    /** Starts a drag once the finger has gone down far enough while the target is at its top. */
    private void startDragIfNeeded(float x, float y) {
        if (mBeingDragged) return;
        float dy = y - mInitialDownY;
        float dx = x - mInitialDownX;
        if (dy > mTouchSlop && dy > Math.abs(dx) && !mTargetView.canScrollVertically(-1)) {
            mBeingDragged = true;
            mDragStartY = mInitialDownY + mTouchSlop;
            if (mOffset == 0 && mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onPrepare();
            }
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newIndex);
            mDragStartY = ev.getY(newIndex) - mOffset / DRAG_RATE;
            mInitialDownY = ev.getY(newIndex);
            mInitialDownX = ev.getX(newIndex);
        }
    }

    /** The finger let go: past the trigger height a refresh starts, otherwise the header goes back. */
    private void release() {
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onRelease();
        }
        if (mOffset >= getTriggerOffset()) {
            startRefresh(true);
        } else {
            animateTo(0, false);
        }
    }

    private void startRefresh(boolean notifyListener) {
        mRefreshing = true;
        if (mHeaderView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
        animateTo(getTriggerOffset(), false);
        if (notifyListener && mListener != null) {
            mListener.onRefresh();
        }
    }

    // ---- moving ----

    /** The pull needed to refresh: the header's height. */
    private int getTriggerOffset() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        if (height > 0) return height;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TRIGGER_DP,
                getResources().getDisplayMetrics());
    }

    private int getMaxOffset() {
        return getTriggerOffset() * 2;
    }

    private void moveTo(int offset, boolean isComplete, boolean automatic) {
        int delta = offset - mOffset;
        if (delta != 0) {
            mOffset = offset;
            if (mHeaderView != null) mHeaderView.offsetTopAndBottom(delta);
            if (mTargetView != null) mTargetView.offsetTopAndBottom(delta);
            invalidate();
        }
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onMove(offset, isComplete, automatic);
        }
    }

    /** Moves the header to the given offset; at 0 the header is told it is reset. */
    private void animateTo(final int offset, final boolean isComplete) {
        if (mAnimator != null) mAnimator.cancel();
        if (mOffset == offset) {
            if (offset == 0) onBackAtRest();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), isComplete, true);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && offset == 0) onBackAtRest();
            }
        });
        mAnimator.start();
    }

    private void onBackAtRest() {
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onReset();
        }
    }
}
