package com.nordevel.entity;

import java.util.List;

import com.nordevel.models.ProductModel;

/**
 * Home product feed; the items go straight into the product adapters.
 */
public class HandpicEnt {
    /**
     * getData returns this list itself, handed to the adapters unchanged.
     */
    private List<ProductModel> data;

    public List<ProductModel> getData() {
        return data;
    }
}
