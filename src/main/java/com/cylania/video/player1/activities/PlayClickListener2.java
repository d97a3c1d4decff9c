/*
 * Starts or resumes music playback. It enables the seek bar with the item's duration as its range,
 * swaps play for pause, starts the player and visualizer, and schedules a progress update after
 * 100 ms.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class PlayClickListener2 implements View.OnClickListener
{
    final MusicPlayerActivity activity;

    PlayClickListener2(MusicPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.progressBar.setEnabled(true);
        // Progress comes from getCurrentPosition in milliseconds, so the duration used as the max
        // must also be in milliseconds.
        activity.progressBar.setMax(activity.currentItem.getDuration());
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.mediaPlayer.start();
        if(MusicPlayerActivity.visualizer != null)
            MusicPlayerActivity.visualizer.setEnabled(true);
        activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
        activity.progressBar.setProgress((int) activity.currentPosition);
        activity.handler.postDelayed(activity.progressRunnable, 100);
    }
}
