/*
 * Holds the player and role fields that EfunSDK.efunCustomerService appends to the
 * customer-service URL.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The player and role that EfunSDK.efunCustomerService opens the customer-service page for.
 */
public class EfunCustomerServiceEntity {
    private final String userId;
    private final String serverCode;
    private final String creditId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String vipLevel;
    private final String remark;

    public EfunCustomerServiceEntity(String userId, String serverCode, String creditId, String roleId,
                                     String roleName, String roleLevel, String vipLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.creditId = creditId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.remark = remark;
    }

    /** The values as query parameters, in the constructor's order. */
    public String[][] toParams() {
        // Each inner array is a key and a value, which openPage reads as param[0] and param[1].
        // For example, userId "7" and roleId "R1" add userId=7, then serverCode and creditId, then
        // roleId=R1. The keys are fixed strings, so renaming a field doesn't change the URL.
        return new String[][]{{"userId", userId}, {"serverCode", serverCode}, {"creditId", creditId},
                {"roleId", roleId}, {"roleName", roleName}, {"roleLevel", roleLevel},
                {"vipLevel", vipLevel}, {"remark", remark}};
    }
}
