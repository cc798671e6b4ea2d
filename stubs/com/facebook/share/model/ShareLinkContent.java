/*
 * Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model), which is not
 * available here: a link to share, with its image and title.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    /**
     * Kept but never read: unlike the SDK's class, this stub has no getters for these values.
     */
    private final Uri mContentUrl;
    private final Uri mImageUrl;
    private final String mContentTitle;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
        mImageUrl = builder.mImageUrl;
        mContentTitle = builder.mContentTitle;
    }

    public static class Builder {
        private Uri mContentUrl;
        private Uri mImageUrl;
        private String mContentTitle;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
