package com.nordevel.components.jazzviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that animates the two pages on screen while paging. The adapter registers each page
 * with setObjectForPosition (the object it returns from instantiateItem), so the pager can find
 * the page views of a position; pages wrapped in an OutlineContainer get an outline while they
 * move.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        /** Plain sliding, no extra animation. */
        Standard,
        /** Pages fold like an accordion: the leaving page shrinks towards its right edge and the
         * coming page grows out of its left edge. */
        Accordion
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;
    /**
     * Entries are never removed. A stale object simply matches no child, and findViewForPosition
     * then falls back to the layout position.
     */
    private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();
    /** True while two pages are between rest positions. */
    private boolean mPaging;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // null means Standard. The reset clears any scale left by the previous effect.
        mEffect = effect != null ? effect : TransitionEffect.Standard;
        resetPages();
    }

    /**
     * Remembers the page object of a position, as returned by the adapter's instantiateItem.
     */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    /** True while the pager is between two pages; OutlineContainer draws its outline then. */
    boolean isPaging() {
        return mPaging;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // Offsets within 0.0001 of 0 or 1 count as at rest, so a page that has settled ends paging
        // and gets reset.
        boolean paging = offset > 0.0001f && offset < 0.9999f;
        if (paging) {
            View left = findViewForPosition(position);
            // position is the left page and position + 1 is the one to its right. Either can be
            // null.
            View right = findViewForPosition(position + 1);
            if (mEffect == TransitionEffect.Accordion) {
                // For example, offset 0.3 scales the left page to 0.7 about its right edge and the
                // right page to 0.3 about its left edge.
                animateAccordion(left, right, offset);
            }
            if (!mPaging) {
                mPaging = true;
                // OutlineContainer checks isPaging while drawing, so outlines are redrawn whenever
                // the flag changes.
                invalidateOutlines();
            }
        } else if (mPaging) {
            mPaging = false;
            // Back at rest, pages get scale 1 and centre pivots so no accordion scale stays
            // behind.
            resetPages();
            invalidateOutlines();
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private void animateAccordion(View left, View right, float offset) {
        if (left != null) {
            left.setPivotX(left.getMeasuredWidth());
            left.setPivotY(0);
            left.setScaleX(1 - offset);
        }
        if (right != null) {
            right.setPivotX(0);
            right.setPivotY(0);
            right.setScaleX(offset);
        }
    }

    /** Puts every page back to its untransformed state. */
    private void resetPages() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setPivotX(child.getMeasuredWidth() / 2f);
            child.setPivotY(child.getMeasuredHeight() / 2f);
        }
    }

    private void invalidateOutlines() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof OutlineContainer) {
                getChildAt(i).invalidate();
            }
        }
    }

    /**
     * The child showing a position: the registered object's view when the adapter registered
     * one, otherwise the child laid out at that page's place.
     */
    private View findViewForPosition(int position) {
        Object obj = mObjs.get(Integer.valueOf(position));
        if (obj != null && getAdapter() != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getAdapter().isViewFromObject(child, obj)) {
                    return child;
                }
            }
        }
        // Where the page at this position sits. For example, with width 1080, no padding and
        // margin 20, position 2 starts at 2200. One pixel of slack allows for rounding.
        int pageLeft = getPaddingLeft() + position * (getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight() + getPageMargin());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Math.abs(child.getLeft() - pageLeft) <= 1) {
                return child;
            }
        }
        // null when no child matches. animateAccordion skips null views.
        return null;
    }
}
