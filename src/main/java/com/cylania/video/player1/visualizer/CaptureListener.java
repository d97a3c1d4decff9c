package com.cylania.video.player1.visualizer;

import android.media.audiofx.Visualizer;

class CaptureListener implements Visualizer.OnDataCaptureListener {
    final VisualizerView owner ;

    CaptureListener (VisualizerView view) {
        owner = view ;
    }
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int i) {
        owner.setFft(fft);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {
        owner.setWaveform(bytes);
    }
}
