/*
 * Holds a condition's class ID and name plus two lists that are built from JSON array text, one
 * CategoriesModel or FilterModel per array element, each filled through its setDatas. Both list
 * setters build a new list on every call. getFilter creates an empty list on demand, while
 * getCategories returns null until setCategories has run.
 */
package com.nordevel.models;

import java.util.ArrayList;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ConditionModel extends BaseModel{
    private final String TAG = "ConditionModel";
    private String classID = null;
    private String name = null;
    private ArrayList<CategoriesModel> categories = null;
    private ArrayList<FilterModel> filters = null;

    public ConditionModel() {
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CategoriesModel> getCategories() {
        return categories;
    }

    /**
     * The list is replaced before parsing, so a parse error is only logged and the list keeps
     * whatever was added before the failure: if the second element is not an object, only the
     * first remains.
     */
    public void setCategories(String categories) {
        this.categories = new ArrayList<>();
        JSONArray listJson;
        try {
            listJson = new JSONArray(categories);
            for (int i = 0; i < listJson.length(); i++) {
                CategoriesModel categoriesModel = new CategoriesModel();
                categoriesModel.setDatas(listJson.getJSONObject(i));
                this.categories.add(categoriesModel);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Created lazily so callers get an empty list rather than null when setFilter has not been
     * called.
     */
    public ArrayList<FilterModel> getFilter() {
        if (filters == null){
            filters = new ArrayList<>();
        }
        return filters;
    }

    /**
     * Follows the same rules as setCategories: the list is replaced on each call, and elements
     * parsed before a JSON error are kept.
     */
    public void setFilter(String filter) {
        filters = new ArrayList<>();
        JSONArray listJson;
        try {
            listJson = new JSONArray(filter);
            for (int i = 0; i < listJson.length(); i++) {
                FilterModel filterModel = new FilterModel();
                filterModel.setDatas(listJson.getJSONObject(i));
                filters.add(filterModel);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

}
