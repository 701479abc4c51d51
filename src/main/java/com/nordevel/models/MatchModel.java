/*
 * Data holder for one collocation entry on top of BaseModel. It carries an id, a big image value,
 * long info text, and a width and height, all kept as strings that start null and are exposed
 * through plain getters and setters.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

public class MatchModel extends BaseModel {

    private String collocation_id = null;
    private String big_image = null;
    /**
     * Height and width are strings rather than numbers, so callers must handle null and parse them
     * before doing any size arithmetic.
     */
    private String height = null;
    private String long_info = null;
    private String width = null;

    public String getCollocation_id() {
        return collocation_id;
    }

    public void setCollocation_id(String collocation_id) {
        this.collocation_id = collocation_id;
    }

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLong_info() {
        return long_info;
    }

    public void setLong_info(String long_info) {
        this.long_info = long_info;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
