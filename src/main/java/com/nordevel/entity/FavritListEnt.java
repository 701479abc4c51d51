/*
 * Lists favourite products as rows with id, type, title, image, price and coupon price. The type
 * tells the caller how to treat each row.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * The member's favourite products; type 0 is a product, 3 a toiletries product.
 */
public class FavritListEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        /**
         * An unset type reads 0, the same as a product, so a row with no type cannot be told apart
         * from a product.
         */
        private int type;
        private String title;
        private String imgShow;
        private String price;
        private String couponPrice;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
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
