/*
 * Passes each captured waveform to the shared static visualizer view; FFT captures are dropped.
 */
package com.cylania.video.player1.activities;

import android.media.audiofx.Visualizer;

class MusicVisualizerListener implements Visualizer.OnDataCaptureListener {

    final MusicPlayerActivity activity;

    MusicVisualizerListener(MusicPlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // Called once per capture; the view receives the raw waveform bytes unchanged.
        MusicPlayerActivity.visualizerView.setWaveform(waveform);
    }
}
