/*
 * Unlike the other list replies, it keeps its rows under products rather than data, so
 * getProducts() is the only way in.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Theme products, read from a top-level products list.
 */
public class CollocationThemeEnt {
    private List<ProductsEntity> products;

    public List<ProductsEntity> getProducts() {
        return products;
    }

    public static class ProductsEntity {
        private String id;
        private String title;
        private String imgShow;
        private String price;
        /**
         * Both price and couponPrice are strings, so comparing or subtracting them needs parsing
         * first.
         */
        private String couponPrice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgShow() {
            return imgShow;
        }

        public String getPrice() {
            return price;
        }

        public String getCouponPrice() {
            return couponPrice;
        }
    }
}
