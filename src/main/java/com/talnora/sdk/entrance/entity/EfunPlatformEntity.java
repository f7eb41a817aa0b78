/*
 * Holds the six values that the floating platform button appends to the platform URL when tapped.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The player and role that the floating platform opens its page for.
 */
public class EfunPlatformEntity {
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;

    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName,
                              String roleLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
    }

    /** The values as query parameters, in the constructor's order. */
    public String[][] toParams() {
        // Unlike EfunCustomerServiceEntity, there is no creditId or vipLevel here. The order set
        // here is the order the parameters appear in the query.
        return new String[][]{{"userId", userId}, {"serverCode", serverCode}, {"roleId", roleId},
                {"roleName", roleName}, {"roleLevel", roleLevel}, {"remark", remark}};
    }
}
