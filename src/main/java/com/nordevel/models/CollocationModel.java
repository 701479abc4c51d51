/*
 * Collocation record holding two overlapping field sets, snake_case ones and camelCase alternates,
 * each filled by its own setters. Four getters bridge them by falling back on null: collocation_id
 * to id, big_image to image, info to title and collocation_type to constitute. Single items and
 * tags are parsed from JSON array strings into ProductModel and nested Tag objects. Favourite
 * state is kept twice, as the string behind isFavorite() and the boolean behind isFavorite2().
 */
package com.nordevel.models;

import java.util.ArrayList;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搭配
 * 
 */
public class CollocationModel extends BaseModel {
	private final String TAG = "CollocationModel";

	/**
	 * 搭配id
	 */
	private String collocation_id = null;
	/**
	 * 搭配图片
	 */
	private String big_image = null;
	/**
	 * 搭配的描述
	 */
	private String info = null;
	/**
	 * 搭配类型
	 */
	private String collocation_type = null;
	/**
	 * 搭配图片宽
	 */
	private String width = null;
	/**
	 * 搭配图片高
	 */
	private String height = null;
	/**
	 * 搭配的收藏数
	 */
	private String saveCount = null;
	/**
	 * 长描述
	 */
	private String long_info = null;
	/**
	 * 单品信息
	 */
	private ArrayList<ProductModel> singleItems = null;
	/**
	 * 搭配的标签列表
	 */
	private ArrayList<Tag> tags = null;
	/**
	 * 收藏与否
	 */
	private String is_favorite = null;



	/**
	 * Returned by getInfo when info is null.
	 */
	private String title;
	
	private String type;
	
	private String style;
	
	private String singleId;
	
	/**
	 * Returned by getBig_image when big_image is null.
	 */
	private String image;
	
	private String detail;

	private String status;

	private String bigSize;

	private String imgWidth;

	private String collocationType;

	/**
	 * Returned by getCollocation_id when collocation_id is null.
	 */
	private String id;

	/**
	 * Returned by getCollocation_type when collocation_type is null.
	 */
	private String constitute;
	
	private String smallIcons;

	public String getSmallIcons() {
		return smallIcons;
	}

	public void setSmallIcons(String smallIcons) {
		this.smallIcons = smallIcons;
	}

	/**
	 * Reads the boolean flag, which defaults to false; isFavorite() instead returns the
	 * is_favorite string, so the two can disagree.
	 */
	public boolean isFavorite2() {
		return isFavorite;
	}

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

	/**
	 * 登录与否收藏
	 */
	private boolean isFavorite;

	public String getConstitute() {
		return constitute;
	}

	public void setConstitute(String constitute) {
		this.constitute = constitute;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBigSize() {
		return bigSize;
	}

	public void setBigSize(String bigSize) {
		this.bigSize = bigSize;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getCollocationType() {
		return collocationType;
	}

	public void setCollocationType(String collocationType) {
		this.collocationType = collocationType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getSingleId() {
		return singleId;
	}

	public void setSingleId(String singleId) {
		this.singleId = singleId;
	}

	public String getOccasionWear() {
		return occasionWear;
	}

	public void setOccasionWear(String occasionWear) {
		this.occasionWear = occasionWear;
	}

	public String getSuitTemperature() {
		return suitTemperature;
	}

	public void setSuitTemperature(String suitTemperature) {
		this.suitTemperature = suitTemperature;
	}

	public String getRolePlay() {
		return rolePlay;
	}

	public void setRolePlay(String rolePlay) {
		this.rolePlay = rolePlay;
	}

	public String getSeasonCollocation() {
		return seasonCollocation;
	}

	public void setSeasonCollocation(String seasonCollocation) {
		this.seasonCollocation = seasonCollocation;
	}

	public String getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}

	private String occasionWear;
	
	private String suitTemperature;
	
	private String rolePlay;
	
	private String seasonCollocation;
	
	/**
	 * Pairs with imgWidth; neither falls back to, or from, the width and height fields.
	 */
	private String imgHeight;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCollocation_id() {
		// Fallback happens only on null: collocation_id null and id "88" gives "88", an empty
		// collocation_id is returned as is, and both null gives null.
		return collocation_id == null ? getId():collocation_id;
	}

	public void setCollocation_id(String collocation_id) {
		this.collocation_id = collocation_id;
	}

	public String getBig_image() {
		// Same null-only fallback, here to image.
		return big_image == null ? getImage():big_image;
	}

	public void setBig_image(String big_image) {
		this.big_image = big_image;
	}

	public String getInfo() {
		// Same null-only fallback, here to title.
		return info == null ? getTitle():info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCollocation_type() {
		// Same null-only fallback, here to constitute.
		return collocation_type == null ? getConstitute() : collocation_type;
	}

	public void setCollocation_type(String collocation_type) {
		this.collocation_type = collocation_type;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getSaveCount() {
		return saveCount;
	}

	public void setSaveCount(String saveCount) {
		this.saveCount = saveCount;
	}

	public String getLong_info() {
		return long_info;
	}

	public void setLong_info(String long_info) {
		this.long_info = long_info;
	}

	public ArrayList<ProductModel> getSingleItems() {
		return singleItems;
	}

	/**
	 * Stores the given list by reference; with the String overload below, a bare null argument is
	 * ambiguous and does not compile, so it must be cast.
	 */
	public void setSingleItems(ArrayList<ProductModel> singleItems) {
		this.singleItems = singleItems;
	}

	/**
	 * Replaces the list before parsing a JSON array of objects into ProductModel items; a JSON
	 * error is logged and leaves the items parsed so far.
	 */
	public void setSingleItems(String singleItems) {
		this.singleItems = new ArrayList<ProductModel>();
		try {
			JSONArray listJson = new JSONArray(singleItems);
			for (int i = 0; i < listJson.length(); i++) {
				ProductModel productModel = new ProductModel();
				productModel.setDatas(listJson.getJSONObject(i));
				this.singleItems.add(productModel);
			}
		}
		catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	public ArrayList<Tag> getTags() {
		return tags;
	}

	/**
	 * As with setSingleItems, a bare null argument is ambiguous between the two overloads.
	 */
	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * Replaces the list, then fills one Tag per array element; on a JSON error it logs and keeps
	 * the tags parsed so far.
	 */
	public void setTags(String tags) {
		this.tags = new ArrayList<Tag>();
		try {
			JSONArray listJson = new JSONArray(tags);
			for (int i = 0; i < listJson.length(); i++) {
				Tag tag = new Tag();
				tag.setDatas(listJson.getJSONObject(i));
				this.tags.add(tag);
			}
		}
		catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	/**
	 * Returns the raw is_favorite string, null until setIs_favorite runs, despite the
	 * boolean-style name; the boolean flag is read through isFavorite2.
	 */
	public String isFavorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	/**
	 * Tag entry with id and name strings, each filled from one element object by setDatas in
	 * setTags.
	 */
	public static class Tag extends BaseModel {
		private String tagId = null;
		private String tagName = null;

		public String getTagId() {
			return tagId;
		}

		public void setTagId(String tagId) {
			this.tagId = tagId;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
	}

}
