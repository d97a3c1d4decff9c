// Stand-in for Google Mobile Ads: a request carries nothing, since no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error that every load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
