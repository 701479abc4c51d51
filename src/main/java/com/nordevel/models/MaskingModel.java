/*
 * Inflates a caller-chosen layout once, at construction, and appends it to the given LinearLayout
 * as a mask. The model keeps no reference to the added view, so it offers no way to remove it
 * later.
 */
package com.nordevel.models;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * 新增一个蒙版
 */
public class MaskingModel {

    private final String TAG = "MaskingModel";
    private Activity activity;
    private LinearLayout linearLayout;
    private int type;

    /**
     * Builds the mask from the given layout resource, added to linearLayout.
     */
    public MaskingModel(Activity activity, LinearLayout linearLayout, int ResID) {
        this.activity = activity;
        this.linearLayout = linearLayout;
        init( ResID);
    }

    private void init(int ResID){
        LogUtil.e(TAG,"init");
        // Inflated with no parent, so the layout's root params are dropped and addView applies the
        // LinearLayout's default params.
        View rootView = LayoutInflater.from(activity).inflate(ResID, null);
        linearLayout.addView(rootView);
    }

}
