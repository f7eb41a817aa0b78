/*
 * Holds a login answer's fields as strings with getters only; with no setters or constructor, they
 * can be filled only reflectively, as a JSON mapper does.
 */
package com.talnora.tc.network.been;

/**
 * The account server's answer to an account login.
 */
public class LoginResponse {
    private String code;
    private String message;
    private String userid;
    private String sign;
    private String timestamp;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
