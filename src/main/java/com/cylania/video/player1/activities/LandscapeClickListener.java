/*
 * Switches the player to landscape. It swaps the landscape button for the portrait button and
 * shows the volume bar and icon; PortraitClickListener reverses each of these steps.
 */
package com.cylania.video.player1.activities;

import android.content.pm.ActivityInfo;
import android.view.View;

class LandscapeClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    LandscapeClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.landscapeButton.setVisibility(View.GONE);
        activity.portraitButton.setVisibility(View.VISIBLE);
        activity.volumeSeekBar.setVisibility(View.VISIBLE);
        activity.volumeIcon.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
