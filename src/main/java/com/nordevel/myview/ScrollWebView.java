package com.nordevel.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scrolling: reaching the end of the page, coming back to its top,
 * or any other scroll step, each with the positions of View.onScrollChanged.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        /** The bottom of the page content has been reached. */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /** The page is scrolled back to its top. */
        void onPageTop(int l, int t, int oldl, int oldt);

        /** Any other scroll step; t - oldt is negative when scrolling up. */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // Content height in view pixels (CSS height times the current zoom) against the bottom
        // edge of what is shown.
        float contentHeight = getContentHeight() * getScale();
        float shownBottom = getHeight() + getScrollY();
        // A content height of 0, as before anything loads, never counts as the end. The end is
        // tested before the top, so a page that fits in the view at scrollY 0 reports onPageEnd.
        if (contentHeight > 0 && contentHeight - shownBottom < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
