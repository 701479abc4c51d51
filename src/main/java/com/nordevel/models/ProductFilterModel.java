/*
 * Describes the groups of the product filter drawer: each DataBean is one group with its type key,
 * display name and list of CateDetailBean choices. A choice's selected flag is the state the
 * drawer changes. Collecting the chosen ids means walking every group's cateDetail, keeping the
 * choices whose flag is true, and grouping their ids under that group's cateType.
 */
package com.nordevel.models;

import java.util.List;

/**
 * Filter drawer groups; the list is the reply's data key. cateType is the key the chosen ids are
 * sent under.
 */
public class ProductFilterModel {
    private List<DataBean> data;

    /**
     * Named getFilterBeen rather than getData; returns the held list itself, null until filled.
     */
    public List<DataBean> getFilterBeen() {
        return data;
    }

    public static class DataBean {
        private String cateType;
        private String cateName;
        private List<CateDetailBean> cateDetail;

        public String getCateType() {
            return cateType;
        }

        public void setCateType(String cateType) {
            this.cateType = cateType;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public List<CateDetailBean> getCateDetail() {
            return cateDetail;
        }

        public void setCateDetail(List<CateDetailBean> cateDetail) {
            this.cateDetail = cateDetail;
        }

        public static class CateDetailBean {
            private String id;
            private String name;
            private String icon;
            /**
             * Starts false, so every choice starts unselected. Nothing here limits how many
             * choices in one group may be selected at once.
             */
            private boolean selected; // chosen in the drawer

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
