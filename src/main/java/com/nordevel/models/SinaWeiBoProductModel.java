/*
 * The outer class only serves as a namespace. The nested ProductModel carries one Weibo pick
 * product and is Serializable, so it can be handed to another screen as one object. cId, linkUrl,
 * reason and mark can be set but not read back here. The nested class has the same simple name as
 * the top-level ProductModel in this package, so code that uses both must qualify one of them.
 */
package com.nordevel.models;

import java.io.Serializable;

/**
 * Holder of the Weibo pick product handed to the detail and preview screens.
 */
public class SinaWeiBoProductModel {
    public static class ProductModel implements Serializable {
        /**
         * Fixed at 1 so sender and receiver agree on the class version; changing the fields while
         * old serialized data is still read can make deserialization fail.
         */
        private static final long serialVersionUID = 1L;

        private int cId; // index in its row
        private String id;
        private String imgUrl;
        private String linkUrl;
        private String num_iid;
        private String price;
        private String couponPrice;
        private String reason;
        private String mark;
        private String name;
        private String description;
        private boolean isFavorite;

        /**
         * Spelled setCId, unlike setcID in WeiEnt's item, and there is no matching getter, so the
         * index can be stored but not read back through this class.
         */
        public void setCId(int cId) {
            this.cId = cId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * linkUrl has a setter only; nothing in this class reads it.
         */
        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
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

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }
    }
}
