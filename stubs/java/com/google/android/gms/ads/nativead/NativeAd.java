// Stand-in for the Google Mobile Ads SDK: a loaded native ad with plain text assets and no icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private MediaContent mediaContent;

    /**
     * Fixed assets built from the unit id; in the SDK NativeAd is abstract and its ads arrive from
     * AdLoader with the advertiser's own assets.
     */
    public NativeAd(String adUnitId) {
        this.headline = "Sample ad";
        this.body = "A plain ad from unit " + adUnitId;
        this.callToAction = "Open";
        this.advertiser = "Stand-in advertiser";
        this.mediaContent = new MediaContent() {
        };
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** Text ads carry no icon. */
    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** Drops the assets; a destroyed ad shows nothing. */
    public void destroy() {
        headline = body = callToAction = advertiser = null;
        mediaContent = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
