/*
 * Carries one product for display: identity, title, picture, prices, save count, favourite flag, a
 * type code, a shop item id, the tag's position and title on an outfit image, and descriptive
 * attributes. Prices and counts are strings, shown as given and needing parsing for any
 * arithmetic. description and the five attributes brand, material, style, color and season have
 * getters only, so nothing in this class sets them.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * A product as the lists, grids and outfit detail show it. type 0 is a product, 2 a Weibo pick, 3 a
 * toiletries product; point_x/point_y place its tag on an outfit image (0 = no tag).
 */
public class ProductModel extends BaseModel {
    private String _id;
    private String title;
    private String pic_url;
    private String price;
    private String coupon_price;
    private String saveCount;
    private boolean isFavorite;
    /**
     * Defaults to 0, so a model whose type is never set counts as a plain product, not a Weibo
     * pick or a toiletries product.
     */
    private int type;
    private String num_iid; // shop item id
    private String description;
    /**
     * Both coordinates start at 0, so a model whose point is never set counts as having no tag;
     * setting only one of them leaves the other at 0.
     */
    private int point_x;
    private int point_y;
    private String point_title;
    private String brand;
    private String material;
    private String style;
    private String color;
    private String season;

    /**
     * The getter and setter keep the leading underscore of the field name.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(String saveCount) {
        this.saveCount = saveCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getDescription() {
        return description;
    }

    public int getPoint_x() {
        return point_x;
    }

    public void setPoint_x(int point_x) {
        this.point_x = point_x;
    }

    public int getPoint_y() {
        return point_y;
    }

    public void setPoint_y(int point_y) {
        this.point_y = point_y;
    }

    public String getPoint_title() {
        return point_title;
    }

    public void setPoint_title(String point_title) {
        this.point_title = point_title;
    }

    public String getBrand() {
        return brand;
    }

    public String getMaterial() {
        return material;
    }

    public String getStyle() {
        return style;
    }

    public String getColor() {
        return color;
    }

    public String getSeason() {
        return season;
    }
}
