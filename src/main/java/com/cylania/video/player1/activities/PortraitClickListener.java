/*
 * Switches the player to portrait. It swaps the portrait button for the landscape button and hides
 * the volume bar and icon, reversing LandscapeClickListener.
 */
package com.cylania.video.player1.activities;

import android.content.pm.ActivityInfo;
import android.view.View;

class PortraitClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    PortraitClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.landscapeButton.setVisibility(View.VISIBLE);
        activity.portraitButton.setVisibility(View.GONE);
        activity.volumeSeekBar.setVisibility(View.GONE);
        activity.volumeIcon.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
