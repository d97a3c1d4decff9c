/*
 * Resumes playback, swaps the pause button in for play and hides the replay button.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    PlayClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.replayButton.setVisibility(View.GONE);
        // Posts the hide task one second out and also calls scheduleHide, so the controls go away
        // after play starts.
        activity.controlsHandler.postDelayed(activity.hideControlsRunnable, 1000);
        activity.scheduleHide();
        activity.videoView.start();
        // PauseClickListener stopped the progress updates; they start again with playback.
        activity.progressHandler.postDelayed(activity.progressRunnable, 10);
    }
}
