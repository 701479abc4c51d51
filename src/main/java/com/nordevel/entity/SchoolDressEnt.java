/*
 * Holds a list of dress-school entries. Each is an article or a video with ids, title, image,
 * link, counters, summary, time, author, video type and detail.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Dress-school articles and videos (an empty link means an article, otherwise the video URL).
 */
public class SchoolDressEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        /**
         * For example, id 12 with dress_school_id 0 gives 12; id 12 with dress_school_id 7 gives
         * 7.
         */
        private int dress_school_id; // 0 means: use id
        private String title;
        private String image;
        /**
         * Check for null before isEmpty(): an unset link is null, and calling isEmpty() on it
         * throws.
         */
        private String link;
        private int count; // read/play count
        /**
         * A string of seconds, so "125" parses to 2 min 5 s for display.
         */
        private String video_time; // duration in seconds
        /**
         * An int here, while most other favourite counts are strings.
         */
        private int saveCount;
        private boolean isFavorite;
        private String summary;
        private String time;
        private String author;
        private String video_type;
        private String detail;

        public int getId() {
            return id;
        }

        public int getDress_school_id() {
            return dress_school_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public int getCount() {
            return count;
        }

        /**
         * count is the only field with a setter, so a read or play can be counted locally without
         * replacing the entry.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public String getVideo_time() {
            return video_time;
        }

        public int getSaveCount() {
            return saveCount;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public String getSummary() {
            return summary;
        }

        public String getTime() {
            return time;
        }

        public String getAuthor() {
            return author;
        }

        public String getVideo_type() {
            return video_type;
        }

        public String getDetail() {
            return detail;
        }
    }
}
