/*
 * Stores the outcome of loading the exit interstitial on Vidapp, where ExitDisplayAd picks it up.
 * On failure it asks Vidapp to load again through ExitPreLoadInterAd, which posts SwitchTask on
 * the activity's UI thread. Each failure can therefore start the next attempt while the activity
 * is open.
 */
package free.download.allvideodownloader.privatebrowser;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ExitInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Vidapp app;
    public final AppCompatActivity activity;

    public ExitInterstitialLoadCallback(Vidapp app, AppCompatActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    /**
     * A loaded exit ad gives the next loads their three attempts back.
     */
    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        app.exitInterstitial = interstitialAd;
        app.exitAdAttempts = 0;
    }

    /**
     * A failed load retries at once while the activity lives, up to the attempt limit.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        app.exitInterstitial = null;
        app.exitAdPending = true;
        // The isFinishing check stops a new request from being posted to an activity that is
        // closing.
        if (!activity.isFinishing()) {
            app.ExitPreLoadInterAd(activity);
        }
    }
}
