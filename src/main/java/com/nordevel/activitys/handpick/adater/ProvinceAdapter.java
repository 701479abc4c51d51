/*
 * Lists provinces grouped by the first pinyin letter of their names; everything except the row
 * text comes from LetterIndexAdapter.
 */
package com.nordevel.activitys.handpick.adater;

import android.content.Context;

import com.nordevel.models.ProvinceModel;

import java.util.List;

/**
 * 省份列表：按拼音首字母分段
 */
public class ProvinceAdapter extends LetterIndexAdapter<ProvinceModel> {

    public ProvinceAdapter(Context context, List<ProvinceModel> provinces) {
        super(context, provinces);
    }

    @Override
    protected String getName(ProvinceModel province) {
        return province.getName();
    }
}
