/*
 * Seeks the music player when the user drags the seek bar.
 */
package com.cylania.video.player1.activities;

import android.widget.SeekBar;

class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayerActivity activity;
    int progress = 0;

    MusicSeekBarListener(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int prog, boolean fromUser) {
        // Only user drags seek; progress set from code is ignored, so periodic bar updates don't
        // feed back into seekTo. The value goes to seekTo as milliseconds, so the bar's range must
        // be in milliseconds.
        if (activity.mediaPlayer != null && fromUser) {
            progress = prog;
            activity.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
}
