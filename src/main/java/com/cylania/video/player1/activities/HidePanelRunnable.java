/*
 * Hides the activity's volume panel when run, so posting it with a delay dismisses the panel
 * later.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class HidePanelRunnable implements Runnable
{
    final VideoViewActivity activity;

    HidePanelRunnable(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.volumePanel.setVisibility(View.GONE);
    }
}
