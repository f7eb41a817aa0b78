/*
 * Paging callbacks get the next and previous page URLs, null where no such page exists.
 */
package com.talnora.invite.facebook;

import com.facebook.efun.InviteFriend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Part of the Facebook stand-in: the callbacks of EfunFacebookSDKApi.
 */
public class EfunFacebookSDK {
    public interface GetUserProfileCallback {
        void onSuccess(UserMessage userMessage);

        void onError();
    }

    public interface GetPlayingFriendsCallback {
        void onSuccess(JSONArray friends, JSONObject response, String nextPage, String previousPage);

        void onError();
    }

    public interface GetInvitableFriendsCallback {
        void onSuccess(JSONObject response, List<InviteFriend> friends, String nextPage, String previousPage);

        void onError();
    }

    public interface SendInviteIdCallback {
        void onSuccess(String requestId, List<String> actualSendList);

        void onError(String errorCode);

        void onCancel();
    }
}
