package com.cylania.video.player1.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

// SKELETON: compiles only; to be written in full (issue 4).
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

    boolean isViewCollapsed() { return false; }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
