/*
 * An immutable profile; getLoginType returns "fb" for every instance.
 */
package com.talnora.invite.facebook;

import android.net.Uri;

/**
 * Part of the Facebook stand-in: the signed-in user's profile.
 */
public class UserMessage {
    private final String FBuid;
    private final String FBUserName;
    private final String gender;
    private final Uri FBiconUri;

    public UserMessage(String FBuid, String FBUserName, String gender, Uri FBiconUri) {
        this.FBuid = FBuid;
        this.FBUserName = FBUserName;
        this.gender = gender;
        this.FBiconUri = FBiconUri;
    }

    public String getLoginType() {
        return "fb";
    }

    public String getFBuid() {
        return FBuid;
    }

    public String getFBUserName() {
        return FBUserName;
    }

    public String getGender() {
        return gender;
    }

    public Uri getFBiconUri() {
        return FBiconUri;
    }
}
