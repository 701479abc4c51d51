package com.nordevel.entity;

import java.util.List;

import com.nordevel.models.ClassifyItemModel;

/**
 * Outfit style catalogue; classify_id is compared as a string with the member's style ids.
 */
public class ClassifyListEnt {
    /**
     * Null until set; same item type as the style picker's lists.
     */
    private List<ClassifyItemModel> data;

    public List<ClassifyItemModel> getData() {
        return data;
    }
}
