/*
 * Callback that places a loaded native ad into the container's place_ad layout, using a view
 * inflated from native_big_ad and filled by NativeBannerAdG.populateNativeAdView, and hides the
 * place_txt placeholder. The ad is shown only while the activity is not destroyed, finishing or
 * changing configuration and the container is non-null; otherwise it is destroyed. With markShown
 * set, the show time and shown flag are stamped into static Vidapp fields.
 */
package app.ads2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;

public final class BigAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AppCompatActivity activity;
    public final View container;
    public final boolean markShown;

    public BigAdLoadedListener(AppCompatActivity appCompatActivity, View view, boolean markShown) {
        this.activity = appCompatActivity;
        this.container = view;
        this.markShown = markShown;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AppCompatActivity appCompatActivity = this.activity;
        View view = this.container;
        boolean markShown = this.markShown;
        if (!appCompatActivity.isDestroyed() && !appCompatActivity.isFinishing()) {
            if (!appCompatActivity.isChangingConfigurations()) {
                if (view != null) {
                    // Both views must exist in the container, since the casts and the calls below
                    // assume them.
                    RelativeLayout place_ad = (RelativeLayout) view.findViewById(R.id.place_ad);
                    TextView place_txt = (TextView) view.findViewById(R.id.place_txt);
                    NativeAdView unifiedNativeAdView = (NativeAdView) appCompatActivity.getLayoutInflater().inflate(R.layout.native_big_ad, null);
                    place_ad.setVisibility(View.VISIBLE);
                    place_txt.setVisibility(View.GONE);
                    NativeBannerAdG.populateNativeAdView(nativeAd, unifiedNativeAdView);
                    // Clearing first leaves exactly one ad in place_ad, replacing any earlier one.
                    place_ad.removeAllViews();
                    place_ad.addView(unifiedNativeAdView);
                    if (markShown) {
                        Vidapp.dashAdLoadedTime = System.currentTimeMillis();
                        Vidapp.dashAdShown = true;
                        return;
                    }
                    return;
                }
            }
        }
        // Reached only when a check fails; nothing holds the ad then, so it is released here.
        nativeAd.destroy();
    }
}
