/*
 * Unlike the reply classes, it has setters only. Callers fill a row field by field, and this class
 * has no getter to read a field back.
 */
package com.nordevel.entity;

/**
 * A product shown in the hot goods row.
 */
public class HotGoodsEnt {
    /**
     * Each field stays null until its setter is called.
     */
    private String title;
    private String pic_url;
    private String price;
    private String coupon_price;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }
}
