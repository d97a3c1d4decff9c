/*
 * Plays a video in a small overlay window that stays on screen over other apps. onCreate inflates
 * the layout, adds it to the WindowManager near the top-left corner and wires the drag,
 * play/pause, close, open, seek and completion listeners. onStartCommand then loads the item
 * picked by ITEM_POSITION, seeks to START_FROM and starts it. It also posts the progress updater
 * and schedules the controls to hide five seconds later. onDestroy cancels both runnables and
 * removes the window, which would otherwise remain on screen after the service stops.
 */
package com.cylania.video.player1.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;

/**
 * The popup player: plays MyApplication.videoItems[ITEM_POSITION] from START_FROM in a small
 * window over other apps, which can be dragged, paused, closed or opened full screen again.
 */
public class FloatingViewService extends Service {
    View controlsView, floatingView;
    GestureDetector gestureDetector;
    Runnable hideControlsRunnable, progressUpdater;
    int itemPosition;
    ImageView playPauseButton;
    SeekBar seekBar;
    TextView timeText;
    VideoView videoView;
    WindowManager windowManager;

    /** The window is collapsed while its controls are hidden. */
    boolean isViewCollapsed() {
        return controlsView.getVisibility() == View.GONE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated against a parent so that the layout's size stays as the window's size.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_video_view, new FrameLayout(this), false);
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                floatingView.getLayoutParams().width, floatingView.getLayoutParams().height,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner. The window
        // starts 100 px down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        videoView = floatingView.findViewById(R.id.floating_video);
        controlsView = floatingView.findViewById(R.id.floating_controls);
        playPauseButton = floatingView.findViewById(R.id.floating_play_pause);
        seekBar = floatingView.findViewById(R.id.floating_seek_bar);
        timeText = floatingView.findViewById(R.id.floating_time);
        hideControlsRunnable = new HideControlsTask(this);
        progressUpdater = new ProgressUpdater(this);
        gestureDetector = new GestureDetector(this, new GestureListener(this));

        // The same params object goes to DragTouchListener, so its changes apply to this window's
        // layout.
        floatingView.setOnTouchListener(new DragTouchListener(this, params, playPauseButton));
        playPauseButton.setOnClickListener(new PlayPauseListener(this));
        floatingView.findViewById(R.id.floating_close).setOnClickListener(new CloseClickListener(this));
        floatingView.findViewById(R.id.floating_open).setOnClickListener(new OpenVideoClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras, the service plays the first item from the start.
        itemPosition = intent.getIntExtra("ITEM_POSITION", 0);
        videoView.setVideoPath(MyApplication.videoItems.get(itemPosition).getPath());
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();
        // Posted on videoView because onDestroy removes it from that view, and only there.
        videoView.post(progressUpdater);
        controlsView.postDelayed(hideControlsRunnable, 5000);
        // If the process is killed, the service is not recreated with this intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.removeCallbacks(progressUpdater);
        controlsView.removeCallbacks(hideControlsRunnable);
        windowManager.removeView(floatingView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
