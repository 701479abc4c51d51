/*
 * Holds the member's profile and session data: ids, member type and login status, token, name,
 * icon, phone, the body-profile flag, the third-party login source and open id, and the bound
 * accounts, plus login fields the app keeps itself. Every flag is a string code compared as text,
 * not a number or boolean. phone, sourceOpenId, imSource and accounts have getters only, so they
 * change only through whatever fills the object.
 */
package com.nordevel.models;

import java.util.List;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * The logged-in member. imSource: "1" WeChat, "2" QQ, "3" Weibo; isPrivateOrder "1" when a body
 * profile exists. loginName, psw (MD5) and userName are set by the app.
 */
public class UserModel extends BaseModel {
    private String member_id;
    private String member_type;
    private String login_status;
    private String token;
    private String nickName;
    private String userIcon;
    private String phone;
    private String isPrivateOrder;
    private String sourceOpenId;
    private String imSource;
    /**
     * Returned as held, null until filled; finding the phone account means scanning for an entry
     * whose member_type is "1".
     */
    private List<AccountsBean> accounts;
    private String loginName;
    /**
     * The setter stores exactly what it is given and hashes nothing, so the caller must pass the
     * digest, not the plain password.
     */
    private String psw;
    private String userName;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getLogin_status() {
        return login_status;
    }

    public void setLogin_status(String login_status) {
        this.login_status = login_status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Compare as "1".equals(getIsPrivateOrder()) so that a null flag reads as no profile instead
     * of throwing.
     */
    public String getIsPrivateOrder() {
        return isPrivateOrder;
    }

    public void setIsPrivateOrder(String isPrivateOrder) {
        this.isPrivateOrder = isPrivateOrder;
    }

    public String getSourceOpenId() {
        return sourceOpenId;
    }

    public String getImSource() {
        return imSource;
    }

    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    /**
     * userName can be set but has no getter in this class.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * An account bound to the member: member_type "1" is the phone account.
     */
    public static class AccountsBean {
        /**
         * The account's own member type, separate from the member's field of the same name;
         * imSource is the only field of an account with a setter.
         */
        private String member_type;
        private String phone;
        private String imSource;
        private String sourceOpenId;

        public String getMember_type() {
            return member_type;
        }

        public String getPhone() {
            return phone;
        }

        public String getImSource() {
            return imSource;
        }

        public void setImSource(String imSource) {
            this.imSource = imSource;
        }

        public String getSourceOpenId() {
            return sourceOpenId;
        }
    }
}
