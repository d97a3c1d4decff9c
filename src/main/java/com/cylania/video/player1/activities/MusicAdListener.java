/*
 * Ad callbacks for a banner AdView in MusicPlayerActivity: the view becomes visible once an ad
 * loads, and a fresh request is made after an ad is closed. A failed load only calls the base
 * class, so the view's visibility is left as it was.
 */
package com.cylania.video.player1.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class MusicAdListener extends AdListener {

    final MusicPlayerActivity activity;
    final AdView adView;

    MusicAdListener(MusicPlayerActivity musicPlayerActivity, AdView adView) {
        activity = musicPlayerActivity;
        this.adView = adView;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
