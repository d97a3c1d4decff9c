/*
 * Skips playback forward by 10 seconds and stores the target in the activity's seekPosition.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    ForwardClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int skipMillis = 10000;
        activity.seekPosition = activity.videoView.getCurrentPosition();
        // The jump only happens when it lands before the end. At 95000 ms of a 100000 ms video,
        // 105000 is not below the duration, so nothing moves.
        if (activity.seekPosition + skipMillis < activity.videoView.getDuration()) {
            activity.seekPosition = activity.videoView.getCurrentPosition() + skipMillis;
            activity.videoView.seekTo(activity.seekPosition);
        }
    }
}
