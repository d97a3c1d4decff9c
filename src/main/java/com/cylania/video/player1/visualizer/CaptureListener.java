/*
 * Passes each waveform and FFT capture from the Visualizer to the owning VisualizerView, which
 * stores the bytes and schedules a redraw.
 */
package com.cylania.video.player1.visualizer;

import android.media.audiofx.Visualizer;

class CaptureListener implements Visualizer.OnDataCaptureListener {
    final VisualizerView owner ;

    CaptureListener (VisualizerView view) {
        owner = view ;
    }
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        owner.setFft(fft);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        owner.setWaveform(waveform);
    }
}
