/*
 * Starts a newly loaded track: sets up the visualizer, enables the static seek bar, clicks play,
 * and installs the completion handler that steps through the playlist.
 */
package com.cylania.video.player1.activities;

class PlayerStartRunnable implements Runnable 
{
    final MusicPlayerActivity activity;

    PlayerStartRunnable(MusicPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() 
    {
        activity.initVisualizer();
        MusicPlayerActivity.seekBar.setEnabled(true);
        activity.playButton.performClick();
        activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
    }
}
