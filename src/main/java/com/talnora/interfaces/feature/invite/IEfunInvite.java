package com.talnora.interfaces.feature.invite;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

/**
 * Inviting friends through a social service. Results go to the entity's EfunInviteCallBack.
 */
public interface IEfunInvite {
    void invite(Activity activity, EfunInvitationEntity parma);

    void authorizeLogin(Activity activity, EfunInvitationEntity parma);

    void fetchPlayingFriends(Activity activity, EfunInvitationEntity parma);

    void fetchInvitableFriends(Activity activity, EfunInvitationEntity parma);

    void inviteFriends(Activity activity, EfunInvitationEntity parma);
}
