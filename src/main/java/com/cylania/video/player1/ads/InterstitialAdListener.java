/*
 * Drives the reload cycle of AdManager's shared interstitial through the canReload flag. A
 * successful load clears the flag, and closing the ad sets it again and requests the next ad at
 * once, so a fresh one can be ready for the next showInterstitial call; failures are only logged.
 */
package com.cylania.video.player1.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.e(AdManager.TAG, "The interstitial is closed");
        /**
         * Reload the Ad after it is closed.
         */
        AdManager.canReload = true;
        AdManager.loadInterstitial();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e(AdManager.TAG, "The interstitial faild");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        /**
         * If it is already loaded don't reload
         */
        AdManager.canReload = false;
        Log.e(AdManager.TAG, "The interstitial is loaded");
    }
}
