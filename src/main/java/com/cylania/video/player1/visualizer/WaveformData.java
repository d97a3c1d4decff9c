/*
 * Wraps captured waveform bytes, giving them a type apart from FFT data when handed to renderers.
 */
package com.cylania.video.player1.visualizer;

public class WaveformData {
    public byte[] data ;

    public WaveformData(byte[] data) {
        this.data = data ;
    }
}
