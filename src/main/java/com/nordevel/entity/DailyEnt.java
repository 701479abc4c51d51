/*
 * Lists toiletry menu entries, each with a kind id, a name and an image. Every field is read-only
 * here.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Daily toiletries category menu.
 */
public class DailyEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The id is kept as text rather than a number.
         */
        private String kind_id;
        private String menu_name;
        private String menu_img;

        public String getKind_id() {
            return kind_id;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public String getMenu_img() {
            return menu_img;
        }
    }
}
