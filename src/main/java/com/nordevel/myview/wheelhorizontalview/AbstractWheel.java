/*
 * Keeps the wheel's adapter and selected index, and passes change, scroll and click events to
 * three listener lists. Changed listeners are called from setCurrentItem. Scroll and click
 * listeners are called only when a subclass invokes the protected notify methods. A data-set
 * observer on the current adapter makes any data change redraw the view.
 */
package com.nordevel.myview.wheelhorizontalview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import com.nordevel.myview.wheelhorizontalview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the wheel views: holds the items' adapter and the current item, and tells the
 * OnWheelChangedListener, OnWheelScrollListener and OnWheelClickedListener of this package what
 * happens. A concrete wheel draws the adapter's item views and reports scrolling and taps through
 * the notify methods.
 */
public abstract class AbstractWheel extends View {

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;

    /**
     * Listeners run in the order they were added; adding the same listener twice makes it run
     * twice.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new LinkedList<OnWheelClickedListener>();

    /** Redraws when the adapter's data changes. */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer is moved from the old adapter to the new one, so only the current adapter's
        // changes trigger a redraw. A null adapter leaves the view with no observer.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Selects an item, kept within the adapter's range; the changed listeners hear the move.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the index stays as it is and no listener is called.
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        // The index is clamped to the adapter's range: with 10 items, 15 becomes 9 and -3 becomes
        // 0.
        index = Math.max(0, Math.min(mViewAdapter.getItemsCount() - 1, index));
        // If the clamped index equals the current one, there is no event and no redraw.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    /**
     * When called from setCurrentItem, mCurrentItem already holds newValue while the listeners
     * run.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : mClickingListeners) {
            listener.onItemClicked(this, item);
        }
    }
}
