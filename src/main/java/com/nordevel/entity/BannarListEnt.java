/*
 * Holds one product list reply as a list of rows. The class and its row type declare getters only,
 * and nothing here assigns a field, so callers treat every value as read-only.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Product list behind a banner, an advert module, a brand or a favourites tab.
 */
public class BannarListEnt {
    /**
     * Null until something sets it, so callers must null-check before iterating.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String title;
        private String price;
        private String imgShow;
        /**
         * Kept as a string, so a caller must parse it before doing any arithmetic on the count.
         */
        private String saveCount;
        private String couponPrice;
        /**
         * Primitive, so it reads false when never set; the getter is isFavorite(), not
         * isIsFavorite().
         */
        private boolean isFavorite;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getImgShow() {
            return imgShow;
        }

        public String getSaveCount() {
            return saveCount;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public boolean isFavorite() {
            return isFavorite;
        }
    }
}
