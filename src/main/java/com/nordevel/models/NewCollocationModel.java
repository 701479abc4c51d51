/*
 * Wraps a list of outfits matched to the member. Each DataBean has getters but no setters, so its
 * values can only come from whatever fills the object, and getData returns the held list itself,
 * null until filled.
 */
package com.nordevel.models;

import java.util.List;

/**
 * Outfits matched to the member's body profile.
 */
public class NewCollocationModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String image;
        /**
         * Width and height arrive as strings; working out an aspect ratio, for example "600" and
         * "900" giving 1.5 height per unit of width, needs parsing and a guard against null, empty
         * or "0".
         */
        private String imgWidth;
        private String imgHeight;
        private String title;
        private String constitute;
        private String saveCount;
        private String smallIcons;
        private boolean isFavorite;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImgWidth() {
            return imgWidth;
        }

        public String getImgHeight() {
            return imgHeight;
        }

        public String getTitle() {
            return title;
        }

        public String getConstitute() {
            return constitute;
        }

        public String getSaveCount() {
            return saveCount;
        }

        public String getSmallIcons() {
            return smallIcons;
        }

        public boolean getIsFavorite() {
            return isFavorite;
        }
    }
}
