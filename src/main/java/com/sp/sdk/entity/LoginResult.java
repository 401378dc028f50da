/*
 * Mutable login result that MasterAPI's page receiver fills from the JSON the login page posts,
 * then passes to SPCallback.onSuccess.
 */
package com.sp.sdk.entity;

/**
 * 登录结果
 */
public class LoginResult {
    private String username;
    /**
     * On success this value is also copied into Constant.sessionId.
     */
    private String sessionId;
    private String token;
    /**
     * The receiver does not set money, msg or status, so they keep their defaults of 0 or null.
     */
    private int money;
    private String timestamp;
    private String msg;
    private int status;
    /**
     * No setter or constructor assigns it, so isCodeLogin always returns false.
     */
    private boolean codeLogin;
    /**
     * True only when the page sends real_auth equal to 1.
     */
    private boolean realAuth;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isCodeLogin() { return codeLogin; }
    public boolean isRealAuth() { return realAuth; }
    public void setRealAuth(boolean realAuth) { this.realAuth = realAuth; }
}
