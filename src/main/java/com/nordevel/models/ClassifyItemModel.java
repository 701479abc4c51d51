/*
 * First-level classification item with id, name and icon strings; its second-level menus are
 * instances of this same class, each filled from one JSON object of an array string through the
 * inherited setDatas.
 */
package com.nordevel.models;

import java.util.ArrayList;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一级分类
 * @Package com.nordevel.models
 *
 */
public class ClassifyItemModel extends BaseModel {
	private final String TAG = "ClassifyItemModel";

	private String classify_id = null;
	private String classify_name = null;
	private String classify_icon = null;

	private ArrayList<ClassifyItemModel> secondMenus = null;

	public String getClassify_id() {
		return classify_id;
	}

	public void setClassify_id(String classify_id) {
		this.classify_id = classify_id;
	}

	public String getClassify_name() {
		return classify_name;
	}

	public void setClassify_name(String classify_name) {
		this.classify_name = classify_name;
	}

	public String getClassify_icon() {
		return classify_icon;
	}

	public void setClassify_icon(String classify_icon) {
		this.classify_icon = classify_icon;
	}

	/**
	 * Returns null until setSecondMenu runs, unlike CategoriesModel.getFilter, so callers must
	 * check.
	 */
	public ArrayList<ClassifyItemModel> getSecondMenus() {
		return secondMenus;
	}

	/**
	 * Replaces the menu list before parsing; a JSON error is logged and keeps only the items
	 * parsed before it, so an array whose second element is not an object yields one item.
	 */
	public void setSecondMenu(String secondMenu) {
		secondMenus = new ArrayList<ClassifyItemModel>();
		try {
			JSONArray listJson = new JSONArray(secondMenu);
			for (int i = 0; i < listJson.length(); i++) {
				ClassifyItemModel classifyItemModel = new ClassifyItemModel();
				classifyItemModel.setDatas(listJson.getJSONObject(i));
				secondMenus.add(classifyItemModel);
			}
		}
		catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}


}
