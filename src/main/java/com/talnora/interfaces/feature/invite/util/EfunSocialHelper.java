/*
 * Turns a friends array from a social service into EfunSocialUserInfo objects, keeping each
 * friend's id, name and icon URL.
 */
package com.talnora.interfaces.feature.invite.util;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class EfunSocialHelper {
    /**
     * Each friend of a Graph-style array (id, name, and a picture that is a URL or
     * {"data":{"url":...}}), or null when the array is null or can't be read.
     */
    public static ArrayList<EfunSocialUserInfo> parseFriendList(Activity activity, JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // An empty array gives an empty list, not null, so a caller can tell "no friends" from a
        // parse failure.
        ArrayList<EfunSocialUserInfo> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject friend = jsonArray.getJSONObject(i);
                EfunSocialUserInfo info = new EfunSocialUserInfo();
                // id is required: a friend without it throws, and the whole result becomes null.
                info.setThirdId(friend.getString("id"));
                info.setDisplayUserName(friend.optString("name"));
                JSONObject picture = friend.optJSONObject("picture");
                // An object picture must hold data.url or the parse fails. For example,
                // {"id":"7","picture":{"data":{"url":"u"}}} gives id 7, name "" and icon u. A
                // string picture is used as it is, and a missing picture gives "".
                info.setIconUrl(picture != null
                        ? picture.getJSONObject("data").getString("url") : friend.optString("picture"));
                list.add(info);
            }
        } catch (JSONException e) {
            EfunLogUtil.logE("EfunSocialHelper", "friend list can't be read: " + e.getMessage());
            return null;
        }
        return list;
    }
}
