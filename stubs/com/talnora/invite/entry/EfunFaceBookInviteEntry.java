/*
 * One dialog at a time lives in a static field: startFbInvite dismisses any earlier one, and
 * EfunFacebookSDKApi.onDestroy clears it through dismiss. The share JSON holds userId, roleId and
 * serverCode; a JSONException sends an empty string instead.
 */
package com.talnora.invite.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.talnora.invite.listener.FbInviteFeedCallback;
import com.talnora.invite.listener.shareCallback.OnEfunInviteShareCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook invite screen: a plain dialog in the SDK's language. Share answers the
 * share callback with the post's values as JSON; Close calls closeFbInvite.
 */
public class EfunFaceBookInviteEntry {
    private static Dialog dialog;

    public static void startFbInvite(Activity activity, final String userId, String language,
                                     final String roleId, String roleName, final String serverCode,
                                     String shareUrl, final FbInviteFeedCallback.EfunFBCallBack fbCallBack,
                                     final OnEfunInviteShareCallBack shareCallBack) {
        boolean korean = "ko_KR".equals(language);
        boolean chinese = "zh_HK".equals(language);
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(korean ? "친구 초대" : chinese ? "邀請好友" : "Invite friends")
                .setMessage(roleName + " (" + serverCode + ")")
                .setPositiveButton(korean ? "공유" : chinese ? "分享" : "Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        try {
                            shareCallBack.shareCallBack(new JSONObject().put("userId", userId)
                                    .put("roleId", roleId).put("serverCode", serverCode).toString());
                        } catch (JSONException e) {
                            shareCallBack.shareCallBack("");
                        }
                    }
                })
                .setNegativeButton(korean ? "닫기" : chinese ? "關閉" : "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        fbCallBack.closeFbInvite();
                    }
                }).show();
    }

    /** Dismisses the invite dialog, if one is showing. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
