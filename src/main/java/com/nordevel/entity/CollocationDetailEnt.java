/*
 * Carries one outfit detail. data holds the outfit's id, title, big image, short and long text,
 * favourite flag and saved count. singleItems holds the products, each with prices and a tag
 * position. Callers read getData() and then getSingleItems(). Every value is read-only here.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Outfit detail: the outfit and its tagged products.
 */
public class CollocationDetailEnt {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String collocation_id;
        private String title;
        private String big_image;
        private String info;
        private String long_info;
        /**
         * Defaults to false when unset, so a missing flag shows as not favourited.
         */
        private boolean isFavorite;
        /**
         * A string with no setter, so a changed count cannot be written back into this object.
         */
        private String saveCount;
        /**
         * Null when unset. Each item carries both price and coupon_price as strings, so callers
         * parse before comparing them.
         */
        private List<SingleItemsEntity> singleItems;

        public String getCollocation_id() {
            return collocation_id;
        }

        public String getTitle() {
            return title;
        }

        public String getBig_image() {
            return big_image;
        }

        public String getInfo() {
            return info;
        }

        public String getLong_info() {
            return long_info;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public String getSaveCount() {
            return saveCount;
        }

        public List<SingleItemsEntity> getSingleItems() {
            return singleItems;
        }

        /**
         * A product of the outfit; point_x/point_y place its tag on a 540 px wide image (0 = no
         * tag).
         */
        public static class SingleItemsEntity {
            private String item_id;
            private String title;
            private String pic_url;
            private String coupon_price;
            private String price;
            /**
             * Given in 540 px units, so a view of another width scales them. At 1080 px wide,
             * point_x 270 becomes 270 * 1080 / 540 = 540 px.
             */
            private int point_x;
            private int point_y;
            private String point_title;

            public String getItem_id() {
                return item_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getPrice() {
                return price;
            }

            public int getPoint_x() {
                return point_x;
            }

            public int getPoint_y() {
                return point_y;
            }

            public String getPoint_title() {
                return point_title;
            }
        }
    }
}
