/*
 * A two-step picker: it lists the provinces held by the application object, then the cities of the
 * tapped province, and hands the chosen city back to the caller. The isProvince flag records which
 * list is showing. Every switch goes through setProvinceOrCity, which keeps the sidebar, the title
 * and both lists' visibility in step with that flag. Back, from the title button or the system
 * key, goes from cities to provinces and finishes only from the province list. Tapping a city ends
 * the activity with RESULT_OK and the extras cityName and cityCode.
 */
package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.handpick.adater.CityAdapter;
import com.nordevel.activitys.handpick.adater.ProvinceAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.models.CityModel;
import com.nordevel.models.ProvinceModel;
import com.nordevel.myview.TitleView;
import com.nordevel.myview.sidebar.EaseSidebar;

import java.util.List;

public class ProvinceActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TitleView tvTitle;
    @Bind(R.id.lv_province)
    ListView lvProvince;
    @Bind(R.id.lv_city)
    ListView lvCity;

    private EaseSidebar sidebar;
    private ProvinceAdapter mpProvinceAdapter;
    private CityAdapter mCityAdpter;
    private List<ProvinceModel> provinceModels;
    /**
     * Starts true, so the province list is shown first; change it only together with a call to
     * setProvinceOrCity, or the flag and the visible list disagree.
     */
    private boolean isProvince = true;//默认是省份界面


    @Override
    protected void initIntentData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The title's back button, registered in initViews, behaves exactly like onBackPressed
            // below.
            case R.id.btnBack:
                if (isProvince) {
                    finish();
                } else {
                    isProvince = true;
                    setProvinceOrCity();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isProvince) {
            finish();
        } else {
            isProvince = true;
            setProvinceOrCity();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, because the @Bind fields are found in
        // the inflated layout, and before the tvTitle calls that follow.
        setContentView(R.layout.activity_province);
        ButterKnife.bind(this);
        tvTitle.getBackBtn().setVisibility(View.VISIBLE);
        tvTitle.getBackBtn().setOnClickListener(this);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(lvProvince);
        tvTitle.setTitle("省份选择");
        setListViewOnitemListener();
    }

    private void setListViewOnitemListener() {
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ProvinceModel provinceModel = mpProvinceAdapter.getItem(i);
                List<CityModel> cityModels = provinceModel.getCityList();
                // A province whose city list is null is ignored and the province screen stays; an
                // empty list still switches to an empty city screen.
                if (cityModels != null) {
                    isProvince = false;
                    setProvinceOrCity();
                    // The city adapter is built on the first tap and reused afterwards, receiving
                    // each new province's cities through setData.
                    if (mCityAdpter == null) {
                        mCityAdpter = new CityAdapter(ProvinceActivity.this, cityModels);
                        lvCity.setAdapter(mCityAdpter);
                    } else {
                        mCityAdpter.setData(cityModels);
                        mCityAdpter.notifyDataSetChanged();
                    }
                }
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //回调该城市
                CityModel cityModel = mCityAdpter.getItem(i);
                if (cityModel != null) {
                    Intent data = new Intent();
                    data.putExtra("cityName", cityModel.getName());
                    data.putExtra("cityCode", cityModel.getCode());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        provinceModels = NykApplication.getInstance().getProvinceModels();
        // With a null or empty list on first load, no adapter is set and the province list stays
        // blank.
        if (provinceModels != null && provinceModels.size() > 0) {
            // On a repeat load, the existing adapter is only told to redraw; it is not handed the
            // newly fetched list.
            if (mpProvinceAdapter == null) {
                mpProvinceAdapter = new ProvinceAdapter(this, provinceModels);
                lvProvince.setAdapter(mpProvinceAdapter);
            } else {
                mpProvinceAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void cancleRequest() {

    }

    private void setProvinceOrCity() {
        if (isProvince) {
            sidebar.setListView(lvProvince);
            tvTitle.setTitle("省份选择");
            lvProvince.setVisibility(View.VISIBLE);
            lvCity.setVisibility(View.GONE);
        } else {
            sidebar.setListView(lvCity);
            tvTitle.setTitle("城市选择");
            lvProvince.setVisibility(View.GONE);
            lvCity.setVisibility(View.VISIBLE);

        }
    }
}
