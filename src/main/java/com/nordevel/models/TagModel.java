/*
 * Holds a single brand tag name as a plain string with a getter and setter, null until set.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * A brand tag.
 */
public class TagModel extends BaseModel {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
