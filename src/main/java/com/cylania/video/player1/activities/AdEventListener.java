package com.cylania.video.player1.activities;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

/**
 * Listens for ad events on the activity's interstitial.
 */
class AdEventListener extends b_2
{
    final VideoViewActivity activity;

    AdEventListener(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a()
    {
        super.a();
        // Requests a fresh ad each time this event fires.
        activity.interstitialAd.a(new d_2.a_2().a());
    }

    @Override
    public void a(int errorCode)
    {
        super.a(errorCode);
    }

    @Override
    public void d()
    {
        // The flag is set before super runs.
        activity.adLoaded = true;
        super.d();
    }
}
