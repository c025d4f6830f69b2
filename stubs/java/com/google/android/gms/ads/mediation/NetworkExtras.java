// Stand-in for the Google Mobile Ads SDK: marker type for extras of an ad network.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
