/*
 * Hides the activity's seek overlay when run, so posting it with a delay dismisses the overlay
 * later.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class HideOverlayRunnable implements Runnable
{
    final VideoViewActivity activity;

    HideOverlayRunnable(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.seekOverlay.setVisibility(View.GONE);
    }
}
