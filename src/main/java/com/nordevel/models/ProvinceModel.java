package com.nordevel.models;

import java.util.List;

/**
 * A province of the city picker with its cities; name is kept in BaseProvinceModel.
 */
public class ProvinceModel extends BaseProvinceModel {
    private List<CityModel> cityList;

    public List<CityModel> getCityList() {
        return cityList;
    }

    /**
     * Stores the list itself. getCityList returns null on a new instance until this is called.
     */
    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
