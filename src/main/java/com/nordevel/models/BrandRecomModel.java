/*
 * Recommended-brand record: plain string fields for name, id, order, image, description, price and
 * age, plus a tag list that setTags builds from a JSON array string by filling one TagModel per
 * element object through the inherited setDatas.
 */
package com.nordevel.models;

import java.util.ArrayList;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class BrandRecomModel extends BaseModel {
	private final String TAG = "BrandRecomModel";

	private String brand_name;

	private String brand_id;

	private String order;

	private String brand_image;
	
	private String brand_desc;
	
	private String brand_price;
	
	private String brand_age;

	/**
	 * Null until setTagList or setTags runs; setTagList stores the given list itself, so later
	 * changes to that list show here.
	 */
	private ArrayList<TagModel> tagList;

	public String getBrand_desc() {
		return brand_desc;
	}
	public void setBrand_desc(String brand_desc) {
		this.brand_desc = brand_desc;
	}
	public String getBrand_price() {
		return brand_price;
	}
	public void setBrand_price(String brand_price) {
		this.brand_price = brand_price;
	}
	public String getBrand_age() {
		return brand_age;
	}
	public void setBrand_age(String brand_age) {
		this.brand_age = brand_age;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getBrand_image() {
		return brand_image;
	}
	public void setBrand_image(String brand_image) {
		this.brand_image = brand_image;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public ArrayList<TagModel> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<TagModel> tagList) {
		this.tagList = tagList;
	}

	/**
	 * Always replaces the list first, then parses; malformed JSON is only logged, leaving the
	 * elements parsed before the error, so a non-array string yields an empty list.
	 */
	public void setTags(String tags) {
		tagList = new ArrayList<>();
		try {
			JSONArray datasJson = new JSONArray(tags);
			for (int i = 0; i < datasJson.length(); i++) {
				TagModel tagModel = new TagModel();
				tagModel.setDatas(datasJson.getJSONObject(i));
				tagList.add(tagModel);
			}
		}
		catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}


	public String getBrand_name() {
		return brand_name;
	}


	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
}
