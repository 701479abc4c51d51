/*
 * Models the home outfit-theme block. Each data entry is one theme with an int id, a name, an icon
 * and a short products list, so a caller renders the themes and then each theme's products.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Outfit themes of the home page, each with a few products.
 */
public class HandColloEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * An int here, while ClassifyListEnt's classify_id is compared as a string, so moving
         * between them needs String.valueOf or parsing.
         */
        private int classify_id;
        private String classify_name;
        private String classify_icon;
        private List<ProductsEntity> products;

        public int getClassify_id() {
            return classify_id;
        }

        public String getClassify_name() {
            return classify_name;
        }

        public String getClassify_icon() {
            return classify_icon;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        /**
         * Carries only the coupon price; there is no plain price field.
         */
        public static class ProductsEntity {
            private String id;
            private String title;
            private String imgShow;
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

            public String getCouponPrice() {
                return couponPrice;
            }
        }
    }
}
