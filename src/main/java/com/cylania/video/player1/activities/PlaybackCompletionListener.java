/*
 * Runs when a video finishes. It marks the video as fully watched and saves it through
 * PreferenceUtils, then either moves on or stops at the end of the playlist.
 */
package com.cylania.video.player1.activities;

import android.media.MediaPlayer;
import android.view.View;

import com.cylania.video.player1.ads.PreferenceUtils;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoViewActivity activity;

    PlaybackCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The resume position is in ms, which PlayPauseClickListener seeks to.
        // Setting it to the duration marks the video as finished.
        activity.currentVideo.setResumePosition(activity.currentVideo.getDuration());
        PreferenceUtils.savePreference(activity, activity.currentVideo);
        // On the last entry there is no wrap-around: play and replay are shown, pause is hidden
        // and the controls are hidden. Otherwise a click on next moves on and skips entries that
        // are not videos.
        if (activity.currentIndex + 1 == activity.playlist.size()) {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.pauseButton.setVisibility(View.GONE);
            activity.replayButton.setVisibility(View.VISIBLE);
            activity.controlsHandler.post(activity.hideControlsRunnable);
            return;
        }
        activity.nextButton.performClick();
    }
}
