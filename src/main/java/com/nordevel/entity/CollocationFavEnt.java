/*
 * Lists favourite outfits as rows of id, type, big image, short and long text and small icons.
 * Every row is read-only here.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * The member's favourite outfits (favourite type 1).
 */
public class CollocationFavEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        /**
         * Primitive int, so an unset type reads 0 rather than 1. Code comparing against 1 treats
         * such a row as not an outfit.
         */
        private int type;
        private String big_image;
        private String info;
        private String long_info;
        /**
         * A single string, not a list, so splitting it into several icons is up to the caller.
         */
        private String smallIcons;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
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

        public String getSmallIcons() {
            return smallIcons;
        }
    }
}
