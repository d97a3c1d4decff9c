/*
 * Refreshes playback progress every 100 ms and saves the resume point. Each run updates the seek
 * bar and stores the current position in the current VideoItem and in preferences, then sets both
 * time labels and reposts itself.
 */
package com.cylania.video.player1.activities;

import android.annotation.SuppressLint;

import com.cylania.video.player1.ads.PreferenceUtils;
import com.cylania.video.player1.utils.MediaUtils;

class VideoProgressUpdater implements Runnable {

    final VideoViewActivity activity;

    VideoProgressUpdater(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        // Removing queued progressRunnable callbacks before reposting keeps one copy of the loop
        // pending, so repeated starts don't stack.
        activity.progressHandler.removeCallbacks(activity.progressRunnable);
        // At position 0 the bar and saved resume point are left alone, so a saved position is not
        // overwritten with 0.
        if (activity.videoView.getCurrentPosition() > 0) {
            activity.seekBar.setMax(activity.videoView.getDuration());
            activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
            activity.currentVideo.setResumePosition(activity.videoView.getCurrentPosition());
            PreferenceUtils.savePreference(activity, activity.currentVideo);
        }
        activity.currentTimeText.setText(MediaUtils.formatDuration(activity.videoView.getCurrentPosition()));
        activity.overlayTimeText.setText(activity.currentTimeText.getText());
        activity.progressHandler.postDelayed(this, 100);
    }
}
