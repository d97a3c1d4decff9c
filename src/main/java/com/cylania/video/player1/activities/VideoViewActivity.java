/*
 * Plays a list of videos full screen, starting at the position given in the launching intent. It
 * wires each button, seek bar and swipe to listener and runnable objects, which take the activity
 * and act on its package-visible fields. onCreate looks up the views, attaches the listeners and
 * starts loading an interstitial ad, then calls playCurrent to load the current item and start it
 * through the play/pause button. Touches reach the gesture detector through onTouchEvent, and
 * ACTION_DOWN records the starting brightness and volume so that adjustLevel works relative to
 * them. Two handlers carry the delayed hiding of the controls and the progress updates.
 */
package com.cylania.video.player1.activities;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.ads.PreferenceUtils;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.utils.MediaUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The video player. It plays MyApplication.videoItems from ITEM_POSITION; the listeners and
 * runnables of this package do the work on its fields.
 */
public class VideoViewActivity extends AppCompatActivity {
    static int maxInitialized;
    /**
     * State flags shared with the listeners. onCreate starts with the controls visible, enabled
     * and hiding on their own, and unlock clears locked.
     */
    boolean adLoaded, autoHide, controlsEnabled, controlsPinned, controlsVisible, locked, resumed;
    AudioManager audioManager;
    ArrayList<Integer> audioTrackIndexes;
    ArrayList<String> audioTrackNames;
    /**
     * itemPosition and currentIndex both start at the intent's ITEM_POSITION. After a change to
     * currentIndex, the two agree again only once playCurrent copies it across. swipeVolume is the
     * music volume in steps at the last ACTION_DOWN, and seekPosition is the last target of seek
     * in milliseconds.
     */
    int selectedAudioTrack, currentIndex, itemPosition, maxVolume, seekPosition, swipeVolume;
    /**
     * Window brightness from 0 to 1 at the last ACTION_DOWN, or 0.5 while the window follows the
     * system setting.
     */
    float swipeBrightness;
    /**
     * Several of these names are assigned the same view in onCreate, so changing one changes all
     * of its aliases.
     */
    View levelBar, bottomBar, controlsLayout, controlsView, headerLayout, indicatorView, brightnessLayout, overlay, seekOverlay, volumePanel, topBar, posterView;
    Context context;
    /**
     * Created on the main thread in onCreate, so their runnables run on the UI thread. stopUpdates
     * removes progressRunnable only from progressHandler, so it can cancel it only if it was
     * posted there.
     */
    Handler controlsHandler, progressHandler;
    Runnable hideControlsRunnable, progressRunnable, scrollStopRunnable;
    TextView currentTimeText, overlayTimeText, volumeLabel, zoomText, titleText;
    VideoItem currentVideo;
    ImageView fillScreenButton, fitScreenButton, floatingButton, forwardButton, landscapeButton, lockButton, menuButton, nextButton,
            orientationButton, originalSizeButton, pauseButton, playButton, playPauseButton, portraitButton, previousButton,
            repeatButton, replayButton, rewindButton, rotateButton, unlockButton, volumeButton, volumeIcon;
    InterstitialAd interstitialAd;
    long lastAdjustTime, lastInteractionTime, lastSeekTime;
    MediaPlayer mediaPlayer;
    /**
     * The same list object as MyApplication.videoItems, not a copy, so currentIndex must be a
     * valid index into it whenever playCurrent runs.
     */
    ArrayList<VideoItem> playlist;
    Bundle extras;
    SeekBar seekBar, volumeSeekBar;
    VideoView videoView;
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context = this;
        extras = getIntent().getExtras();
        playlist = MyApplication.videoItems;
        // Falls back to 0, the first item, when the intent carries no ITEM_POSITION.
        itemPosition = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentIndex = itemPosition;
        controlsVisible = true;
        controlsEnabled = true;
        autoHide = true;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The music stream's top step. The volume seek bar and swipeVolume count in these steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        controlsHandler = new Handler();
        progressHandler = new Handler();
        hideControlsRunnable = new HideControlsRunnable(this);
        progressRunnable = new VideoProgressUpdater(this);
        scrollStopRunnable = new ScrollStopRunnable(this);
        // The detector sees only the events that onTouchEvent passes to it.
        gestureDetector = new GestureDetector(this, new VideoGestureListener(this));

