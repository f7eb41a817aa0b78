/*
 * Each step reads what it needs from one EfunInvitationEntity and reports through that entity's
 * EfunInviteCallBack, so one entity can carry a caller through authorizing, fetching friends and
 * inviting.
 */
package com.talnora.interfaces.feature.invite;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

/**
 * Inviting friends through a social service. Results go to the entity's EfunInviteCallBack.
 */
public interface IEfunInvite {
    void invite(Activity activity, EfunInvitationEntity entity);

    void authorizeLogin(Activity activity, EfunInvitationEntity entity);

    void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity);

    void fetchInvitableFriends(Activity activity, EfunInvitationEntity entity);

    void inviteFriends(Activity activity, EfunInvitationEntity entity);
}
