/*
 * Checks once per second whether scrolling has stopped. When a full second has passed since
 * lastInteractionTime, it unmutes music, hides the indicator, and hides the controls while the
 * video plays. Otherwise it reposts itself on the video view to check again.
 */
package com.cylania.video.player1.activities;

import android.media.AudioManager;
import android.util.Log;
import android.view.View;

class ScrollStopRunnable implements Runnable
{
    final VideoViewActivity activity;

    ScrollStopRunnable(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        long currentTime = System.currentTimeMillis();
        // If the last interaction was at t=5000 ms, cleanup runs on the first check at or after
        // t=6000, and an earlier check waits another second.
        long stopTime = activity.lastInteractionTime + 1000;

        if(currentTime >= stopTime)
        {
            Log.e("Scroll", "Stopped");

            // Unmute the volume.
            activity.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

            // Hide the indicator view.
            activity.indicatorView.setVisibility(View.GONE);

            // Hide the controls view while the video is playing.
            if(activity.videoView.isPlaying())
                activity.controlsView.setVisibility(View.GONE);

            // Drops any still-queued post of scrollStopRunnable so the cleanup does not run again.
            activity.videoView.removeCallbacks(activity.scrollStopRunnable);
        }
        else
            activity.videoView.postDelayed(activity.scrollStopRunnable, 1000);
    }
}
