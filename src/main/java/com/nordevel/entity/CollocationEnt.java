package com.nordevel.entity;

import java.util.List;

import com.nordevel.models.CollocationModel;

/**
 * Outfit list; the adapters take the items as CollocationModel.
 */
public class CollocationEnt {
    /**
     * getData returns this list itself, so adapters holding it see any change.
     */
    private List<CollocationModel> data;

    public List<CollocationModel> getData() {
        return data;
    }
}