        videoView = findViewById(R.id.video_view);
        posterView = findViewById(R.id.poster_view);
        // One view answers to each pair of names the listeners use.
        topBar = headerLayout = findViewById(R.id.top_bar);
        controlsLayout = controlsView = bottomBar = overlay = findViewById(R.id.controls_layout);
        indicatorView = findViewById(R.id.gesture_indicator);
        seekOverlay = findViewById(R.id.seek_overlay);
        brightnessLayout = findViewById(R.id.brightness_layout);
        volumePanel = findViewById(R.id.volume_panel);
        levelBar = findViewById(R.id.level_bar);
        titleText = findViewById(R.id.video_title);
        currentTimeText = findViewById(R.id.current_time);
        overlayTimeText = findViewById(R.id.overlay_time);
        volumeLabel = findViewById(R.id.volume_label);
        zoomText = findViewById(R.id.zoom_text);
        seekBar = findViewById(R.id.seek_bar);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        floatingButton = findViewById(R.id.btn_float);
        menuButton = findViewById(R.id.btn_menu);
        lockButton = findViewById(R.id.btn_lock);
        unlockButton = findViewById(R.id.btn_unlock);
        previousButton = findViewById(R.id.btn_previous);
        rewindButton = findViewById(R.id.btn_rewind);
        playPauseButton = findViewById(R.id.btn_play_pause);
        playButton = findViewById(R.id.btn_play);
        pauseButton = findViewById(R.id.btn_pause);
        replayButton = repeatButton = findViewById(R.id.btn_replay);
        forwardButton = findViewById(R.id.btn_forward);
        nextButton = findViewById(R.id.btn_next);
        fitScreenButton = findViewById(R.id.btn_fit_screen);
        fillScreenButton = findViewById(R.id.btn_fill_screen);
        originalSizeButton = findViewById(R.id.btn_original_size);
        // rotateButton, which unlock enables, and orientationButton are this same landscape
        // button.
        landscapeButton = orientationButton = rotateButton = findViewById(R.id.btn_landscape);
        portraitButton = findViewById(R.id.btn_portrait);
        volumeIcon = volumeButton = findViewById(R.id.volume_icon);

        playButton.setOnClickListener(new PlayClickListener(this));
        replayButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        rewindButton.setOnClickListener(new RewindClickListener(this));
        lockButton.setOnClickListener(new VideoLockClickListener(this));
        unlockButton.setOnClickListener(v -> unlock());
        fitScreenButton.setOnClickListener(new VideoZoomClickListener(this));
        fillScreenButton.setOnClickListener(new VideoZoomClickListener(this));
        landscapeButton.setOnClickListener(new LandscapeClickListener(this));
        portraitButton.setOnClickListener(new PortraitClickListener(this));
        menuButton.setOnClickListener(new ShowControlsClickListener(this));
        floatingButton.setOnClickListener(new VideoOverlayClickListener(this));
        findViewById(R.id.ic_audio_tracks).setOnClickListener(v -> showAudioTracks());
        // Taps on the bars stay there instead of reaching the gestures.
        topBar.setOnClickListener(new NoOpClickListener(this));
        controlsLayout.setOnClickListener(new NoOpClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        volumeSeekBar.setMax(maxVolume);
        // The listener is attached before the initial setProgress, so it also receives that call.
        // The maximum is set first, so one seek bar step equals one volume step.
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        videoView.setOnPreparedListener(new AudioTracksPreparedListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        interstitialAd.setAdListener(new AdEventListener(this));
        // The ad starts loading at once, and AdEventListener receives its callbacks.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Runs last, because it needs titleText, videoView and the play/pause listener, which are
        // all set up above.
        playCurrent();
    }

    static int getScreenWidth(Context context) {
        // In pixels, for the current orientation of the display.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the brightness (which 1) or the music volume (which 2) to its level at the start of the
     * swipe plus amount, a fraction of the full range, and shows the level for a second.
     */
    void adjustLevel(float amount, int which) {
        int level;
        if (which == 1) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Clamped to 0.01..1, so a swipe never produces a negative value, which the window
            // reads as "follow the system". For example, swipeBrightness 0.5 and amount 0.3 give
            // 0.8, shown as level 80.
            params.screenBrightness = Math.max(0.01f, Math.min(1f, swipeBrightness + amount));
            getWindow().setAttributes(params);
            level = (int) (params.screenBrightness * 100);
            brightnessLayout.setVisibility(View.VISIBLE);
            brightnessLayout.postDelayed(new HideLayoutRunnable(this), 1000);
        } else {
            // For example, maxVolume 15, swipeVolume 5 and amount 0.4 give 5 + 6 = 11. The level
            // is then read back from the clamped seek bar: 11 * 100 / 15 = 73 by integer division.
            int volume = swipeVolume + Math.round(amount * maxVolume);
            volumeSeekBar.setProgress(Math.max(0, Math.min(maxVolume, volume)));
            level = volumeSeekBar.getProgress() * 100 / maxVolume;
            volumePanel.setVisibility(View.VISIBLE);
            volumePanel.postDelayed(new HidePanelRunnable(this), 1000);
        }
        ((ProgressBar) levelBar).setProgress(level);
        levelBar.setVisibility(View.VISIBLE);
        levelBar.postDelayed(new HideBarRunnable(this), 1000);
    }

    /** Starts or extends a gesture; ScrollStopRunnable ends it a second after the last move. */
    void prepareGesture() {
        lastInteractionTime = System.currentTimeMillis();
        indicatorView.setVisibility(View.VISIBLE);
        controlsView.setVisibility(View.VISIBLE);
        // Removing the runnable before posting restarts the one-second timer. ScrollStopRunnable
        // therefore runs once, a second after the last move.
        videoView.removeCallbacks(scrollStopRunnable);
        videoView.postDelayed(scrollStopRunnable, 1000);
    }

    /** One step of a swipe: a second forward or back, muted until the gesture ends. */
    void seek(boolean forward) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        // For example, forward at 30500 ms gives 31500. Back at 400 ms gives -600, which the next
        // line clamps to 0, and targets past the end are clamped to the duration.
        seekPosition = videoView.getCurrentPosition() + (forward ? 1000 : -1000);
        seekPosition = Math.max(0, Math.min(videoView.getDuration(), seekPosition));
        videoView.seekTo(seekPosition);
        overlayTimeText.setText(MediaUtils.formatDuration(seekPosition));
        seekOverlay.setVisibility(View.VISIBLE);
        seekOverlay.postDelayed(new HideOverlayRunnable(this), 1000);
    }

