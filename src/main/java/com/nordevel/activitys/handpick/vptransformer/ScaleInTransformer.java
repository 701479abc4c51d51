package com.nordevel.activitys.handpick.vptransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 切页效果：居中的页原大，两侧的页按离中心的距离缩小（最小 MIN_SCALE）
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // The page scales about its vertical centre. Only the X pivot changes with position.
        page.setPivotY(pageHeight / 2);
        // position: 0 is the page in the centre, -1 / 1 a whole page to the left / right.
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(pageWidth);
        } else if (position <= 1) {
            // Runs from 1 at the centre to MIN_SCALE one page away. For example, position 0.5
            // gives 0.85 + 0.15 × 0.5 = 0.925.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // The page shrinks towards the side that faces the centre page.
            if (position < 0) {
                // At -1 the pivot is the right edge, matching the branch above, and at 0 it is the
                // centre. For example, -0.5 gives 0.75 × width.
                page.setPivotX(pageWidth * (0.5f + 0.5f * -position));
            } else {
                // At 1 the pivot is the left edge, matching the branch below, so the pivot does
                // not jump as the page crosses the boundary.
                page.setPivotX(pageWidth * 0.5f * (1 - position));
            }
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(0);
        }
    }
}
