// Stand-in for Google Mobile Ads (not served by any registry): initialize only records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
