/*
 * Runnable that decides, when run, whether a small ad goes into the given container and which of
 * four loaders fetches it. It fills the preferences cache held statically on NativeBannerAdG if
 * empty, hides ad_holder and stops for premium status 1, and otherwise shows ad_holder. The
 * "ad_small_type" preference, which defaults to "banner", picks native-first or banner loading.
 * Within each of those, adType picks one of two loaders.
 */
package app.ads2;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;

public final class SmallAdLoadTask implements Runnable {
    /**
     * 0 selects the first loader of each pair, and any other value selects the second.
     */
    public final int adType;
    public final View container;
    public final AppCompatActivity activity;
    public final String nativeAdId;
    public final String bannerAdId;
    public final String adTag;

    public SmallAdLoadTask(View view, AppCompatActivity appCompatActivity, String nativeAdId, String bannerAdId, String adTag, int adType) {
        this.adType=adType;
        this.container = view;
        this.activity = appCompatActivity;
        this.nativeAdId = nativeAdId;
        this.bannerAdId = bannerAdId;
        this.adTag = adTag;
    }

    @Override
    public final void run() {
        View view = this.container;
        AppCompatActivity appCompatActivity = this.activity;
        String nativeAdId = this.nativeAdId;
        String bannerAdId = this.bannerAdId;
        String adTag = this.adTag;
        // The container must be non-null, as it is read before any check.
        View findViewById = view.findViewById(R.id.ad_holder);
        if (NativeBannerAdG.preferences == null) {
            NativeBannerAdG.preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        }
        // premium users get no ads
        if (NativeBannerAdG.preferences.getInt("ad_in_app_prem_status", 0) == 1) {
            if (findViewById != null) {
                findViewById.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (findViewById != null) {
            findViewById.setVisibility(View.VISIBLE);
        }
        // Unlike the big-ad task, a missing key here means banner; only "native", in any case,
        // takes the native loaders.
        if (NativeBannerAdG.preferences.getString("ad_small_type", "banner").equalsIgnoreCase("native")) {
            if (this.adType == 0) {
                NativeBannerAdG.loadNativeThenBannerAd(appCompatActivity, nativeAdId, bannerAdId, adTag, true, view);
            } else {
                NativeBannerAdG.loadNativeThenBannerAdAlt(appCompatActivity, nativeAdId, bannerAdId, adTag, true, view);
            }
        } else if (this.adType == 0) {
            NativeBannerAdG.loadBannerAd(appCompatActivity, adTag, nativeAdId, bannerAdId, true, view);
        } else {
            NativeBannerAdG.loadBannerThenNativeAd(appCompatActivity, adTag, nativeAdId, bannerAdId, true, view);
        }
    }
}
