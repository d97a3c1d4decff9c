package com.cylania.video.player1.musicplayer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.cylania.video.player1.visualizer.WaveformData;
import com.cylania.video.player1.visualizer.renderer.WaveformRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas.LinePaintHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * The renderer draws one line per pair of samples. The legacy canvas records the lines (native
 * graphics, which would rasterize them, has no Linux Arm runtime).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WaveformRendererTest {

    @Test
    public void drawsTheWaveformBytesAcrossTheRect() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        byte[] samples = {(byte) 128, (byte) 255, 0};
        new WaveformRenderer().draw(canvas, new WaveformData(samples), new Rect(10, 20, 110, 122));

        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        assertEquals(2, shadow.getLinePaintHistoryCount());
        // Silence in the middle, 255 on the top edge, 0 on the bottom edge.
        assertLine(shadow.getDrawnLine(0), 10, 71, 60, 20);
        assertLine(shadow.getDrawnLine(1), 60, 20, 110, 122);
    }

    private static void assertLine(LinePaintHistoryEvent line, float startX, float startY, float stopX, float stopY) {
        assertEquals(startX, line.startX, 0.01f);
        assertEquals(startY, line.startY, 0.5f);
        assertEquals(stopX, line.stopX, 0.01f);
        assertEquals(stopY, line.stopY, 0.01f);
    }
}
