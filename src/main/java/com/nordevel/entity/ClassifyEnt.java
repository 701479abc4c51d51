/*
 * Wraps the style-picker reply in one data object holding two ClassifyItemModel lists. Callers
 * read getData() first, then either list.
 */
package com.nordevel.entity;

import java.util.List;

import com.nordevel.models.ClassifyItemModel;

/**
 * Style picker: the member's chosen styles and the other styles.
 */
public class ClassifyEnt {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Kept apart from style; this class neither merges the two lists nor drops items found in
         * both.
         */
        private List<ClassifyItemModel> memberStyle;
        private List<ClassifyItemModel> style;

        public List<ClassifyItemModel> getMemberStyle() {
            return memberStyle;
        }

        public List<ClassifyItemModel> getStyle() {
            return style;
        }
    }
}
