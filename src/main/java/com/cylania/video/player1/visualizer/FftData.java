/*
 * Wraps captured FFT bytes, giving them a type apart from waveform data when handed to renderers.
 */
package com.cylania.video.player1.visualizer;

public class FftData {
    public byte[] data ;

    public FftData(byte[] data) {
        this.data = data ;
    }
}
