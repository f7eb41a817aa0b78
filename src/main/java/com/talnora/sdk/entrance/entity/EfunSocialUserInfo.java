/*
 * A social user made Parcelable so it can travel in Intents and Bundles. writeToParcel and the
 * Parcel constructor handle the same seven fields in the same order, and Android uses CREATOR to
 * rebuild the object.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A social service's user: the authorized player, or one of the player's friends.
 */
public class EfunSocialUserInfo implements Parcelable {
    /**
     * parseFriendList leaves this null, along with gender.
     */
    private String loginType;
    private String displayUserName;
    private String thirdId;
    private String gender;
    private String iconUrl;
    /**
     * 0 until set; parseFriendList never sets the icon size.
     */
    private int iconWidth;
    private int iconHeight;

    public EfunSocialUserInfo() {
    }

    /**
     * Reads must match writeToParcel field by field: five Strings, then two ints. A new field has
     * to be added at the same position in both methods.
     */
    private EfunSocialUserInfo(Parcel in) {
        loginType = in.readString();
        displayUserName = in.readString();
        thirdId = in.readString();
        gender = in.readString();
        iconUrl = in.readString();
        iconWidth = in.readInt();
        iconHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType);
        dest.writeString(displayUserName);
        dest.writeString(thirdId);
        dest.writeString(gender);
        dest.writeString(iconUrl);
        dest.writeInt(iconWidth);
        dest.writeInt(iconHeight);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks this up by name, so it must stay public, static and named CREATOR.
     */
    public static final Creator<EfunSocialUserInfo> CREATOR = new Creator<EfunSocialUserInfo>() {
        @Override
        public EfunSocialUserInfo createFromParcel(Parcel in) {
            return new EfunSocialUserInfo(in);
        }

        @Override
        public EfunSocialUserInfo[] newArray(int size) {
            // Gives an array of nulls that the unparceling code fills in.
            return new EfunSocialUserInfo[size];
        }
    };

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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
}
