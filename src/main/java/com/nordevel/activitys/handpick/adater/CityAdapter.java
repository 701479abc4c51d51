/*
 * Lists the cities of one province, split into letter sections by LetterIndexAdapter, which takes
 * each row's text from the city name.
 */
package com.nordevel.activitys.handpick.adater;

import android.content.Context;

import com.nordevel.models.CityModel;

import java.util.List;

/**
 * 城市列表：按拼音首字母分段
 */
public class CityAdapter extends LetterIndexAdapter<CityModel> {

    public CityAdapter(Context context, List<CityModel> cities) {
        super(context, cities);
    }

    /**
     * 换成另一个省份的城市，随后调用 notifyDataSetChanged 刷新
     */
    public void setData(List<CityModel> cities) {
        // Only the reference is swapped here; the letter lists are rebuilt when
        // notifyDataSetChanged runs, so until then rows and the indexer still use the old letters.
        mItems = cities;
    }

    @Override
    protected String getName(CityModel city) {
        return city.getName();
    }
}
