/*
 * Builds the EfunShareEntity for LINE, passing the arguments straight to the constructor in the
 * same order. The picture URL is stored, but efunShare sends only the description and the link.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunLineShare {
    /** The entity that EfunSDK.efunShare hands to LINE. */
    public static EfunShareEntity getLineShareEntity(String link, String description, String picture,
                                                     EfunShareCallback callback) {
        return new EfunShareEntity(link, description, picture, callback);
    }
}
