/*
 * Wraps one product's detail in data. Every field but the favourite flag is read-only here.
 */
package com.nordevel.entity;

/**
 * Product detail; num_iid is the shop id, pic_urls a comma-separated image list.
 */
public class ProductDetailEnt {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String item_id;
        private String num_iid;
        private String title;
        private String pic_url;
        /**
         * Split on commas to get each image: "a.jpg,b.jpg" gives two URLs. pic_url is kept
         * separately as the single main image.
         */
        private String pic_urls;
        private String saveCount;
        private boolean isFavorite;

        public String getItem_id() {
            return item_id;
        }

        public String getNum_iid() {
            return num_iid;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_urls() {
            return pic_urls;
        }

        public String getSaveCount() {
            return saveCount;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        /**
         * The only setter, so the favourite state can be flipped in place after a toggle while
         * saveCount stays as received.
         */
        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }
    }
}
