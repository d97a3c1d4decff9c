/*
 * Hides the activity's brightness layout when run, so posting it with a delay dismisses the layout
 * later.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class HideLayoutRunnable implements Runnable
{
    final VideoViewActivity activity;

    HideLayoutRunnable(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.brightnessLayout.setVisibility(View.GONE);
    }
}
