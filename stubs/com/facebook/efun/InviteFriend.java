package com.facebook.efun;

/**
 * Part of the Facebook stand-in: one invitable friend.
 */
public class InviteFriend {
    public final String id;
    public final String name;
    public final String picture;

    public InviteFriend(String id, String name, String picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }
}
