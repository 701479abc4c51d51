/*
 * Holds one dress-school article's title, image, info text and link as plain strings with a getter
 * and setter each. None is checked, so any may be null or empty. The setters also let other code
 * fill or change an article after it has been parsed.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * A dress-school article, filled by setDatas.
 */
public class DressSchoolModel extends BaseModel {
    private String title;
    private String image;
    private String info;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
