/*
 * Holds one feedback submission as two strings, the contact details and the feedback text, set and
 * read through plain accessors with no checks.
 */
package com.nordevel.models;

/**
 * 描述：意见反馈数据模型
 */
public class FeedbackModel {
    private String contact;                                 //联系方式
    private String feedBack;                                //意见内容

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }
}
