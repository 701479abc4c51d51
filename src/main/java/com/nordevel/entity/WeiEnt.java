/*
 * Groups Weibo picks into themed posts: the outer list holds DataEntity posts, each with a code,
 * name, description and its own ItemsEntity list. Apart from cID, no field has a setter here, so
 * the class only reads out values that whatever fills it has put there. cID is the one writable
 * value; until setcID runs it reads 0, the same as the first index, so an unset item cannot be
 * told from the first one.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Weibo picks: numbered posts, each with its items. The list is the reply's data key.
 */
public class WeiEnt {
    private List<DataEntity> data;

    /**
     * Named getDataEntities rather than getData; it returns the held list itself, null until
     * filled.
     */
    public List<DataEntity> getDataEntities() {
        return data;
    }

    public static class DataEntity {
        private String themeCode;
        private String themeName;
        private String themeDescription;
        private List<ItemsEntity> items;

        public String getThemeCode() {
            return themeCode;
        }

        public String getThemeName() {
            return themeName;
        }

        public String getThemeDescription() {
            return themeDescription;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public static class ItemsEntity {
            private String id;
            private String imgShow;
            private String linkUrl;
            private String purcharLink;
            private String numId;
            /**
             * Prices are kept as text, so comparing or adding them needs parsing and must allow
             * null or non-numeric values.
             */
            private String price;
            private String couponPrice;
            private String name;
            private String reason;
            private String mark;
            private String description;
            /**
             * Read-only here: only a getter exists, so favouriting an item does not change this
             * flag.
             */
            private boolean isFavorite;
            private int cID; // index in its row, set by the list

            public String getId() {
                return id;
            }

            public String getImgShow() {
                return imgShow;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getPurcharLink() {
                return purcharLink;
            }

            public String getNumId() {
                return numId;
            }

            public String getPrice() {
                return price;
            }

            public String getCouponPrice() {
                return couponPrice;
            }

            public String getName() {
                return name;
            }

            public String getReason() {
                return reason;
            }

            public String getMark() {
                return mark;
            }

            public String getDescription() {
                return description;
            }

            public boolean isFavorite() {
                return isFavorite;
            }

            public int getcID() {
                return cID;
            }

            /**
             * Overwrites any earlier index; nothing stops two items in one row from being given
             * the same value.
             */
            public void setcID(int cID) {
                this.cID = cID;
            }
        }
    }
}
