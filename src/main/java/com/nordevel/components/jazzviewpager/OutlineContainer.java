package com.nordevel.components.jazzviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for one page of a JazzyViewPager (the page view is its first child). While the pager is
 * between two pages it draws a thin outline around the page so the moving pages stand apart.
 */
public class OutlineContainer extends FrameLayout {

    /**
     * Stroke width in dp; it is converted to pixels once, when the view is built.
     */
    private static final int OUTLINE_DP = 2;

    private final Paint mOutlinePaint = new Paint();

    public OutlineContainer(Context context) {
        this(context, null);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlinePaint.setColor(Color.WHITE);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(Util.dpToPx(getResources(), OUTLINE_DP));
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is drawn after the children, so it lies on top of the page.
        super.dispatchDraw(canvas);
        if (getParent() instanceof JazzyViewPager && ((JazzyViewPager) getParent()).isPaging()) {
            // A stroke is centred on the rect's edge, so insetting by half the width keeps all of
            // it inside the view. For example, 2dp at density 2 is a 4px stroke and a 2px inset.
            float inset = mOutlinePaint.getStrokeWidth() / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mOutlinePaint);
        }
    }
}
