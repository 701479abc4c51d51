/*
 * Holds the list of videos that follows the opened one. The outer class only hands out that list,
 * while each DataBean carries one video's fields with a getter and setter per field. Because
 * DataBean is Serializable, a whole entry, including the position the app keeps, can move between
 * screens as one object. Unset fields keep Java defaults: strings null, ints 0 and isFavorite
 * false, so an entry whose position was never set starts playback at 0.
 */
package com.nordevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Videos shown after the opened one.
 */
public class VideoListEntity {
    /**
     * Null until filled; getData returns this same list object, so callers must check for null
     * before iterating, and changes made to the returned list change this entity.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A video; Serializable because screens hand it over in an Intent.
     */
    public static class DataBean implements Serializable {
        /**
         * Fixed at 1 so both sides of a hand-over agree on the class version; changing the field
         * set while keeping old serialized data around can make deserialization fail.
         */
        private static final long serialVersionUID = 1L;

        private int dress_school_id;
        private String title;
        private String image;
        private String link; // video URL
        private String time;
        private String author;
        private String saveCount;
        /**
         * The accessors for this flag are named isIsFavorite and setIsFavorite, so callers must
         * use those names.
         */
        private boolean isFavorite;
        private String video_type;
        private String summary;
        /**
         * An int holds at most 2147483647 ms, about 24.8 days, far beyond any single video.
         */
        private int timePosition; // playback position in ms, kept by the app

        public int getDress_school_id() {
            return dress_school_id;
        }

        public void setDress_school_id(int dress_school_id) {
            this.dress_school_id = dress_school_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getSaveCount() {
            return saveCount;
        }

        public void setSaveCount(String saveCount) {
            this.saveCount = saveCount;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getTimePosition() {
            return timePosition;
        }

        public void setTimePosition(int timePosition) {
            this.timePosition = timePosition;
        }
    }
}
