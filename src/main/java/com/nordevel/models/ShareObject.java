/*
 * Bundles one share request: text parts (title, content and description), an image URL, a target
 * link and the destination as an int code. Every value is stored as given, with no checks.
 */
package com.nordevel.models;

/**
 * What to share and where: shareType 1 QQ, 2 QZone, 3 Weibo, 4 WeChat friend, 5 WeChat moments.
 */
public class ShareObject {
    private String title;
    private String content;
    private String description;
    private String imageUrl;
    private String targetUrl;
    /**
     * Defaults to 0, which is none of the five listed destinations, so an object whose type was
     * never set names no target; values outside 1 to 5 are stored unchanged.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
