// Stand-in for the channel sign-in and billing SDK's role bean.
package com.sqsdk.union.open.bean;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String roleProfession;
    private String roleBalance;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String serverId;
    private String serverName;
    private String extend;
    private String combat;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setCombat(String combat) {
        this.combat = combat;
    }
}
