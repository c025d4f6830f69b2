/*
 * Runnable that decides, when run, whether a large ad goes into the given container and which
 * loader fetches it. It fills the preferences cache held statically on NativeBannerAdG if that
 * cache is still empty, then reads a premium status, and status 1 hides the container's ad_holder
 * and stops. Otherwise ad_holder is shown and the "ad_big_type" preference picks either the native
 * loader or the medium rectangle loader. The chosen loader gets every constructor value unchanged,
 * along with true.
 */
package app.ads2;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;

public final class BigAdLoadTask implements Runnable {
    public final View container;
    public final AppCompatActivity activity;
    public final String nativeAdId;
    public final String bannerAdId;
    public final String fallbackAdId;
    public final boolean markShown;
    public final String adSource;

    public BigAdLoadTask(View view, AppCompatActivity appCompatActivity, String nativeAdId, String bannerAdId, String fallbackAdId, boolean markShown, String adSource) {
        this.container = view;
        this.activity = appCompatActivity;
        this.nativeAdId = nativeAdId;
        this.bannerAdId = bannerAdId;
        this.fallbackAdId = fallbackAdId;
        this.markShown = markShown;
        this.adSource = adSource;
    }

    @Override
    public final void run() {
        View view = this.container;
        AppCompatActivity appCompatActivity = this.activity;
        String nativeAdId = this.nativeAdId;
        String bannerAdId = this.bannerAdId;
        String fallbackAdId = this.fallbackAdId;
        boolean markShown = this.markShown;
        String adSource = this.adSource;
        View findViewById = view.findViewById(R.id.ad_holder);
        // The cache is shared with SmallAdLoadTask, so whichever task runs first fills it from the
        // application instance.
        if (NativeBannerAdG.preferences == null) {
            NativeBannerAdG.preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        }
        // premium users get no ads
        if (NativeBannerAdG.preferences.getInt("ad_in_app_prem_status", 0) == 1) {
            // A missing ad_holder is tolerated, and the premium check still ends the task without
            // loading.
            if (findViewById != null) {
                findViewById.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (findViewById != null) {
            findViewById.setVisibility(View.VISIBLE);
        }
        // A missing key counts as "native", and case is ignored, so "Native" picks this branch
        // too.
        if (NativeBannerAdG.preferences.getString("ad_big_type", "native").equalsIgnoreCase("native")) {
            NativeBannerAdG.loadNativeAdWithExitFallback(appCompatActivity, nativeAdId, bannerAdId, fallbackAdId, true, view, markShown, adSource);
        } else {
            NativeBannerAdG.loadMediumRectangleAd(appCompatActivity, fallbackAdId, nativeAdId, bannerAdId, true, view, markShown, adSource);
        }
    }
}
