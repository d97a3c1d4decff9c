package com.cylania.video.player1.activities;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.visualizer.VisualizerView;

import java.util.ArrayList;

// SKELETON: compiles only; to be written in full (issue 6).
public class MusicPlayerActivity extends AppCompatActivity {
    static Visualizer visualizer;
    static VisualizerView visualizerView;
    static SeekBar seekBar;
    ArrayList<VideoItem> playlist;
    int currentIndex;
    VideoItem currentItem;
    MediaPlayer mediaPlayer;
    Handler handler;
    Runnable progressRunnable;
    long currentPosition;
    SeekBar progressBar;
    TextView timeView;
    ImageView playButton, pauseButton, nextButton;

    void playItem(int index) { }
    void initVisualizer() { }
    void setupVisualizer() { }
}
