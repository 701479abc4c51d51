package com.nordevel.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Loading progress for an image, drawn as a pie: a circle outline in the middle of the bounds that
 * fills clockwise from 12 o'clock as the load goes on. It is a Drawable so that a Fresco hierarchy
 * can take it as its progress bar image; Fresco reports progress as the drawable level, 0 to
 * 10000.
 */
public class SectorProgressView extends Drawable {

    private static final int MAX_LEVEL = 10000;
    /** Circle diameter in dp. */
    private static final int DIAMETER_DP = 40;
    private static final int STROKE_DP = 2;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mDiameter;
    private final float mStroke;

    public SectorProgressView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mDiameter = DIAMETER_DP * density;
        mStroke = STROKE_DP * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStroke);
        mRingPaint.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        mSectorPaint.setStyle(Paint.Style.FILL);
        mSectorPaint.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is capped by both the 40 dp diameter and the smaller side. Example at density
        // 2: a diameter of 80 px in 60 x 100 bounds gives radius 30.
        float radius = Math.min(mDiameter, Math.min(bounds.width(), bounds.height())) / 2f;
        // Too small to hold the ring's stroke, so nothing is drawn.
        if (radius <= mStroke) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // A stroke is centred on its path, so radius - stroke / 2 keeps the ring's outer edge at
        // the radius.
        canvas.drawCircle(cx, cy, radius - mStroke / 2f, mRingPaint);
        // Example: level 2500 gives a 90° sweep. Level 0 draws only the ring.
        float sweep = 360f * getLevel() / MAX_LEVEL;
        if (sweep > 0) {
            // The sector sits inside the ring with a small gap.
            float inner = radius - mStroke * 2;
            mOval.set(cx - inner, cy - inner, cx + inner, cy + inner);
            // -90° is 12 o'clock and a positive sweep turns clockwise. useCenter true makes it a
            // pie slice.
            canvas.drawArc(mOval, -90, sweep, true, mSectorPaint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells Drawable that the look changed with the level.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // Scales the base alphas: 255 keeps 0xCC (204), and 128 gives 102.
        mRingPaint.setAlpha(alpha * 0xCC / 0xFF);
        mSectorPaint.setAlpha(alpha * 0xAA / 0xFF);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mRingPaint.setColorFilter(colorFilter);
        mSectorPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because both paints are only partly opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
