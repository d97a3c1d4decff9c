/*
 * Draws live audio visuals for a linked MediaPlayer. linkPlayer attaches a Visualizer to the
 * player's audio session, and its capture callbacks store the latest waveform and FFT bytes and
 * request a redraw. Each onDraw has every added renderer paint those bytes into an offscreen
 * bitmap, then fades that bitmap slightly so earlier frames leave trails, and copies it to the
 * screen. The visualizer is released when playback completes, when another player is linked, or
 * when the view is detached from its window.
 */
package com.cylania.video.player1.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.cylania.video.player1.visualizer.renderer.Renderer;

import java.util.HashSet;
import java.util.Set;

public class VisualizerView extends View {

    //Captured audio byte data
    private byte[] waveform ;
    private byte[] fft ;
    /**
     * A set, so adding the same renderer twice has no effect, and the order in which renderers
     * draw is not defined.
     */
    private Set<Renderer> renderers ;
    Visualizer visualizer ;
    Bitmap buffer ;
    Canvas canvas ;
    private Rect bounds = new Rect() ;
    private Paint flashPaint = new Paint() ;
    private Paint multiplyPaint = new Paint() ;
    /**
     * When true, the next onDraw brightens the buffer once with flashPaint and clears the flag.
     */
    boolean flashPending = false ;

    public VisualizerView(Context context) {
        this(context, null, 0) ;
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0) ;
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
        waveform = null ;
        fft = null ;

        flashPaint.setColor(Color.argb(122, 255, 255, 255));
        // Multiplying by white at alpha 238 scales every pixel's colour and alpha by 238/255,
        // about 0.93, so a drawn line drops to about half its strength after ten frames.
        multiplyPaint.setColor(Color.argb(238, 255, 255, 255)) ;
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        renderers = new HashSet<>() ;
    }

    public void linkPlayer(MediaPlayer player) {
        if (player == null) {
            throw new NullPointerException("Cannot link to null MediaPlayer") ;
        }

        // The visualizer of a player linked before is released before a new one replaces it.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(player.getAudioSessionId());
        // Index 1 of the range is the largest capture size the device allows.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        Visualizer.OnDataCaptureListener captureListener = new CaptureListener(this) ;
        // Captures at half the maximum rate, with both waveform and FFT data requested, each
        // capture arriving through CaptureListener.
        visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate()/2, true, true);
        visualizer.setEnabled(true);
        // This replaces any completion listener the player already had.
        player.setOnCompletionListener(new CompletionListener(this));
    }

    public void addRenderer(Renderer renderer) {
        if (renderer != null) {
            renderers.add(renderer) ;
        }
    }

    public void setWaveform(byte[] bytes) {
        waveform = bytes ;
        invalidate();
    }

    public void setFft(byte[] bytes) {
        fft = bytes ;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());

        if (buffer == null) {
            // Created once, sized to the canvas of the first draw, and kept between frames so the
            // fade below can build trails.
            buffer = Bitmap.createBitmap(canvas.getWidth(),
                    canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }

        if (this.canvas == null) {
            this.canvas = new Canvas(buffer);
        }

        if (waveform != null) {
            WaveformData data = new WaveformData(waveform) ;
            for (Renderer renderer : renderers) {
                renderer.draw(this.canvas, data, bounds);
            }
        }

        if (fft != null) {
            //Render fft data also
            FftData data = new FftData(fft) ;
            for (Renderer renderer : renderers) {
                renderer.draw(this.canvas, data, bounds);
            }

        }

        //Fade the buffer, then draw it on the actual Canvas
        this.canvas.drawPaint(multiplyPaint);
        if (flashPending) {
            flashPending = false ;
            this.canvas.drawPaint(flashPaint);
        }
        canvas.drawBitmap(buffer, new Matrix(), null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is going away, so its visualizer's native session is released.
        if (visualizer != null) {
            visualizer.release();
        }
    }
}
