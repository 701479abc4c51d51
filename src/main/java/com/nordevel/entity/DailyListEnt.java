/*
 * Holds one toiletry category's products, each with an id, title, coupon price and image. Like the
 * menu, the fields are read-only here.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Products of one toiletries category.
 */
public class DailyListEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Named _id, so its getter is get_id(), while most other rows use id and getId().
         */
        private String _id;
        private String title;
        private String coupon_price;
        private String pic_url;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
