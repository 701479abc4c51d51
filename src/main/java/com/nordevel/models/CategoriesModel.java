/*
 * Category record of id, name and a filter list parsed from a JSON array string into FilterModel
 * objects.
 */
package com.nordevel.models;

import java.util.ArrayList;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoriesModel extends BaseModel {
	private final String TAG = "CategoriesModel";

	private String cate_id = null;
	private String name = null;

	private ArrayList<FilterModel> filters = null;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Lazily creates an empty list, so it never returns null; the returned list is the stored one,
	 * so additions to it persist.
	 */
	public ArrayList<FilterModel> getFilter() {
		if (filters == null) {
			filters = new ArrayList<FilterModel>();
		}
		return filters;
	}

	/**
	 * Replaces the list, then parses; on malformed JSON the error is logged and the elements
	 * parsed before it stay.
	 */
	public void setFilter(String filter) {
		filters = new ArrayList<FilterModel>();
		try {
			JSONArray listJson = new JSONArray(filter);
			for (int i = 0; i < listJson.length(); i++) {
				FilterModel filterModel = new FilterModel();
				filterModel.setDatas(listJson.getJSONObject(i));
				filters.add(filterModel);
			}
		}
		catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

}
