/*
 * Plays one song at a time from the FOLDER_ITEMS playlist, starting at ITEM_POSITION (0 when
 * missing), and drives a waveform visualizer and a banner ad. playItem stops the progress updates,
 * releases the current player, prepares a new MediaPlayer for the chosen item and posts
 * PlayerStartRunnable on the handler. initVisualizer attaches a Visualizer to the current player's
 * audio session, so it must run after playItem has created that player. onDestroy stops the
 * progress callbacks and releases the visualizer and the player.
 */
package com.cylania.video.player1.activities;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.visualizer.VisualizerView;
import com.cylania.video.player1.visualizer.renderer.WaveformRenderer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the songs of FOLDER_ITEMS from ITEM_POSITION on, with a waveform visualizer and a banner.
 */
public class MusicPlayerActivity extends AppCompatActivity {
    /**
     * Static, so the capture object is shared across instances. initVisualizer and onDestroy
     * release it before it is replaced or dropped.
     */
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
    TextView nameView;
    ImageView playButton, pauseButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        playlist = getIntent().getParcelableArrayListExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        handler = new Handler();
        progressRunnable = new ProgressUpdateRunnable(this);

        nameView = findViewById(R.id.song_name);
        timeView = findViewById(R.id.time_text);
        // The static seekBar and progressBar are the one seek bar of the screen.
        progressBar = findViewById(R.id.seek_bar);
        seekBar = progressBar;
        progressBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));
        playButton = findViewById(R.id.play_button);
        pauseButton = findViewById(R.id.pause_button);
        nextButton = findViewById(R.id.next_button);
        playButton.setOnClickListener(new PlayClickListener2(this));
        pauseButton.setOnClickListener(new PauseClickListener2(this));
        nextButton.setOnClickListener(new NextClickListener2(this));
        findViewById(R.id.previous_button).setOnClickListener(new PreviousClickListener2(this));
        visualizerView = findViewById(R.id.visualizer_view);
        visualizerView.addRenderer(new WaveformRenderer());

        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new MusicAdListener(this, adView));
        adView.loadAd(new AdRequest.Builder().build());

        playItem(currentIndex);
    }

    void playItem(int index) {
        // Removed before the release below, so a queued progress update never reads a released
        // player.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        currentItem = playlist.get(index);
        nameView.setText(currentItem.getDisplayName());
        // A fresh player is built for every item, since the old one has just been released.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(currentItem.getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On a load failure nothing is started. The new, unprepared player stays in
            // mediaPlayer until the next playItem or onDestroy releases it.
            return;
        }
        // Posted rather than run directly, so the start happens on a later pass of the main
        // thread's message queue.
        handler.post(new PlayerStartRunnable(this));
    }

    /**
     * Captures the player's waveform for the visualizer view. The play and pause clicks enable and
     * disable it; the capture size is the Visualizer's default.
     */
    void initVisualizer() {
        // Only one Visualizer is kept: the previous one is released before a new one is bound to
        // the current session.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        // Waveform capture is on and FFT capture is off, at half the maximum rate. For example, a
        // maximum of 20000 millihertz gives 10000 millihertz, which is ten captures per second.
        visualizer.setDataCaptureListener(new MusicVisualizerListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    void setupVisualizer() {
        initVisualizer();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressRunnable);
        if (visualizer != null) {
            visualizer.release();
            // Set to null so the next instance's initVisualizer does not release it a second time.
            visualizer = null;
        }
        mediaPlayer.release();
        super.onDestroy();
    }
}
