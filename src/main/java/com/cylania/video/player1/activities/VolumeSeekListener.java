/*
 * Sets the music stream volume from the volume seek bar and shows it as a percentage of the
 * activity's maxVolume.
 */
package com.cylania.video.player1.activities;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoViewActivity activity;

    VolumeSeekListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flags 0 changes the volume without showing the system volume panel.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // Integer division rounds down, so progress 7 of a maxVolume of 15 shows 46. Zero skips
        // the division.
        int volumePercent = progress > 0 ? (progress * 100) / activity.maxVolume : progress;
        activity.volumeLabel.setText("Volume: " + String.valueOf(volumePercent));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
