/*
 * Robolectric tests that open MusicPlayerActivity on a made-up song list and check play and pause,
 * seeking, track changes, the visualizer, rotation and the banner. start builds the list and
 * passes each path to TestMedia.playable with its duration. idle(ms) then moves the main looper
 * clock so that progress updates and song completions happen. The visualizer lives in a static
 * field read by reflection and shared by every activity instance. LEGACY graphics mode lets
 * canvases record the lines drawn on them.
 */
package com.cylania.video.player1.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.MusicPlayerActivity;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.visualizer.VisualizerView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The music player, run as a user runs it from a song list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MusicPlayerActivityTest {

    private ActivityController<MusicPlayerActivity> controller;
    private MusicPlayerActivity activity;

    /** Opens the player on the song at position of a list of songs with these durations. */
    private void start(int position, int... durations) {
        // Song i is songi.mp3 under /sdcard/Music, and durations[i] goes both into the item and to
        // TestMedia.playable.
        ArrayList<VideoItem> songs = new ArrayList<>();
        for (int i = 0; i < durations.length; i++) {
            VideoItem song = new VideoItem();
            song.setDisplayName("song" + i + ".mp3");
            song.setPath("/sdcard/Music/song" + i + ".mp3");
            song.setDuration(durations[i]);
            TestMedia.playable(song.getPath(), durations[i]);
            songs.add(song);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        intent.putExtra("FOLDER_ITEMS", songs);
        // setup runs create through resume, so the first check already sees the song playing.
        controller = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
        activity = controller.get();
    }

    private void idle(long ms) {
        // Moves the looper clock ms ahead, running each task that falls due; idle(0) runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean playing() {
        boolean pauseShown = activity.findViewById(R.id.pause_button).getVisibility() == View.VISIBLE;
        assertEquals(pauseShown, activity.findViewById(R.id.play_button).getVisibility() != View.VISIBLE);
        return pauseShown;
    }

    private static Visualizer visualizer() {
        // This is null until a visualizer is made, as the unplayable-song test expects.
        return ReflectionHelpers.getStaticField(MusicPlayerActivity.class, "visualizer");
    }

    @Test
    public void tappedSongPlaysPausesAndSeeks() {
        start(1, 5000, 8000, 6000);
        assertEquals("song1.mp3", text(R.id.song_name));
        assertTrue(playing());
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        // The bar's range is song1's 8000 ms duration, so progress counts milliseconds.
        assertEquals(8000, bar.getMax());

        idle(2050);
        // 2050 ms of playback reads as about 2000 and shows as mm:ss "00:02".
        assertEquals(2000, bar.getProgress(), 100);
        assertEquals("00:02", text(R.id.time_text));

        click(R.id.pause_button);
        assertFalse(playing());
        idle(1000);
        // While paused, the progress stays near 2000 after another second.
        assertEquals(2000, bar.getProgress(), 100);

        // Calling the listener with fromUser true acts as a drag to 6000 ms; the 200 ms idle runs
        // the update before the checks.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6000, true);
        idle(200);
        assertEquals(6000, bar.getProgress());
        assertEquals("00:06", text(R.id.time_text));

        click(R.id.play_button);
        assertTrue(playing());
    }

    @Test
    public void nextAndPreviousWrapAndSongEndsMoveOn() {
        start(2, 3000, 4000, 3000);
        // From the last song, next wraps to song0, and previous from song0 wraps back to song2.
        click(R.id.next_button);
        assertEquals("song0.mp3", text(R.id.song_name));
        click(R.id.previous_button);
        assertEquals("song2.mp3", text(R.id.song_name));
        click(R.id.previous_button);
        assertEquals("song1.mp3", text(R.id.song_name));

        // song1 lasts 4000 ms, so after 4100 it has ended and song2 plays on with the visualizer
        // enabled.
        idle(4100);
        assertEquals("song2.mp3", text(R.id.song_name));
        assertTrue(playing());
        assertTrue(visualizer().getEnabled());

        // song2 lasts 3000 ms and is the last, so its end stops playback instead of wrapping and
        // disables the visualizer.
        idle(3100);
        assertEquals("song2.mp3", text(R.id.song_name));
        assertFalse(playing());
        assertFalse(visualizer().getEnabled());
    }

    @Test
    public void visualizerDrawsCapturedWaveformAndStopsOnPause() {
        start(0, 5000);
        Visualizer visualizer = visualizer();
        assertTrue(visualizer.getEnabled());
        click(R.id.pause_button);
        assertFalse(visualizer.getEnabled());
        // Robolectric's default capture size is 0 (a device's is 1024); it can change only while stopped.
        visualizer.setCaptureSize(64);
        click(R.id.play_button);

        ShadowVisualizer shadow = shadowOf(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Each of the 64 samples is 255, full scale.
                Arrays.fill(waveform, (byte) 255);
                return Visualizer.SUCCESS;
            }
        });
        // Delivers the waveform to whatever capture listener is set; drawing the view then renders
        // it.
        shadow.triggerDataCapture();
        VisualizerView view = activity.findViewById(R.id.visualizer_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        // The view draws its renderers into its own buffer canvas.
        ShadowLegacyCanvas buffer = Shadow.extract(ReflectionHelpers.getField(view, "canvas"));
        // 64 samples give 63 lines, one per adjacent pair.
        assertEquals(63, buffer.getLinePaintHistoryCount());
        // Full-scale samples lie on the top edge.
        assertEquals(0f, buffer.getDrawnLine(0).startY, 0.01f);
        assertEquals(0f, buffer.getDrawnLine(62).stopY, 0.01f);
    }

    @Test
    public void rotationKeepsTheSongPlayingWhereItWas() {
        start(0, 5000, 8000);
        click(R.id.next_button);
        idle(2050);
        // The land qualifier plus configurationChange recreates the activity, and the new instance
        // replaces activity.
        RuntimeEnvironment.setQualifiers("+land");
        activity = controller.configurationChange().get();
        idle(0);
        assertEquals("song1.mp3", text(R.id.song_name));
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress(), 100);
        assertTrue(playing());
    }

    @Test
    public void aClosedPlayerLeavesNoReleasedVisualizerForASongThatCannotPlay() {
        start(0, 5000);
        // The first activity is destroyed before the exception and listener are set, so only the
        // second start meets them.
        controller.destroy();
        // The song can't be opened, and its player answers calls in the wrong state as a device does.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/song0.mp3"), new IOException("unreadable"));
        // The listener applies to every MediaPlayer created after it, including the next start's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        start(0, 5000);
        click(R.id.play_button);
        // Pressing play on the unplayable song leaves the shared visualizer field null.
        assertNull(visualizer());
    }

    @Test
    public void bannerIsRequestedAndTheScreenWorksWithoutAnAd() {
        start(0, 5000);
        AdView banner = activity.findViewById(R.id.adView);
        // The stand-in keeps its listener private; its load fails with no fill on the main looper.
        Object listener = ReflectionHelpers.getField(banner, "adListener");
        // The banner's listener is of a class named MusicAdListener.
        assertEquals("MusicAdListener", listener.getClass().getSimpleName());
        // With no ad loaded, the banner stays gone, and play and pause still work.
        assertEquals(View.GONE, banner.getVisibility());
        click(R.id.pause_button);
        assertFalse(playing());
        click(R.id.play_button);
        assertTrue(playing());
    }
}
