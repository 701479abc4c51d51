package com.nordevel.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated "now playing" mark of the home video card: three bars that rise and fall like a level
 * meter. The card shows it while its video plays and hides it otherwise; the animation runs only
 * while the mark is drawn.
 */
public class MyAF extends View {

    private static final int BARS = 3;
    /** Time of one rise and fall of a bar, in ms. */
    private static final long PERIOD = 900;
    private static final long FRAME_DELAY = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyAF(Context context) {
        this(context, null);
    }

    public MyAF(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width: 3 bars, 2 gaps half as wide as a bar.
        float barWidth = width / (BARS + (BARS - 1) * 0.5f);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            // Each bar runs a third of a period behind the previous one.
            double phase = 2 * Math.PI * ((now + i * PERIOD / BARS) % PERIOD) / PERIOD;
            // level runs from 0.3 to 1.0, so a bar never drops below 30 % of the height.
            float level = 0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(phase));
            float x = left + i * barWidth * 1.5f;
            canvas.drawRect(x, top + height * (1 - level), x + barWidth, top + height, mPaint);
        }
        // Each frame schedules the next about 50 ms later. The loop stops once the view or an
        // ancestor is hidden and starts again at the next draw.
        if (isShown()) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
