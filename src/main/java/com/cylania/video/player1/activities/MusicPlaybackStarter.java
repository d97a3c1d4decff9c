/*
 * Starts music playback when run: the waveform view is linked to the player and the visualizer set
 * up before play is clicked, and the completion listener is attached last so track ends advance
 * the playlist.
 */
package com.cylania.video.player1.activities;

class MusicPlaybackStarter implements Runnable {

    final MusicPlayerActivity activity;

    MusicPlaybackStarter(MusicPlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        MusicPlayerActivity.visualizerView.linkPlayer(activity.mediaPlayer);
        activity.setupVisualizer();
        activity.playButton.performClick();
        activity.mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
    }
}
