/*
 * Holds one product list. Unlike most other list replies, its rows have setters for every field
 * except num_iid, so callers can build or edit rows locally.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Product list of a category, a brand or a banner.
 */
public class SingleListEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String title;
        private String price;
        private String couponPrice;
        private String imgShow;
        private String saveCount;
        private boolean isFavorite;
        /**
         * Check for null and empty together before choosing the shop path. With no setter, it
         * stays as received.
         */
        private String num_iid; // shop item id; when set a tap opens the shop directly

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(String couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getImgShow() {
            return imgShow;
        }

        public void setImgShow(String imgShow) {
            this.imgShow = imgShow;
        }

        public String getSaveCount() {
            return saveCount;
        }

        /**
         * A string, so adding one means parse, add and store back: "9" becomes "10".
         */
        public void setSaveCount(String saveCount) {
            this.saveCount = saveCount;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        /**
         * Unlike isFavorite(), the setter drops the is prefix. Together with setSaveCount, it lets
         * a toggle update both the flag and the count text in the row.
         */
        public void setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getNum_iid() {
            return num_iid;
        }
    }
}
