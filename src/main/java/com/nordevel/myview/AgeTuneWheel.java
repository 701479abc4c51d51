package com.nordevel.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The age ruler. It works like TuneWheel with one tick per year, but takes its parameters in
 * tenths of a year: initViewParam(240, 350, 5, 170) shows 24 at start on a 17 to 35 scale with a
 * label every 5 years. The listener gets whole years.
 */
public class AgeTuneWheel extends TuneWheel {

    public AgeTuneWheel(Context context) {
        super(context);
    }

    public AgeTuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgeTuneWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param defaultValue start age in tenths of a year
     * @param maxValue     oldest age in tenths of a year
     * @param model        years between two labelled ticks
     * @param minValue     youngest age in tenths of a year
     */
    @Override
    public void initViewParam(int defaultValue, int maxValue, int model, int minValue) {
        // Integer division drops the tenths: 245 becomes 24 and 179 becomes 17. model is passed
        // unchanged because it is already in years.
        super.initViewParam(defaultValue / 10, maxValue / 10, model, minValue / 10);
    }
}
