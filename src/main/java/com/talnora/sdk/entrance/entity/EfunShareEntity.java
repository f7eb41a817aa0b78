/*
 * An immutable share request, built by EfunLineShare.getLineShareEntity or directly with the
 * constructor.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunShareCallback;

/**
 * What EfunSDK.efunShare hands to the sharing app.
 */
public class EfunShareEntity {
    /**
     * Goes into the callback Bundle under "link" and is also appended to the shared text.
     */
    private final String shareLinkUrl;
    private final String shareDescription;
    /**
     * Stored and returned, but efunShare sends only the description and the link.
     */
    private final String sharePictureUrl;
    /**
     * efunShare calls it without a null check, so it must be set.
     */
    private final EfunShareCallback efunShareCallback;

    public EfunShareEntity(String shareLinkUrl, String shareDescription, String sharePictureUrl,
                           EfunShareCallback efunShareCallback) {
        this.shareLinkUrl = shareLinkUrl;
        this.shareDescription = shareDescription;
        this.sharePictureUrl = sharePictureUrl;
        this.efunShareCallback = efunShareCallback;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getSharePictureUrl() {
        return sharePictureUrl;
    }

    public EfunShareCallback getEfunShareCallback() {
        return efunShareCallback;
    }
}
