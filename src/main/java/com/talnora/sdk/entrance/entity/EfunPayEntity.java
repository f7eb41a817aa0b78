/*
 * An immutable purchase: all eleven values are fixed by the constructor and only read afterwards.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * One purchase for EfunSDK.efunPay, with its values in the constructor's order.
 */
public class EfunPayEntity {
    /**
     * Stored for callers; efunPay itself reads only productId, roleId, roleName and the callback.
     */
    private final EfunPayType payType;
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    /**
     * Passed to PlayBilling.purchase and echoed in the callback Bundle under productId.
     */
    private final String productId;
    private final String creditId;
    private final String payWords;
    /**
     * efunPay calls this without a null check, so it must be set.
     */
    private final EfunPayCallBack efunPayCallBack;

    /**
     * Many parameters are adjacent Strings, so swapping two still compiles. Keep this order:
     * userId, serverCode, roleId, roleName, roleLevel, remark, productId, creditId, payWords.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId,
                         String roleName, String roleLevel, String remark, String productId,
                         String creditId, String payWords, EfunPayCallBack efunPayCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.creditId = creditId;
        this.payWords = payWords;
        this.efunPayCallBack = efunPayCallBack;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }

    public String getCreditId() {
        return creditId;
    }

    public String getPayWords() {
        return payWords;
    }

    public EfunPayCallBack getEfunPayCallBack() {
        return efunPayCallBack;
    }
}