    /**
     * Opens playlist[currentIndex] at its saved resume position, or from the start once finished, and
     * starts it.
     */
    void playCurrent() {
        // Keeps itemPosition in step with currentIndex for listeners that read either one.
        itemPosition = currentIndex;
        currentVideo = playlist.get(currentIndex);
        // The saved resume position is looked up by the file path, with the video's duration
        // passed as the cap.
        currentVideo.setResumePosition(PreferenceUtils.getPreferenceCapped(this, currentVideo.getPath(), currentVideo.getDuration()));
        titleText.setText(currentVideo.getDisplayName());
        // Stops the previous item before the new path is set.
        videoView.stopPlayback();
        videoView.setVideoPath(currentVideo.getPath());
        // Starts playback by simulating a tap, so PlayPauseClickListener runs exactly as it does
        // for a user tap.
        playPauseButton.performClick();
        scheduleHide();
    }

    /** Hides the controls in 5 s unless they are pinned. */
    void scheduleHide() {
        if (!controlsPinned) {
            // Posting does not remove an earlier pending hide. Restarting the countdown takes a
            // removeCallbacks of hideControlsRunnable on controlsHandler first.
            controlsHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    void stopUpdates() {
        // Only the progress runnable is cancelled; a pending hide of the controls stays queued.
        progressHandler.removeCallbacks(progressRunnable);
    }

    /** Undoes VideoLockClickListener. */
    void unlock() {
        controlsEnabled = true;
        locked = false;
        // Both bars come back and the separate unlock button goes away.
        controlsLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        unlockButton.setVisibility(View.GONE);
        playPauseButton.setEnabled(true);
        fitScreenButton.setEnabled(true);
        fillScreenButton.setEnabled(true);
        zoomText.setEnabled(true);
        nextButton.setEnabled(true);
        previousButton.setEnabled(true);
        rotateButton.setEnabled(true);
        floatingButton.setEnabled(true);
        seekBar.setEnabled(true);
        forwardButton.setEnabled(true);
        rewindButton.setEnabled(true);
        menuButton.setEnabled(true);
        lockButton.setTag(null);
        controlsLayout.setEnabled(true);
    }

    /** Pauses and lists the audio tracks; playback resumes when the list closes. */
    void showAudioTracks() {
        videoView.pause();
        Dialog dialog = new Dialog(this);
        dialog.setTitle("Audio tracks");
        RadioGroup group = new RadioGroup(this);
        // Buttons are added in list order, so a button's index in the group matches its index in
        // audioTrackNames. AudioTrackSelectListener gets the group and the dialog.
        for (String name : audioTrackNames) {
            RadioButton button = new RadioButton(this);
            button.setText(name);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new AudioTrackSelectListener(this, group, dialog));
        // The dismiss listener fires however the dialog closes, including back or a tap outside,
        // so playback resumes in each case.
        dialog.setOnDismissListener(new ResumeOnDismissListener(this));
        dialog.setContentView(group);
        dialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A swipe sets the levels relative to those it started from.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float brightness = getWindow().getAttributes().screenBrightness;
            // screenBrightness is negative while the window follows the system setting, so the
            // swipe then starts from 0.5.
            swipeBrightness = brightness < 0 ? 0.5f : brightness;
            swipeVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // When the detector consumes the event, the activity's default handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, and each time the activity returns to the foreground.
        videoView.start();
    }
}
