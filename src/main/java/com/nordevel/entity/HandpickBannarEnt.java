package com.nordevel.entity;

import java.util.List;

/**
 * Home top banners. type is an int in a string (1 web link, 2 theme list, 3 academy page, 4 academy
 * list, 5 product list, 6 outfit list, 7 activity page).
 */
public class HandpickBannarEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int theme_id;
        private String theme_name;
        private String theme_image;
        private String theme_link;
        /**
         * A string: Integer.parseInt throws NumberFormatException on null or non-numeric text, so
         * guard before switching on it.
         */
        private String type;
        /**
         * child_id and parent_id read 0 when absent, like theme_id.
         */
        private int child_id;
        private int parent_id;

        public int getTheme_id() {
            return theme_id;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public String getTheme_image() {
            return theme_image;
        }

        public String getTheme_link() {
            return theme_link;
        }

        public String getType() {
            return type;
        }

        public int getChild_id() {
            return child_id;
        }

        public int getParent_id() {
            return parent_id;
        }
    }
}
