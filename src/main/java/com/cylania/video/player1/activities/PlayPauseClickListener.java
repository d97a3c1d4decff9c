/*
 * Toggles playback from one control. While playing, it pauses and puts the video surface on top of
 * the window. Otherwise it sets up the seek bar, enters full screen and swaps the play and pause
 * buttons. It then starts playback, applies at most one starting offset and starts the progress
 * updates.
 */
package com.cylania.video.player1.activities;

import android.view.View;
import android.view.WindowManager;

class PlayPauseClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    PlayPauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When playing, playback is paused and the video surface is put on top.
        if (this.activity.videoView.isPlaying()) {
            this.activity.videoView.pause();
            this.activity.videoView.setZOrderOnTop(true);
            return;
        }
        // The seek bar range is the video duration. Its progress, set from getCurrentPosition
        // below, is then a position in ms, which SeekBarProgressListener passes to seekTo.
        this.activity.seekBar.setMax(this.activity.currentVideo.getDuration());
        this.activity.replayButton.setVisibility(View.GONE);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.playButton.setVisibility(View.INVISIBLE);
        this.activity.pauseButton.setVisibility(View.VISIBLE);
        this.activity.seekBar.setVisibility(View.VISIBLE);
        this.activity.videoView.setZOrderOnTop(false);
        this.activity.videoView.start();
        // START_FROM is removed after one use so later plays do not jump back. The saved resume
        // position applies only once, guarded by resumed.
        if (activity.getIntent().hasExtra("START_FROM")) {
            activity.videoView.seekTo(activity.extras.getInt("START_FROM"));
            activity.getIntent().removeExtra("START_FROM");
        } else if (activity.currentVideo.getResumePosition() > 0 && !activity.resumed) {
            activity.videoView.seekTo(activity.currentVideo.getResumePosition());
            activity.resumed = true;
        }
        activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
        activity.progressHandler.postDelayed(activity.progressRunnable, 10);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.overlay.setVisibility(View.VISIBLE);
        // maxInitialized is a static flag shared by all VideoViewActivity instances. This block
        // runs only while it is 0, then sets it to 1.
        if (VideoViewActivity.maxInitialized == 0) {
            activity.seekBar.setMax(activity.currentVideo.getDuration());
            VideoViewActivity.maxInitialized = 1;
        }
    }
}
