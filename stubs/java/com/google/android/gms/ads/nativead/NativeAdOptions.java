// Stand-in for the Google Mobile Ads SDK: options of a native ad load (the stand-in's plain ad has no AdChoices corner).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    /**
     * The SDK also defines the other three corners; this stub defines only top-right.
     */
    public static final int ADCHOICES_TOP_RIGHT = 1;

    final int adChoicesPlacement;

    NativeAdOptions(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public static final class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(adChoicesPlacement);
        }
    }
}
