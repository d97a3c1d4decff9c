/*
 * Brings up the full player controls. It pins them, turns off auto-hide, hides the poster view,
 * enables each control and shows the seek bar, previous, next, top bar and overlay. Whether play
 * or pause is shown then follows whether the video is playing.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class ShowControlsClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    ShowControlsClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // NextClickListener and PreviousClickListener set controlsPinned back to false when the
        // track changes.
        activity.controlsPinned = true;
        activity.orientationButton.setEnabled(true);
        activity.posterView.setVisibility(View.GONE);
        activity.forwardButton.setEnabled(true);
        activity.rewindButton.setEnabled(true);
        activity.volumeButton.setEnabled(true);
        activity.repeatButton.setEnabled(true);
        activity.topBar.setEnabled(true);
        activity.seekBar.setEnabled(true);
        activity.previousButton.setEnabled(true);
        activity.playButton.setEnabled(true);
        activity.nextButton.setEnabled(true);
        activity.autoHide = false;
        activity.posterView.setTag("b");
        activity.seekBar.setVisibility(View.VISIBLE);
        activity.previousButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.topBar.setVisibility(View.VISIBLE);
        activity.overlay.setVisibility(View.VISIBLE);
        // While playing, play is made invisible rather than gone, as in PlayClickListener and
        // PlayPauseClickListener.
        if (activity.videoView.isPlaying()) {
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.INVISIBLE);
            return;
        }
        activity.pauseButton.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
