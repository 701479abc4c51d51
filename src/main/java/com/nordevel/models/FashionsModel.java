/*
 * Carries one fashion zone or campaign entry as six strings, each with a getter and setter and no
 * checks. price and saveCount are text as well, so any arithmetic or sorting on them needs parsing
 * first and must allow null or non-numeric values.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * A fashion zone or campaign entry, filled by setDatas.
 */
public class FashionsModel extends BaseModel {
    private String title;
    private String pic_url;
    private String price;
    private String saveCount;
    private String description;
    /**
     * A string code, so tests against it must use equals rather than ==.
     */
    private String icon_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(String saveCount) {
        this.saveCount = saveCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }
}
