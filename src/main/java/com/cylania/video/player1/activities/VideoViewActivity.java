package com.cylania.video.player1.activities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.model.VideoItem;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

// SKELETON: compiles only; to be written in full (issue 4).
public class VideoViewActivity extends AppCompatActivity {
    static int maxInitialized;
    boolean adLoaded, autoHide, controlsEnabled, controlsPinned, controlsVisible, locked, resumed;
    AudioManager audioManager;
    ArrayList<Integer> audioTrackIndexes;
    ArrayList<String> audioTrackNames;
    int selectedAudioTrack, currentIndex, itemPosition, maxVolume, seekPosition;
    View barView, bottomBar, controlsLayout, controlsView, headerLayout, indicatorView, layoutView, overlay, overlayView, panelView, topBar, posterView;
    Context context;
    Handler controlsHandler, progressHandler;
    Runnable hideControlsRunnable, progressRunnable, scrollStopRunnable;
    TextView currentTimeText, overlayTimeText, volumeLabel, zoomText;
    VideoItem currentVideo;
    ImageView fillScreenButton, fitScreenButton, floatingButton, forwardButton, landscapeButton, lockButton, menuButton, nextButton,
            orientationButton, originalSizeButton, pauseButton, playButton, playPauseButton, portraitButton, previousButton,
            repeatButton, replayButton, rewindButton, rotateButton, unlockButton, volumeButton, volumeIcon;
    InterstitialAd interstitialAd;
    long lastAdjustTime, lastInteractionTime, lastSeekTime;
    MediaPlayer mediaPlayer;
    ArrayList<VideoItem> playlist;
    Bundle prefs;
    SeekBar seekBar, volumeSeekBar;
    VideoView videoView;

    static int getScreenWidth(Context context) { return 0; }
    static int getScreenHeight(Context context) { return 0; }
    void adjustLevel(float amount, int which) { }
    void prepareGesture() { }
    void seek(boolean forward) { }
    void playCurrent() { }
    void scheduleHide() { }
    void stopUpdates() { }

    @Override
    public void onResume() {
        super.onResume();
    }
}
