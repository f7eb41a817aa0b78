package com.facebook.efun;

/**
 * Part of the Facebook stand-in: one invitable friend.
 */
public class InviteFriend {
    private final String id;
    private final String name;
    private final String picture;

    public InviteFriend(String id, String name, String picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
