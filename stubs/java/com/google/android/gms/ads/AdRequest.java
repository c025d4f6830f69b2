// Stand-in for the Google Mobile Ads SDK: an ad request; the stand-in loads the same plain ad for every request.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
