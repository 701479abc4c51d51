package com.nordevel.entity;

import java.util.List;

/**
 * A Weibo post with its products.
 */
public class SinaEnt {
    public static class DataEntity {
        private String title;
        /**
         * Null when absent; guard before laying out the row.
         */
        private List<ProductsEntity> products;

        public String getTitle() {
            return title;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        public static class ProductsEntity {
            private String imgUrl;
            private int cID; // index in its row, set by the list

            public String getImgUrl() {
                return imgUrl;
            }

            /**
             * cID has no getter here; assign 0, 1, 2 by position as the row is built.
             */
            public void setCID(int cID) {
                this.cID = cID;
            }
        }
    }
}
