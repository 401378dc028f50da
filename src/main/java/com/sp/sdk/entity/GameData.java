/*
 * Mutable role data the game passes to MasterAPI.setGameData. dataType picks the report endpoint
 * there, and serverid and roleid are also sent with payment pages. The fields are sent to the
 * server as query values.
 */
package com.sp.sdk.entity;

/**
 * 游戏角色数据,dataType: 1--进入游戏 2--创建角色 3--角色升级
 */
public class GameData {
    private String serverid;
    private String roleid;
    private String rolename;
    /**
     * Sent as role_level through String.valueOf, for example 12 becomes "12".
     */
    private int rolelevel;
    /**
     * Values outside 1 to 3 are stored by MasterAPI but not reported.
     */
    private int dataType;
    private String gameName;

    public String getServerid() { return serverid; }
    public void setServerid(String serverid) { this.serverid = serverid; }
    public String getRoleid() { return roleid; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getRolename() { return rolename; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public int getRolelevel() { return rolelevel; }
    public void setRolelevel(int rolelevel) { this.rolelevel = rolelevel; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
}
