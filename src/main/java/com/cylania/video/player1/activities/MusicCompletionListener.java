/*
 * Decides what happens when a track ends: after the last playlist entry playback stops in the UI,
 * otherwise the next track starts by clicking the next button. It reaches the activity through the
 * MusicPlaybackStarter that installed it.
 */
package com.cylania.video.player1.activities;

import android.media.MediaPlayer;
import android.view.View;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlaybackStarter starter;

    MusicCompletionListener(MusicPlaybackStarter musicPlaybackStarter) {
        starter = musicPlaybackStarter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with 3 tracks, index 2 is last because 2 + 1 == 3, so play shows, pause hides,
        // and the static visualizer is switched off if one exists.
        if (starter.activity.currentIndex + 1 == starter.activity.playlist.size()) {
            starter.activity.playButton.setVisibility(View.VISIBLE);
            starter.activity.pauseButton.setVisibility(View.INVISIBLE);
            if (MusicPlayerActivity.visualizer != null) {
                MusicPlayerActivity.visualizer.setEnabled(false);
            }
        } else {
            starter.activity.nextButton.performClick();
        }
    }
}
