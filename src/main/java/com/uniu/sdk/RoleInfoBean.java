/*
 * Immutable snapshot of one role event that the game builds and UniuPlatform.submitExtraData hands
 * to the user plug-in. UniuUserAdapter's default only logs the event code.
 */
package com.uniu.sdk;

/**
 * The role data the game submits; event tells what happened to the role.
 */
public class RoleInfoBean {
    /**
     * UniuUserAdapter.submitExtraData reads it for its log line; the caller decides which values
     * it can take.
     */
    private final int event;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    /**
     * A long, so a millisecond timestamp fits; the value is passed along unchanged.
     */
    private final long createRoleTime;
    private final String serverId;
    private final String serverName;

    /**
     * Takes the values as given, with no checks: null strings and any numbers are kept as they
     * are.
     */
    public RoleInfoBean(int event, String roleId, String roleName, int roleLevel, long createRoleTime,
                        String serverId, String serverName) {
        this.event = event;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.createRoleTime = createRoleTime;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public int getEvent() {
        return event;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
