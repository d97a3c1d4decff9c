/*
 * Seeks the video as the user drags the playback seek bar; touch start and stop are ignored.
 */
package com.cylania.video.player1.activities;

import android.widget.SeekBar;
import android.widget.VideoView;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final VideoViewActivity activity;
    int progress;

    SeekBarProgressListener(VideoViewActivity activity) {
        this.activity = activity;
        this.progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        VideoView videoView = activity.videoView;
        // Only user changes seek, so progress set by code, such as setProgress in
        // PlayPauseClickListener, does not move the video.
        if (videoView != null && fromUser) {
            progress = progressValue;
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
