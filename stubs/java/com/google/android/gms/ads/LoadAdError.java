// Stand-in for the Google Mobile Ads SDK: the error of a failed load (the stand-in fails loads only when a test asks).
package com.google.android.gms.ads;

/**
 * The SDK's LoadAdError also carries response info; this one carries nothing.
 */
public class LoadAdError extends AdError {
}
