/*
 * Keeps one process-wide interstitial ad and loads banner ads, using the application context saved
 * by the constructor for its connectivity check. The constructor initializes the ads SDK, creates
 * the interstitial on first use and may start loading it. loadInterstitial and loadBanner return
 * early when isNetworkAvailable finds no mobile or Wi-Fi connection. The static canReload flag is
 * shared with InterstitialAdListener, which clears it when an ad loads and sets it again, then
 * reloads, when the ad is closed. An AdManager must be constructed before the static methods are
 * used, since they read appContext and interstitial.
 */
package com.cylania.video.player1.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cylania.video.player1.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    /**
     * Log tag used by every ad class in this package.
     */
    public static String TAG = "c";
    public static InterstitialAd interstitial;
    static boolean canReload = true;

    private static Context appContext;

    public AdManager(Context context, boolean isActivity) {

        // Save the application context, so no activity is kept in the static field
        appContext = context.getApplicationContext();
        MobileAds.initialize(context, context.getResources().getString(R.string.native_ad_app_id));

        // Create the interstitial.
        if (interstitial == null) {
            interstitial = new InterstitialAd(context.getApplicationContext());
            interstitial.setAdUnitId(context.getResources().getString(R.string.interstial_ad_unit_id));
        }

        // A load starts only for activity callers, and only when no interstitial is loading or
        // already loaded, so building several managers does not stack requests.
        if (isActivity && !interstitial.isLoading() && !interstitial.isLoaded()) {
                loadInterstitial();
        }
    }

    /**
     * This method checks is network available
     * @return true if network is available otherwise false
     */
    public static boolean isNetworkAvailable() {

        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};

        // If appContext is still null because no AdManager was built, the resulting exception is
        // caught and false is returned.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            for (int networkType : networkTypes) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == networkType) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(AdManager.TAG, "isNetworkAvailable: ", e);
            return false;
        }
        return false;
    }
    public static void loadInterstitial(){

        // If reloading is not allowed and a load is in progress, just return.
        if (!canReload && interstitial.isLoading()) return;

        // Check for internet connectivity.
        if (!AdManager.isNetworkAvailable()) return;

        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new InterstitialAdListener());
    }
    public static void showInterstitial(){
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Log.e(AdManager.TAG, "The interstitial wasn't loaded yet.");
        }
    }

    public void loadBanner(AdView adView){
        if (!AdManager.isNetworkAvailable()) return;
        //Request the banner
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new BannerAdListener(this, adView));
    }
}
