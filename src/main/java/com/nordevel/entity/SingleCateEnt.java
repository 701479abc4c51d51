/*
 * Models the products-tab category tree in four levels. A class holds categories, a category holds
 * filter groups, and a group holds attribute items. Each nested level implements Serializable so a
 * whole class and its lists can be written out. The lists' concrete types must be serializable
 * too, as ArrayList is. The outer wrapper is not Serializable.
 */
package com.nordevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Category tree of the products tab: classes, their categories and the filters of each category.
 * Serializable because a class is handed to its fragment in the arguments bundle.
 */
public class SingleCateEnt {
    /**
     * Only the elements of this list can be serialized; the wrapper holding it cannot.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * A fixed version id that serialization checks when reading the object back. Nested types
         * repeat it because each is serialized on its own.
         */
        private static final long serialVersionUID = 1L;

        private String class_id;
        private String class_name;
        private List<CategoriesEntity> categories;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public List<CategoriesEntity> getCategories() {
            return categories;
        }

        public static class CategoriesEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Numeric text, so Integer.parseInt works on it; a non-numeric value would throw
             * NumberFormatException.
             */
            private String cate_id; // numeric
            private String name;
            private String cateimg;
            /**
             * Null when a category has no filters, so check before iterating.
             */
            private List<FilterEntity> filter;

            public String getCate_id() {
                return cate_id;
            }

            public String getName() {
                return name;
            }

            public String getCateimg() {
                return cateimg;
            }

            public List<FilterEntity> getFilter() {
                return filter;
            }

            /**
             * A filter group; type "price" holds the price ranges.
             */
            public static class FilterEntity implements Serializable {
                private static final long serialVersionUID = 1L;

                private String name;
                /**
                 * Compare with "price".equals(type) so that a null type does not throw.
                 */
                private String type;
                private List<ItemsEntity> items;

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public List<ItemsEntity> getItems() {
                    return items;
                }

                /**
                 * An id and display-name pair; both are strings.
                 */
                public static class ItemsEntity implements Serializable {
                    private static final long serialVersionUID = 1L;

                    private String attributeID;
                    private String attributeName;

                    public String getAttributeID() {
                        return attributeID;
                    }

                    public String getAttributeName() {
                        return attributeName;
                    }
                }
            }
        }
    }
}
