/*
 * Pauses playback and shows the play button and bottom bar in place of the pause button.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    PauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.pauseButton.setVisibility(View.GONE);
        // Removing the pending hide task and stopping updates keeps the controls on screen while
        // paused; PlayClickListener posts both again.
        activity.controlsHandler.removeCallbacks(activity.hideControlsRunnable);
        activity.stopUpdates();
        activity.videoView.pause();
    }
}
