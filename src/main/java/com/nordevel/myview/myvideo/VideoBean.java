package com.nordevel.myview.myvideo;

import com.nordevel.entity.VideoListEntity;

/**
 * A video handed to the players: its URL is the link of the video entry, so the full-screen player,
 * which reads a VideoListEntity.DataBean, can take it as it is.
 */
public class VideoBean extends VideoListEntity.DataBean {
    /**
     * The URL is stored through setLink here and in setUrl, so both always write the same field.
     */
    public VideoBean(String url) {
        setLink(url);
    }

    public void setUrl(String url) {
        setLink(url);
    }
}
