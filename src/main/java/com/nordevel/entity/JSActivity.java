package com.nordevel.entity;

/**
 * Share request a web page sends through the JS bridge (plain JSON, not wrapped in data).
 */
public class JSActivity {
    private String action; // share_weixin_moments_msg, share_weibo_msg, share_qq_msg, ...
    /**
     * Any key the page leaves out stays null; check action before sharing and allow a missing
     * title, picture or description.
     */
    private String title;
    private String page_url;
    private String pic_url;
    private String description;
    private String js_share_callback; // JS function called with the share result

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getPage_url() {
        return page_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getDescription() {
        return description;
    }

    public String getJs_share_callback() {
        return js_share_callback;
    }
}
