/*
 * Medium rectangle ad listener with two separate actions on failure. flagOnFail without
 * retryOnFail clears the static Vidapp.dashAdLoaded. retryOnFail reloads through
 * NativeBannerAdG.loadMediumRectangleAd, passing false as the boolean after the ids and carrying
 * flagOnFail and payload along.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import free.download.allvideodownloader.privatebrowser.Vidapp;

public class MediumRectangleFallbackListener extends AdListener {
    public final boolean retryOnFail;
    public final boolean flagOnFail;
    public final AppCompatActivity activity;
    public final View adView;
    public final String primaryId;
    public final String secondaryId;
    public final String tertiaryId;
    public final String payload;

    public MediumRectangleFallbackListener(final boolean retryOnFail, final boolean flagOnFail, final AppCompatActivity activity, final View adView, final String primaryId, final String secondaryId, final String tertiaryId, final String payload) {
        this.retryOnFail = retryOnFail;
        this.flagOnFail = flagOnFail;
        this.activity = activity;
        this.adView = adView;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.tertiaryId = tertiaryId;
        this.payload = payload;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        // With retryOnFail true the static is left alone here. For example, retryOnFail false with
        // flagOnFail true clears it, while true and true only reloads.
        if (!this.retryOnFail && this.flagOnFail) {
            Vidapp.dashAdLoaded = false;
        }
        // The reload also needs the activity not to be finishing and a non-null view.
        if (!this.activity.isFinishing() && this.retryOnFail && this.adView != null) {
            NativeBannerAdG.loadMediumRectangleAd(this.activity, this.primaryId, this.secondaryId, this.tertiaryId, false, this.adView, this.flagOnFail, this.payload);
        }
    }
}
