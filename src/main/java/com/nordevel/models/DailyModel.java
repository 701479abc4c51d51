/*
 * A plain holder of one toiletries category's id, name and icon, each a string with a getter and
 * setter, null until set, with no checks on any value.
 */
package com.nordevel.models;

/**
 * A toiletries category as shown in the menu.
 */
public class DailyModel {
    private String kind_id;
    private String kind_name;
    private String kind_icon;

    public String getKind_id() {
        return kind_id;
    }

    public void setKind_id(String kind_id) {
        this.kind_id = kind_id;
    }

    public String getKind_name() {
        return kind_name;
    }

    public void setKind_name(String kind_name) {
        this.kind_name = kind_name;
    }

    public String getKind_icon() {
        return kind_icon;
    }

    public void setKind_icon(String kind_icon) {
        this.kind_icon = kind_icon;
    }
}
