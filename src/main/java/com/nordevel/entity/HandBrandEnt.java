/*
 * Holds the featured-brand row as entries of id, name and image only, a slimmer form of the brand
 * directory entry.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Featured brands of the home page.
 */
public class HandBrandEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String brand_id;
        private String brand_name;
        private String brand_img;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_img() {
            return brand_img;
        }
    }
}
