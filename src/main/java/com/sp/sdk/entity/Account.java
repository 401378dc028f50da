/*
 * Record of a saved account: username as key, plus password and numeric game id. AccountDao maps
 * it to the ACCOUNT table.
 */
package com.sp.sdk.entity;

/**
 * 登录过的账号(greenDAO实体,表 ACCOUNT)
 */
public class Account {
    private String username;
    private String password;
    private int gameId;

    public Account(String username, String password, int gameId) {
        this.username = username;
        this.password = password;
        this.gameId = gameId;
    }

    public String getUsername() { return username; }
    public String getPassword() { return password; }
    /**
     * Only password can change, and it is the only field the DAO refreshes on an existing entity.
     */
    public void setPassword(String password) { this.password = password; }
    public int getGameId() { return gameId; }
}
