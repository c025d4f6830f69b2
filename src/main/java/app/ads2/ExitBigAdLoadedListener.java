/*
 * Callback that places a loaded native ad into the container's place_ad layout with place_txt
 * hidden, choosing its layout from a source string. "exit", in any case, inflates
 * native_big_ad_exit, and any other value inflates native_big_ad. The ad is shown only while the
 * activity is live and not changing configuration and the container is non-null; otherwise it is
 * destroyed. A true markShown stamps the show time and shown flag into static Vidapp fields.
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

public final class ExitBigAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AppCompatActivity activity;
    public final View container;
    public final String source;
    public final boolean markShown;

    public ExitBigAdLoadedListener(AppCompatActivity appCompatActivity, View view, String source, boolean markShown) {
        this.activity = appCompatActivity;
        this.container = view;
        this.source = source;
        this.markShown = markShown;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AppCompatActivity appCompatActivity = this.activity;
        View view = this.container;
        String source = this.source;
        boolean markShown = this.markShown;
        if (!appCompatActivity.isDestroyed() && !appCompatActivity.isFinishing()) {
            if (!appCompatActivity.isChangingConfigurations()) {
                if (view != null) {
                    RelativeLayout place_ad = (RelativeLayout) view.findViewById(R.id.place_ad);
                    TextView place_txt = (TextView) view.findViewById(R.id.place_txt);
                    // source must be non-null, as equalsIgnoreCase is called on it; "Exit" and
                    // "EXIT" also pick the exit layout.
                    NativeAdView unifiedNativeAdView = (NativeAdView) appCompatActivity.getLayoutInflater().inflate(source.equalsIgnoreCase("exit") ? R.layout.native_big_ad_exit : R.layout.native_big_ad, null);
                    place_ad.setVisibility(View.VISIBLE);
                    place_txt.setVisibility(View.GONE);
                    NativeBannerAdG.populateNativeAdView(nativeAd, unifiedNativeAdView);
                    // Clearing first keeps a single ad in place_ad.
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
        // Only a failed check reaches here, and the unused ad is destroyed.
        nativeAd.destroy();
    }
}
