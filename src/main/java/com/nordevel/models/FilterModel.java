package com.nordevel.models;

import java.util.ArrayList;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A filter group of the products filter popup (type "price" for the price ranges) and the item
 * chosen in it.
 */
public class FilterModel extends BaseModel {
    private String name;
    private String type;
    private ArrayList<FilterItemModel> items;
    private FilterItemModel selectItemModel; // null until an item is chosen

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FilterItemModel> getItems() {
        return items;
    }

    public FilterItemModel getSelectItemModel() {
        return selectItemModel;
    }

    public void setSelectItemModel(FilterItemModel selectItemModel) {
        this.selectItemModel = selectItemModel;
    }

    public void setItems(ArrayList<FilterItemModel> items) {
        // Stores the given list itself, null included, so later changes to that list show here.
        this.items = items;
    }

    /**
     * Parses a JSON array of items; entries before a parse error are kept and the error is logged.
     */
    public void setItems(String items) {
        // Replaced before parsing, so a string that fails to parse leaves an empty list rather
        // than the old items or null.
        this.items = new ArrayList<FilterItemModel>();
        try {
            JSONArray listJson = new JSONArray(items);
            for (int i = 0; i < listJson.length(); i++) {
                FilterItemModel itemModel = new FilterItemModel();
                // getJSONObject throws JSONException for an entry that is not an object, which
                // ends the loop. For "[{..},{..},5]" the first two items are kept.
                itemModel.setDatas(listJson.getJSONObject(i));
                this.items.add(itemModel);
            }
        } catch (JSONException e) {
            // The error is only logged. Callers get no signal and must check items.size()
            // themselves.
            LogUtil.e("FilterModel", e.getMessage());
        }
    }

    /**
     * One choice of a group; type is copied from its group when shown.
     */
    public static class FilterItemModel extends BaseModel {
        private String attributeID;
        private String attributeName;
        private String type;

        public String getAttributeID() {
            return attributeID;
        }

        public void setAttributeID(String attributeID) {
            this.attributeID = attributeID;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
