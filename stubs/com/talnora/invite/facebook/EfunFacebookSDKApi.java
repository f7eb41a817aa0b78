/*
 * Fetches read the kind's whole list through friends, and page cuts out the slice its URL names.
 * With 7 friends and limit 3, offset 0 gives items 0-2 and next offset=3; offset 3 gives items
 * 3-5, next offset=6 and previous offset=0; offset 6 gives item 6 and only previous offset=3.
 * Another scheme or kind, a missing or non-numeric parameter, a negative offset, a limit below 1
 * or unreadable data gives onError. inviteFriends keeps the given ids found among invitable
 * friends: no ids calls onCancel, and none kept calls onError, coded no_account when the list
 * can't be read. A success carries a random UUID.
 */
package com.talnora.invite.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.efun.InviteFriend;
import com.talnora.invite.entry.EfunFaceBookInviteEntry;
import com.talnora.tc.util.DeviceAccounts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Facebook service. The signed-in user is the device's Facebook account (the
 * account type of the sign-in stand-in FBUtil), its name the user's id; the profile ("name",
 * "gender", "picture") and the friends ("playing_friends", "invitable_friends", JSON arrays of
 * id, name and picture) are that account's user data. Pages are named by URLs of the form
 * efunfb://KIND?offset=N&limit=M. No account: onError.
 */
public class EfunFacebookSDKApi {
    public static final String PLAYING = "playing_friends";
    public static final String INVITABLE = "invitable_friends";
    private static final String TAG = "EfunFacebookSDKApi";
    private static final EfunFacebookSDKApi INSTANCE = new EfunFacebookSDKApi();

    public static EfunFacebookSDKApi getInstance() {
        return INSTANCE;
    }

    public void getUserProfile(Activity activity, int width, int height, boolean refresh,
                               EfunFacebookSDK.GetUserProfileCallback callback) {
        Account account = DeviceAccounts.first(activity, DeviceAccounts.FACEBOOK);
        if (account == null) {
            callback.onError();
            return;
        }
        AccountManager manager = AccountManager.get(activity);
        Uri icon = Uri.parse(String.valueOf(manager.getUserData(account, "picture"))).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
        callback.onSuccess(new UserMessage(account.name, manager.getUserData(account, "name"),
                manager.getUserData(account, "gender"), icon));
    }

    public void fetchPlayingFriends(Activity activity, int limit, EfunFacebookSDK.GetPlayingFriendsCallback callback) {
        fetchPlayingFriends(activity, pageUrl(PLAYING, 0, limit), callback);
    }

    public void fetchPlayingFriends(Activity activity, String pageUrl, EfunFacebookSDK.GetPlayingFriendsCallback callback) {
        JSONObject page = page(activity, PLAYING, pageUrl);
        if (page == null) {
            callback.onError();
        } else {
            callback.onSuccess(page.optJSONArray("data"), page, page.optString("next", null),
                    page.optString("previous", null));
        }
    }

    public void fetchInvitableFriends(Activity activity, int limit, EfunFacebookSDK.GetInvitableFriendsCallback callback) {
        fetchInvitableFriends(activity, pageUrl(INVITABLE, 0, limit), callback);
    }

    public void fetchInvitableFriends(Activity activity, String pageUrl, EfunFacebookSDK.GetInvitableFriendsCallback callback) {
        JSONObject page = page(activity, INVITABLE, pageUrl);
        if (page == null) {
            callback.onError();
            return;
        }
        List<InviteFriend> friends = new ArrayList<>();
        JSONArray data = page.optJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject friend = data.optJSONObject(i);
            friends.add(new InviteFriend(friend.optString("id"), friend.optString("name"), friend.optString("picture")));
        }
        callback.onSuccess(page, friends, page.optString("next", null), page.optString("previous", null));
    }

    /** Sends to those of the ids that are invitable friends. */
    public void inviteFriends(Activity activity, List<String> ids, String title, String message,
                              EfunFacebookSDK.SendInviteIdCallback callback) {
        if (ids == null || ids.isEmpty()) {
            callback.onCancel();
            return;
        }
        JSONArray invitable = friends(activity, INVITABLE);
        Set<String> invitableIds = new HashSet<>();
        for (int i = 0; invitable != null && i < invitable.length(); i++) {
            invitableIds.add(invitable.optJSONObject(i).optString("id"));
        }
        ArrayList<String> sent = new ArrayList<>();
        for (String id : ids) {
            if (invitableIds.contains(id)) {
                sent.add(id);
            }
        }
        if (sent.isEmpty()) {
            callback.onError(invitable == null ? "no_account" : "no_invitable_friend");
            return;
        }
        Log.i(TAG, "invite " + sent + ": " + title + " / " + message);
        callback.onSuccess(UUID.randomUUID().toString(), sent);
    }

    public void onDestroy(Activity activity) {
        EfunFaceBookInviteEntry.dismiss();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private static String pageUrl(String kind, int offset, int limit) {
        return "efunfb://" + kind + "?offset=" + offset + "&limit=" + limit;
    }

    /** The account's friends of that kind, or null without an account or readable data. */
    private static JSONArray friends(Activity activity, String kind) {
        Account account = DeviceAccounts.first(activity, DeviceAccounts.FACEBOOK);
        if (account == null) {
            return null;
        }
        String data = AccountManager.get(activity).getUserData(account, kind);
        try {
            return new JSONArray(data == null ? "[]" : data);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The page that the URL names, with its next and previous page URLs; null when it names none. */
    private static JSONObject page(Activity activity, String kind, String url) {
        Uri uri = Uri.parse(url);
        JSONArray all = friends(activity, kind);
        if (all == null || !"efunfb".equals(uri.getScheme()) || !kind.equals(uri.getHost())) {
            return null;
        }
        try {
            int offset = Integer.parseInt(uri.getQueryParameter("offset"));
            int limit = Integer.parseInt(uri.getQueryParameter("limit"));
            if (offset < 0 || limit <= 0) {
                return null;
            }
            JSONArray data = new JSONArray();
            for (int i = offset; i < Math.min(offset + limit, all.length()); i++) {
                data.put(all.get(i));
            }
            JSONObject page = new JSONObject().put("data", data);
            if (offset + limit < all.length()) {
                page.put("next", pageUrl(kind, offset + limit, limit));
            }
            if (offset > 0) {
                page.put("previous", pageUrl(kind, Math.max(0, offset - limit), limit));
            }
            return page;
        } catch (NumberFormatException | JSONException e) {
            return null;
        }
    }
}
