/*
 * Carries a login or bind result from LoginActivity to OnEfunLoginListener as a Serializable
 * Intent extra, which EfunSDK.onActivityResult reads back with getSerializableExtra.
 */
package com.talnora.platform.login.comm.bean;

import java.io.Serializable;

/**
 * The result of a login or bind, handed from the login screen to the login listener.
 */
public class LoginParameters implements Serializable {
    /**
     * Every field must stay Serializable for the Intent extra to work, and any String left unset
     * arrives as null.
     */
    private String code;
    private String message;
    private String userId;
    private String sign;
    /**
     * Defaults to 0 and stays 0 unless the login screen sets it.
     */
    private long timestamp;
    private String loginType;
    private String userIconUrl;
    private String thirdPlateId;
    /**
     * Defaults to 0 when never set, so an unset status reads the same as an explicit 0.
     */
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
