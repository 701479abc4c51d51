/*
 * Models one day's forecast joined with an outfit. It carries the weather text, min and max
 * temperature, an icon, the outfit's id, link, title, texts, saved count and favourite flag, and
 * the items list. Unlike the data-wrapped replies, its fields sit at top level. Only saveCount and
 * isFavorite can be changed after it is built.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Weather of one day with its recommended outfit (dpId) and the outfit's products.
 */
public class TodayWeatherEnt {
    private String weather;
    /**
     * Temperatures are strings. To show a range such as 12 to 20, the caller joins temMin and
     * temMax, and it must parse them for any comparison.
     */
    private String temMin;
    private String temMax;
    private String weatherImg;
    private String dpId;
    private String url;
    private String title;
    private String info;
    private String description;
    private String saveCount;
    private boolean isFavorite;
    /**
     * Null when unset. Each item also carries a description, which the outfit-detail item lacks.
     */
    private List<ItemsBean> items;

    public String getWeather() {
        return weather;
    }

    public String getTemMin() {
        return temMin;
    }

    public String getTemMax() {
        return temMax;
    }

    public String getWeatherImg() {
        return weatherImg;
    }

    public String getDpId() {
        return dpId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getDescription() {
        return description;
    }

    public String getSaveCount() {
        return saveCount;
    }

    /**
     * With setIsFavorite, this lets a favourite toggle update the object in place; a count of "5"
     * becomes "6" when adding.
     */
    public void setSaveCount(String saveCount) {
        this.saveCount = saveCount;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A product of the outfit; point_x/point_y place its tag on a 540 px wide image (0 = no tag).
     */
    public static class ItemsBean {
        private String item_id;
        private String title;
        private String description;
        private String pic_url;
        private String price;
        private String coupon_price;
        /**
         * At 720 px wide, point_x 135 maps to 135 * 720 / 540 = 180 px.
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

        public String getDescription() {
            return description;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPrice() {
            return price;
        }

        public String getCoupon_price() {
            return coupon_price;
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
