/*
 * Loads the splash interstitial into fields the activity shares. interstitialAd holds the loaded
 * ad or null, adLoading is cleared whenever loading ends, and adFailed records that both the
 * primary and the backfill unit failed.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import free.download.allvideodownloader.privatebrowser.R;

public class SplashInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final SplashActivity activity;

    public SplashInterstitialLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed primary load gets one retry with the backfill unit. adFailed is set only when that
     * retry fails too.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The backfill unit id comes from string resources. The first error is not examined, so
        // every failure reason triggers the retry.
        InterstitialAd.load(activity, activity.getString(R.string.admob_splash_backfill_interstitial),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        activity.interstitialAd = interstitialAd;
                        // adLoading is cleared on every outcome so a later loadConfig can request
                        // again.
                        activity.adLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clears any earlier ad so the field matches the failed state.
                        activity.interstitialAd = null;
                        activity.adFailed = true;
                        activity.adLoading = false;
                    }
                });
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // A primary success leaves adFailed at whatever value it already had.
        activity.interstitialAd = interstitialAd;
        activity.adLoading = false;
    }
}
