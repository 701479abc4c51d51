/*
 * Holds a list of photo-feed posts, each with an id, the poster's nickname and avatar, an image,
 * comment text, a time and a like count.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Photo feed posts.
 */
public class HaoKanEnt {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String hkId;
        private String nickName;
        private String headImg;
        private String image;
        private String comment;
        private String time;
        /**
         * A string with no setter, so after a like the caller must parse it and keep the new count
         * elsewhere.
         */
        private String likeCount;
        private boolean isZan; // whether the viewer has liked it

        public String getHkId() {
            return hkId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getImage() {
            return image;
        }

        public String getComment() {
            return comment;
        }

        public String getTime() {
            return time;
        }

        public String getLikeCount() {
            return likeCount;
        }

        /**
         * The getter is isIsZan(), not isZan(); a missing flag reads false.
         */
        public boolean isIsZan() {
            return isZan;
        }
    }
}
