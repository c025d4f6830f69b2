/*
 * Callback that places a loaded native ad into the container's place_ad layout with place_txt
 * hidden, filling it through NativeBannerAdG.populateNativeAdViewWithAdvertiser. layoutType only
 * chooses the layout: 0 and 2 inflate native_bottom_small_ad, and every other value inflates
 * native_top_small_ad. When the activity is destroyed, finishing or changing configuration, or the
 * container is null, the ad is destroyed instead.
 */
package app.ads2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;

public final class SmallAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AppCompatActivity activity;
    public final View container;
    public final int layoutType;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Every case, including values not listed, shares the one body below, so no layoutType
        // skips the checks.
        switch (this.layoutType) {
            case 0:
            case 1:
            case 2:
            default:
                if (!this.activity.isDestroyed() && !this.activity.isFinishing()) {
                    if (!this.activity.isChangingConfigurations()) {
                        View view = this.container;
                        if (view != null) {
                            RelativeLayout place_ad = (RelativeLayout) view.findViewById(R.id.place_ad);
                            TextView place_txt = (TextView) this.container.findViewById(R.id.place_txt);
                            // types 0 and 2 use the bottom layout, all others the top one
                            NativeAdView unifiedNativeAdView = (NativeAdView) this.activity.getLayoutInflater().inflate((this.layoutType == 0 || this.layoutType == 2) ? R.layout.native_bottom_small_ad : R.layout.native_top_small_ad, null);
                            // 0 is View.VISIBLE and 8 is View.GONE, so the ad area appears and the
                            // placeholder text goes away.
                            place_ad.setVisibility(0);
                            place_txt.setVisibility(8);
                            NativeBannerAdG.populateNativeAdViewWithAdvertiser(nativeAd, unifiedNativeAdView);
                            // Clearing first keeps one ad in place_ad.
                            place_ad.removeAllViews();
                            place_ad.addView(unifiedNativeAdView);
                            return;
                        }
                    }
                }
                // Reached only when a check fails, so an ad shown nowhere is released.
                nativeAd.destroy();
                return;
        }
    }

    public SmallAdLoadedListener(AppCompatActivity appCompatActivity, View view, int layoutType) {
        this.layoutType = layoutType;
        // Each branch stores the same two values, so layoutType has no effect here beyond the
        // stored field.
        switch (layoutType) {
            case 1:
                this.activity = appCompatActivity;
                this.container = view;
                return;
            case 2:
                this.activity = appCompatActivity;
                this.container = view;
                return;
            default:
                this.activity = appCompatActivity;
                this.container = view;
                return;
        }
    }
}
