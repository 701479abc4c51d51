package com.nordevel.constant;

import com.nordevel.R;

/**
 * 公用颜色配置
 */
public class ColorConstant {

    /**
     * 下拉刷新进度圈的配色（颜色资源 id，交给 SwipeRefreshLayout.setColorScheme）
     */
    public static final int[] swipeColors = {
            R.color.swipe_scheme_1,
            R.color.swipe_scheme_2,
            R.color.swipe_scheme_3,
            R.color.swipe_scheme_4
    };
}
