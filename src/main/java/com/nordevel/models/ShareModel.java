/*
 * Holds what a web page asks to share: image URL, title, info text and link, plus a category type.
 * Each value is a plain string, stored as given with no checks.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * Share data a web page passes in its share link; the item JSON fills it through setDatas.
 */
public class ShareModel extends BaseModel {
    private String categoryType;
    private String imgUrl;
    private String title;
    private String info;
    private String link;

    /**
     * categoryType can be written but has no getter here, so nothing in this class reads it back.
     */
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
