package com.nordevel.models;

/**
 * Login reply: the member is the data object.
 */
public class UserInfo {
    private UserModel data;

    /**
     * null until filled, so check it before reading the member.
     */
    public UserModel getData() {
        return data;
    }
}
