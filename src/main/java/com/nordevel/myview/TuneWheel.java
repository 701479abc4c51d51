/*
 * Draws a horizontal ruler and turns touch drags and flings into whole-number value changes.
 * onTouchEvent and computeScroll add the pixels moved to mMove. changeMoveAndValue turns every
 * whole tick spacing in mMove into a step of mValue, and countMoveEnd snaps the rest to the
 * nearest tick once a gesture or fling ends. onDraw places every tick from mValue and the leftover
 * mMove, so these two fields are the whole scroll state. Each change of mValue reaches the
 * listener through notifyValueChange.
 */
package com.nordevel.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.nordevel.R;

/**
 * Horizontal ruler for picking a whole number (height, weight): one tick per unit, a long labelled
 * tick every {@code model} units, and a fixed indicator in the middle. Dragging or flinging moves
 * the scale under the indicator; the value stays within the range given to initViewParam and the
 * listener hears every change.
 */
public class TuneWheel extends View {

    /**
     * Gets mValue, a whole number, widened to float.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    /** Distance between two ticks, in dp. */
    private static final int TICK_SPACING_DP = 10;
    private static final int LONG_TICK_DP = 30;
    private static final int SHORT_TICK_DP = 16;
    private static final int TEXT_SIZE_SP = 14;

    /**
     * mValue is kept within mMinValue..mMaxValue by every method that writes it.
     */
    private int mValue = 50;
    private int mMinValue = 0;
    private int mMaxValue = 100;
    /** Units between two long, labelled ticks. */
    private int mModel = 10;

    private final float mTickSpacing;
    private final float mLongTick;
    private final float mShortTick;
    private final float mDensity;
    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinVelocity;
    /**
     * Last x seen, in view pixels while dragging or in Scroller units during a fling; deltas
     * against it feed mMove.
     */
    private int mLastX;
    /** Pixels dragged that have not yet added up to a whole tick. */
    private float mMove;

    private OnValueChangeListener mListener;

    public TuneWheel(Context context) {
        this(context, null);
    }

    public TuneWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuneWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTickSpacing = TICK_SPACING_DP * mDensity;
        mLongTick = LONG_TICK_DP * mDensity;
        mShortTick = SHORT_TICK_DP * mDensity;
        mScroller = new Scroller(context);
        mMinVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        mScalePaint.setStrokeWidth(mDensity);
        mScalePaint.setColor(getResources().getColor(R.color.tune_wheel_scale));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        mTextPaint.setColor(getResources().getColor(R.color.tune_wheel_text));
        mIndicatorPaint.setStrokeWidth(2 * mDensity);
        mIndicatorPaint.setColor(getResources().getColor(R.color.tune_wheel_indicator));
    }

    /**
     * Sets the scale: the value shown at start, the largest value, the number of units between
     * two labelled ticks, and the smallest value. The listener is not called for this.
     */
    public void initViewParam(int defaultValue, int maxValue, int model, int minValue) {
        mMinValue = minValue;
        // A max below min is raised to min, so the clamps below always have a non-empty range.
        mMaxValue = Math.max(minValue, maxValue);
        // A zero or negative model becomes 1, so the modulo in onDraw never divides by zero.
        mModel = model > 0 ? model : 1;
        mValue = Math.max(mMinValue, Math.min(mMaxValue, defaultValue));
        mMove = 0;
        mScroller.forceFinished(true);
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerX = width / 2f;
        float top = getPaddingTop();
        canvas.drawLine(getPaddingLeft(), top, width - getPaddingRight(), top, mScalePaint);

        // Covers half the width in ticks plus two spare ones for the fractional offset; e.g. width
        // 1080 at density 3 gives spacing 30, centerX 540, half 20.
        int half = (int) (centerX / mTickSpacing) + 2;
        for (int i = -half; i <= half; i++) {
            int value = mValue + i;
            if (value < mMinValue || value > mMaxValue) {
                continue;
            }
            // A positive mMove (drag to the left) shifts every tick left by that many pixels.
            float x = centerX + i * mTickSpacing - mMove;
            if (x < 0 || x > width) {
                continue;
            }
            // Java's % also yields 0 for negative multiples, so labels work below zero.
            if (value % mModel == 0) {
                canvas.drawLine(x, top, x, top + mLongTick, mScalePaint);
                canvas.drawText(String.valueOf(value), x,
                        top + mLongTick + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            } else {
                canvas.drawLine(x, top, x, top + mShortTick, mScalePaint);
            }
        }
        // The indicator stays in the middle and marks the current value.
        canvas.drawLine(centerX, top, centerX, top + mLongTick + 4 * mDensity, mIndicatorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text baseline sits 1.2 text sizes below the long tick; the extra 0.4 leaves room
        // under it.
        int wanted = (int) (getPaddingTop() + mLongTick + mTextPaint.getTextSize() * 1.6f
                + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        // The tracker lives for one gesture only: it is obtained here and recycled on up or
        // cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving left makes mMove grow, which raises the value.
                mMove += (mLastX - x);
                changeMoveAndValue();
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps before any fling, so a fling always starts from a whole value.
                countMoveEnd();
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(xVelocity) > mMinVelocity) {
                    mLastX = 0;
                    // The fling starts at 0 with no bounds, and mLastX is reset to 0 so
                    // computeScroll can take deltas from it; a positive velocity (finger moving
                    // right) lowers the value, as a drag does.
                    mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    invalidate();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // Reaching the final x ends the fling with a snap to the nearest tick.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                countMoveEnd();
            } else {
                int x = mScroller.getCurrX();
                mMove += (mLastX - x);
                changeMoveAndValue();
                mLastX = x;
            }
            // Asks for another frame, which calls computeScroll again until the Scroller reports
            // it is done.
            postInvalidate();
        }
    }

    /**
     * Turns whole ticks of the dragged distance into value steps, stopping at the ends.
     */
    private void changeMoveAndValue() {
        // Truncates toward zero: with spacing 30, mMove 75 gives 2 steps and leaves 15, and mMove
        // -70 gives -2 and leaves -10.
        int steps = (int) (mMove / mTickSpacing);
        if (steps != 0) {
            int old = mValue;
            mValue = Math.max(mMinValue, Math.min(mMaxValue, mValue + steps));
            // The full steps are taken off even when the clamp stopped the value short.
            mMove -= steps * mTickSpacing;
            if (mValue != old) {
                notifyValueChange();
            }
        }
        // At either end a push further outward is dropped and any fling stops, so the scale never
        // drifts past the limits.
        if ((mValue == mMinValue && mMove < 0) || (mValue == mMaxValue && mMove > 0)) {
            mMove = 0;
            mScroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * Snaps to the nearest tick when a drag or fling ends.
     */
    private void countMoveEnd() {
        // Math.round rounds halves up: with spacing 30, mMove 15 adds one step but -15 adds none.
        int steps = Math.round(mMove / mTickSpacing);
        int old = mValue;
        mValue = Math.max(mMinValue, Math.min(mMaxValue, mValue + steps));
        mMove = 0;
        if (mValue != old) {
            notifyValueChange();
        }
        invalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }
    }
}
