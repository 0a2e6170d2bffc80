/*
 * A plain holder of the role and server ids; GameSDK.getRoleId and getServerId read it, so
 * setGameInfo has to come first.
 */
package generalClass;

/**
 * The role and zone a purchase is made for.
 */
public class GameInfo {
    private String roleId;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }
}
