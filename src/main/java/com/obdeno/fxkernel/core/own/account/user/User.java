/*
 * Plain mutable holder for one account's id, name, token, password and phone. UserUtils saves it
 * as JSON in both the login record and the last-login slot, and matches records by userName.
 */
package com.obdeno.fxkernel.core.own.account.user;

/**
 * 登录过的用户
 */
public class User {
    private String userId;
    private String userName;
    private String userToken;
    /**
     * Written into the stored JSON exactly as set. updateSDKUserPwd replaces it after a password
     * change.
     */
    private String userPwd;
    private String userPhone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
