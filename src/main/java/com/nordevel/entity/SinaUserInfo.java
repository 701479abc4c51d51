package com.nordevel.entity;

/**
 * Weibo user profile returned by the Weibo login (plain JSON).
 */
public class SinaUserInfo {
    /**
     * Plain JSON, so these keys sit at the top level, not under data.
     */
    private String id;
    private String name;
    private String avatar_hd; // large avatar URL

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_hd() {
        return avatar_hd;
    }
}
