// Stand-in for the Google Mobile Ads SDK: the main media of a native ad (the stand-in's ads have text assets only).
package com.google.android.gms.ads;

/**
 * Empty here; the SDK's MediaContent reports aspect ratio, video presence and main image.
 */
public interface MediaContent {
}
