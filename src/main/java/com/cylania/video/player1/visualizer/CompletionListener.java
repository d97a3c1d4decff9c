/*
 * Releases the owning view's Visualizer once the linked MediaPlayer finishes playback, ending
 * audio capture.
 */
package com.cylania.video.player1.visualizer;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VisualizerView owner ;

    CompletionListener (VisualizerView view) {
        owner = view ;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.visualizer.release();
    }
}
