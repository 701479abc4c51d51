/*
 * Wraps the saved profile in data. Every value, numbers included, is a string, so callers parse
 * before use.
 */
package com.nordevel.entity;

/**
 * The member's saved body profile (height in metres, mark = BMI, style = comma-separated ids).
 */
public class PrivateEnt {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String age;
        /**
         * BMI is weight over height squared. With height 1.70 and weight 63 kg, mark is about 63 /
         * 2.89 = 21.8.
         */
        private String height;
        private String weight;
        private String mark;
        /**
         * Split on commas: "2,5" gives ids 2 and 5 with split(","). Null when unset, so check
         * before splitting.
         */
        private String style;
        private String faceType;
        private String bodyType;
        private String skinType;

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getMark() {
            return mark;
        }

        public String getStyle() {
            return style;
        }

        public String getFaceType() {
            return faceType;
        }

        public String getBodyType() {
            return bodyType;
        }

        public String getSkinType() {
            return skinType;
        }
    }
}
