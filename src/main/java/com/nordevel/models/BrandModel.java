/*
 * Brand record of id, store, name, first-character and order strings, each null until set. It
 * extends BaseModel, and sibling models fill such subclasses by passing one JSONObject to the
 * inherited setDatas.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

public class BrandModel extends BaseModel {

	private String brand_id = null;
	private String brand_store = null;
	private String brand_name = null;
	/**
	 * Stored as a String, so nothing limits it to one character.
	 */
	private String first_char = null;

	private String order = null;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_store() {
		return brand_store;
	}

	public void setBrand_store(String brand_store) {
		this.brand_store = brand_store;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getFirst_char() {
		return first_char;
	}

	public void setFirst_char(String first_char) {
		this.first_char = first_char;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
