/*
 * Plain public-field holder for a location lookup result: a status code plus a result with
 * coordinates, formatted address, business text, address parts and a numeric city code.
 */
package com.nordevel.entity;

public class GetCityOnline {

    public int status;
    public Result result;

    /**
     * Non-static inner class, so each instance belongs to an enclosing GetCityOnline object.
     */
    public class Result {
        public Location location;
        public String formatted_address;
        public String business;
        public AddressComponent addressComponent;
        public int cityCode;
    }

    public class Location {
        public double lng;
        public double lat;
    }

    public class AddressComponent {
        public String city;
        public String district;
        public String province;
        public String street;
        public String street_number;
    }

}
