/*
 * Locks the player screen: hides the controls and header, shows the unlock button, and disables
 * the playback, layout and seek controls so they no longer respond. VideoGestureListener reads
 * locked to keep single taps from showing the controls again. The lock button gets the tag "a".
 */
package com.cylania.video.player1.activities;

import android.view.View;

class VideoLockClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    VideoLockClickListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.controlsEnabled = false;
        activity.locked = true;
        activity.controlsLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.GONE);
        activity.unlockButton.setVisibility(View.VISIBLE);
        activity.playPauseButton.setEnabled(false);
        activity.fitScreenButton.setEnabled(false);
        activity.fillScreenButton.setEnabled(false);
        activity.zoomText.setEnabled(false);
        activity.nextButton.setEnabled(false);
        activity.previousButton.setEnabled(false);
        activity.rotateButton.setEnabled(false);
        activity.floatingButton.setEnabled(false);
        activity.seekBar.setEnabled(false);
        activity.forwardButton.setEnabled(false);
        activity.rewindButton.setEnabled(false);
        activity.menuButton.setEnabled(false);
        activity.lockButton.setTag("a");
        activity.controlsLayout.setEnabled(false);
    }
}
