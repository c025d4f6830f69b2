/*
 * Stores the outcome of loading the app interstitial on the shared Vidapp. On success the slot is
 * filled for display; on failure it is emptied and reopened for loading.
 */
package free.download.allvideodownloader.privatebrowser;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AppInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Vidapp app;

    public AppInterstitialLoadCallback(Vidapp app) {
        this.app = app;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // DisplayAd shows this slot in preference to the backfill one whenever it is non-null.
        app.appInterstitial = interstitialAd;
    }

    /**
     * The pending flag is set again so a later preload can retry.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        app.appInterstitial = null;
        app.appAdPending = true;
    }
}
