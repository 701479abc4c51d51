package com.nordevel.entity;

/**
 * Favourite count of a school article or video and whether the member has it.
 */
public class SchoolSaveCountEnt {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * An int, like SchoolDressEnt's saveCount, so no parsing is needed to show it there.
         */
        private int newSaveCount;
        private boolean isFavorite;

        public int getNewSaveCount() {
            return newSaveCount;
        }

        public boolean isFavorite() {
            return isFavorite;
        }
    }
}
