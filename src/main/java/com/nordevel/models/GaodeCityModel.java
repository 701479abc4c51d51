package com.nordevel.models;

/**
 * An entry of the built-in city table: province, telephone area code, city.
 */
public class GaodeCityModel {
    private String pr;
    private String code;
    /**
     * Kept as a String so a leading zero in the code is not lost.
     */
    private String city;

    public String getPr() {
        return pr;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }
}
