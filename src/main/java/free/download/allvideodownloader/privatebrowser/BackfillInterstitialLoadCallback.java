/*
 * Stores the outcome of loading the backfill interstitial on Vidapp. DisplayAd falls back to this
 * slot only while appInterstitial is null.
 */
package free.download.allvideodownloader.privatebrowser;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BackfillInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Vidapp app;

    public BackfillInterstitialLoadCallback(Vidapp app) {
        this.app = app;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        app.backfillInterstitial = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Clearing the slot and setting the pending flag lets the next startAdLoading request a
        // new backfill ad.
        app.backfillInterstitial = null;
        app.backfillAdPending = true;
    }
}
