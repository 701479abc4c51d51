/*
 * Represents one photo post: who posted it, the image and comment, when it was made, how many
 * likes it has, and whether the viewer liked it. Every value is a string. The like flag has two
 * setters, one taking the raw string and one a boolean; both write the same field, so the last
 * call wins. member_id can be set but has no getter here.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * A photo post as the feed shows it. have_zan is "1" once the viewer has liked it.
 */
public class HaoKanMeModel extends BaseModel {
    private String haokanme_id;
    private String member_id;
    private String nick_name;
    private String head_pic;
    private String image;
    private String comment;
    private String create_time;
    /**
     * A string count; nothing in this class changes it when the like flag flips, so a screen that
     * shows a new like must parse and update it itself.
     */
    private String like_count;
    private String have_zan;

    public String getHaokanme_id() {
        return haokanme_id;
    }

    public void setHaokanme_id(String haokanme_id) {
        this.haokanme_id = haokanme_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getHave_zan() {
        return have_zan;
    }

    public void setHave_zan(String have_zan) {
        // Stores the string as given, so null or any value other than "1" reads as not liked, and
        // nothing is normalised to "0".
        this.have_zan = have_zan;
    }

    /**
     * Boolean form of the like flag: true is stored as "1", false as "0".
     */
    public void setHave_zan(boolean have_zan) {
        this.have_zan = have_zan ? "1" : "0";
    }
}
