/*
 * Ties interstitial ad events to the video activity: a loaded ad sets its adLoaded flag, and a
 * closed ad starts a new load.
 */
package com.cylania.video.player1.activities;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdEventListener extends AdListener
{
    final VideoViewActivity activity;

    AdEventListener(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        super.onAdClosed();
        // Starts loading the next ad as soon as the shown one is closed.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded()
    {
        activity.adLoaded = true;
        super.onAdLoaded();
    }
}
