/*
 * Snapshot of the player's role that is passed to pay and submitGameRoleInfo: server id, role id,
 * role name and an integer level. All four are set once in the constructor and can only be read
 * afterwards.
 */
package com.oblelio.fusionsdk.entity;

/**
 * 描述: 游戏角色信息
 */
public class GameRoleInfo {
    private String serverID;
    private String roleID;
    private String roleName;
    private int roleLevel;

    public GameRoleInfo(String serverID, String roleID, String roleName, int roleLevel) {
        this.serverID = serverID;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
