/*
 * Pauses music playback, swaps the pause button for the play button, and turns off the visualizer
 * when one exists.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class PauseClickListener2 implements View.OnClickListener
{
    final MusicPlayerActivity activity;

    PauseClickListener2(MusicPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The visualizer is a static field, so it belongs to the activity class and not to this
        // instance.
        if(MusicPlayerActivity.visualizer != null)
            MusicPlayerActivity.visualizer.setEnabled(false);
        activity.pauseButton.setVisibility(View.INVISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.mediaPlayer.pause();
    }
}
