/*
 * A mutable set of inputs shared by all IEfunInvite steps. The class requires nothing itself: each
 * field stays null or 0 until its setter runs, and the steps read whichever fields they need.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInviteCallBack;

import java.util.List;

/**
 * What the caller of an IEfunInvite gives: the player and role, the icon size to authorize with,
 * the page to fetch, the friends to invite, and the callback that gets every result.
 */
public class EfunInvitationEntity {
    /**
     * Receives every step's result, so it must be set before any step that reports.
     */
    private EfunInviteCallBack efunInviteCallBack;
    private String userId;
    private String roleId;
    private String roleName;
    private String serverCode;
    /**
     * The ints default to 0, so an icon size left unset reads as 0 by 0.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * 0 when unset.
     */
    private int limit;
    private String pageUrl;
    /**
     * The list is stored as given rather than copied, so later changes to it are seen by whichever
     * step reads it.
     */
    private List<String> friendsIds;
    /**
     * Free text; nothing here checks its length or content.
     */
    private String inviteTitle;
    private String inviteMessage;

    public EfunInviteCallBack getEfunInviteCallBack() {
        return efunInviteCallBack;
    }

    public void setEfunInviteCallBack(EfunInviteCallBack efunInviteCallBack) {
        this.efunInviteCallBack = efunInviteCallBack;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public List<String> getFriendsIds() {
        // Returns the stored list itself, or null when none was set.
        return friendsIds;
    }

    public void setFriendsIds(List<String> friendsIds) {
        // Passing null clears the list.
        this.friendsIds = friendsIds;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }
}
