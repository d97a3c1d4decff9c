package com.cylania.video.player1.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cylania.video.player1.visualizer.FftData;
import com.cylania.video.player1.visualizer.WaveformData;

/**
 * Draws the waveform as a line across the rect. Samples are unsigned 8-bit: 0 on the bottom edge,
 * 255 on the top, silence (128) in the middle.
 */
public class WaveformRenderer extends Renderer {

    private final Paint paint = new Paint();

    public WaveformRenderer() {
        paint.setColor(Color.rgb(0, 128, 255));
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas, WaveformData data, Rect rect) {
        byte[] bytes = data.data;
        for (int i = 1; i < bytes.length; i++) {
            canvas.drawLine(x(i - 1, bytes.length, rect), y(bytes[i - 1], rect),
                    x(i, bytes.length, rect), y(bytes[i], rect), paint);
        }
    }

    @Override
    public void draw(Canvas canvas, FftData data, Rect rect) {
        // Only the waveform is drawn.
    }

    private float x(int i, int count, Rect rect) {
        return rect.left + rect.width() * i / (float) (count - 1);
    }

    private float y(byte sample, Rect rect) {
        return rect.bottom - rect.height() * (sample & 0xFF) / 255f;
    }
}
