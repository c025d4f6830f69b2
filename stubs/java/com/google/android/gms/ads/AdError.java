// Stand-in for the Google Mobile Ads SDK: the error handed to a full-screen ad that cannot be shown.
package com.google.android.gms.ads;

public class AdError {
}
