/*
 * Horizontal progress bar that can grow in any of four directions by rotating the canvas before
 * the normal drawing.
 */
package nyk.gf.com.nyklib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ProgressBar;

/**
 *
 * 功能描述：自定义可显示进度条的方向
 *
 */
public class CustomProgressBar extends ProgressBar {
    public static final int BOTTOM_TO_TOP = 0;
    public static final int TOP_TO_BOTTOM = 1;
    public static final int RIGHT_TO_LEFT = 2;
    public static final int LEFT_TO_RIGHT = 3;
    private int m_direction = LEFT_TO_RIGHT;

    public CustomProgressBar(Context context, int direction) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        m_direction = direction;
    }

    @Override
    protected void onDraw(Canvas c) {
        // For BOTTOM_TO_TOP, the -90 rotation followed by a shift by the height maps bar position
        // x to screen y = height - x, so x = 0 lands at the bottom. Any value other than 0, 1 or 3
        // takes the 180-degree branch.
        if(m_direction != LEFT_TO_RIGHT){
            if(m_direction == BOTTOM_TO_TOP){
                c.rotate(-90);
                c.translate(-getHeight(), 0);
            }
            else if(m_direction == TOP_TO_BOTTOM){
                c.rotate(90);
                c.translate(0, -getWidth());
            }
            else{
                c.rotate(180);
                c.translate(-getWidth(), -getHeight());
            }
        }
        super.onDraw(c);
    }
}
