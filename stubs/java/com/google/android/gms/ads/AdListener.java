// Stand-in for the Google Mobile Ads SDK: load events of a banner or native ad; apps override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
