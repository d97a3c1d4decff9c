/*
 * Hides the activity's level bar when run, so posting it with a delay dismisses the bar later.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class HideBarRunnable implements Runnable 
{
    final VideoViewActivity activity;

    HideBarRunnable(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.levelBar.setVisibility(View.GONE);
    }
}
