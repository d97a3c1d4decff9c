package com.cylania.video.player1.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cylania.video.player1.visualizer.FftData;
import com.cylania.video.player1.visualizer.WaveformData;

/**
 * Draws captured audio into the visualizer's buffer; VisualizerView calls both for every frame.
 */
public abstract class Renderer {

    public abstract void draw(Canvas canvas, WaveformData data, Rect rect);

    public abstract void draw(Canvas canvas, FftData data, Rect rect);
}
