// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** There is no ad server here, so every request ends with no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
