/*
 * Shows or hides a banner ad view according to its load result. The view is set VISIBLE when an ad
 * loads, and GONE with an error logged when loading fails, so a failed banner takes no layout
 * space. The open, leave and close callbacks do nothing.
 */
package com.cylania.video.player1.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class BannerAdListener extends AdListener {

    final AdManager manager;
    final AdView adView;
    BannerAdListener(final AdManager manager, final AdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
        Log.e(AdManager.TAG, "The banner wasn't loaded yet.");
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClosed() {

    }
}
