/*
 * Banner ad listener that, when a load fails, tries again through
 * NativeBannerAdG.loadBannerThenNativeAd. It passes the same three ad unit ids and the same view,
 * and false as the boolean argument. The failure error itself is not examined.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerThenNativeFallbackListener extends AdListener {
    public final AppCompatActivity activity;
    public final boolean flagOnFail;
    public final View adView;
    public final String primaryId;
    public final String secondaryId;
    public final String tertiaryId;

    public BannerThenNativeFallbackListener(final AppCompatActivity activity, final boolean flagOnFail, final View adView, final String primaryId, final String secondaryId, final String tertiaryId) {
        this.activity = activity;
        this.flagOnFail = flagOnFail;
        this.adView = adView;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.tertiaryId = tertiaryId;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        // No retry happens while the activity is finishing, when flagOnFail is false or when there
        // is no view to fill.
        if (!this.activity.isFinishing() && this.flagOnFail) {
            if (this.adView != null) {
                NativeBannerAdG.loadBannerThenNativeAd(this.activity, this.primaryId, this.secondaryId, this.tertiaryId, false, this.adView);
            }
        }
    }
}
