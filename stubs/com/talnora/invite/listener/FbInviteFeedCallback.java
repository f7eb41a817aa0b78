package com.talnora.invite.listener;

/**
 * Part of the Facebook stand-in: what the invite dialog reports.
 */
public class FbInviteFeedCallback {
    public interface EfunFBCallBack {
        void closeFbInvite();
    }
}
