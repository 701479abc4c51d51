/*
 * Holds a product's comment list under comments; each entry is a name and content pair.
 */
package com.nordevel.entity;

import java.util.List;

/**
 * Buyer comments of a product.
 */
public class CommentEnt {
    /**
     * Null when unset, and no setter exists to fill it in code.
     */
    private List<CommentsEntity> comments;

    public List<CommentsEntity> getComments() {
        return comments;
    }

    public static class CommentsEntity {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
