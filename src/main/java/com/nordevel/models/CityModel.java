package com.nordevel.models;

/**
 * A city of the city picker; name is kept in BaseProvinceModel.
 */
public class CityModel extends BaseProvinceModel {
    private String code; // telephone area code

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Reads and writes the inherited name field, so BaseProvinceModel must keep it visible to
     * subclasses.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
