package com.nordevel.myview.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically, as on a product page with its details below: the top
 * page scrolls by itself, and a further upward drag once it is at its bottom snaps the layout to
 * the bottom page; a downward drag on the bottom page while it is at its top snaps back. Each page
 * tells whether it is at its top or bottom through McoySnapPage.
 */
public class McoySnapPageLayout extends ViewGroup {

    /**
     * One page of the layout: its view and whether its own content is scrolled to an end.
     */
    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    private static final int SNAP_DURATION = 400;
    /** Part of the height a drag must cover to move to the other page. */
    private static final float SNAP_FRACTION = 0.2f;

    private McoySnapPage mPageTop;
    private McoySnapPage mPageBottom;
    private final Scroller mScroller;
    private final int mTouchSlop;
    /** 0 while the top page is shown, 1 for the bottom page. */
    private int mCurrentPage = 0;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public McoySnapPageLayout(Context context) {
        this(context, null);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts the two pages into the layout, the first above the second.
     */
    public void setSnapPages(McoySnapPage pageTop, McoySnapPage pageBottom) {
        mPageTop = pageTop;
        mPageBottom = pageBottom;
        // Calling this again replaces both pages and returns the layout to the top page. Both
        // pages must be non-null.
        removeAllViews();
        addPage(pageTop.getRootView());
        addPage(pageBottom.getRootView());
        mCurrentPage = 0;
        scrollTo(0, 0);
    }

    /**
     * addView throws if the view still has a parent, so the view is first detached from any old
     * one.
     */
    private void addPage(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each page is given exactly the layout's own size, whatever the spec mode.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i * height, so scrollY 0 shows the top page and scrollY height shows
            // the bottom one.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change, such as a rotation, the scroll is moved to match the current page
        // unless a snap is still running.
        if (changed && mScroller.isFinished()) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mPageTop == null || mPageBottom == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so the page still gets the touch. The start point is
                // kept for the slop check.
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Upward drag at the bottom of the top page, or downward drag at the top of the bottom page:
     * the layout takes the gesture.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // dy < 0 means the finger moved up. The slop is measured from the DOWN point.
        if (Math.abs(dy) > mTouchSlop
                && ((mCurrentPage == 0 && dy < 0 && mPageTop.isAtBottom())
                || (mCurrentPage == 1 && dy > 0 && mPageBottom.isAtTop()))) {
            mDragging = true;
            // The scroll starts from here, so the layout does not jump by the slop distance
            // already covered.
            mLastY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No page took the touch: the layout follows the gesture itself.
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // Later events arrive only if the pages are set.
                return mPageTop != null && mPageBottom != null;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without scrolling until they meet the drag condition.
                if (!mDragging && !startsDrag(ev)) {
                    return true;
                }
                // Moving the finger up raises scrollY. It is clamped to [0, height] so the layout
                // never scrolls past either page.
                int scrollY = getScrollY() + (int) (mLastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(height, scrollY)));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The offset is measured from the rest position of the current page. With a
                    // height of 1000 on page 0, a scroll of 250 gives an offset of 250 > 200 and
                    // snaps to page 1, while a scroll of 150 snaps back to page 0.
                    int offset = getScrollY() - mCurrentPage * height;
                    if (Math.abs(offset) > height * SNAP_FRACTION) {
                        mCurrentPage = offset > 0 ? 1 : 0;
                    }
                    snapTo(mCurrentPage * height);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void snapTo(int targetY) {
        // startScroll takes a distance, not a target.
        mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // This runs on each draw. postInvalidate keeps frames coming until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
