/*
 * Skips playback back by 10 seconds and stores the target in seekPosition.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class RewindClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    RewindClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int skipMillis = 10000;
        activity.seekPosition = activity.videoView.getCurrentPosition();
        // The jump only happens when it stays at or above 0. From 4000 ms nothing moves; from
        // 10000 ms playback goes to 0.
        if (activity.seekPosition - skipMillis >= 0) {
            activity.seekPosition = activity.videoView.getCurrentPosition() - skipMillis;
            activity.videoView.seekTo(activity.seekPosition);
        }
    }
}
