/*
 * Robolectric tests of the video player's on-screen controls: showing and auto-hiding, lock, zoom,
 * orientation, the volume slider, swipe gestures and the audio-track picker. setUp calls playlist
 * and open(intent(0)) before each test. Every test drives the screen through click, tap, swipe and
 * idle and reads it through shown, text and view, all statically imported from Player.
 */
package com.cylania.video.player1.player;

import static com.cylania.video.player1.player.Player.*;
import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.cylania.video.player1.R;
import com.cylania.video.player1.activities.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private VideoViewActivity a;

    @Before
    public void setUp() {
        playlist();
        a = open(intent(0));
    }

    /**
     * Both bars must be shown; one visible and one hidden passes neither this nor controlsHidden.
     */
    private boolean controlsShown() {
        return shown(a, R.id.top_bar) && shown(a, R.id.controls_layout);
    }

    private boolean controlsHidden() {
        return !shown(a, R.id.top_bar) && !shown(a, R.id.controls_layout);
    }

    @Test
    public void tapsShowAndHideTheControlsWhichAlsoHideByThemselves() {
        assertTrue(controlsShown());
        idle(5000);
        assertTrue(controlsHidden());
        tap(a);
        assertTrue(controlsShown());
        tap(a);
        assertTrue(controlsHidden());
        // A tap shows them again, and they hide again 5000 ms later.
        tap(a);
        idle(5000);
        assertTrue(controlsHidden());
        // With the menu opened, the controls stay shown even after 10000 ms, and the seek bar
        // stays enabled.
        click(a, R.id.btn_menu);
        idle(10000);
        assertTrue(controlsShown());
        assertTrue(a.findViewById(R.id.seek_bar).isEnabled());
    }

    @Test
    public void lockDisablesEveryControlUntilUnlocked() {
        // Every control that locking must disable and unlocking must re-enable.
        int[] controls = {R.id.btn_play_pause, R.id.btn_fit_screen, R.id.btn_fill_screen, R.id.zoom_text, R.id.btn_next,
                R.id.btn_previous, R.id.btn_landscape, R.id.btn_float, R.id.seek_bar, R.id.btn_forward, R.id.btn_rewind,
                R.id.btn_menu, R.id.controls_layout};
        click(a, R.id.btn_lock);
        assertTrue(controlsHidden());
        assertTrue(shown(a, R.id.btn_unlock));
        for (int id : controls) assertFalse(a.findViewById(id).isEnabled());
        // While locked, a tap does not bring the controls back.
        tap(a);
        assertFalse(shown(a, R.id.controls_layout));
        click(a, R.id.btn_unlock);
        assertTrue(controlsShown());
        assertFalse(shown(a, R.id.btn_unlock));
        for (int id : controls) assertTrue(a.findViewById(id).isEnabled());
        assertNull(a.findViewById(R.id.btn_lock).getTag());
    }

    @Test
    public void zoomOrientationAndVolume() {
        click(a, R.id.btn_fit_screen);
        assertEquals("100%", text(a, R.id.zoom_text));
        assertTrue(shown(a, R.id.btn_original_size));
        // The video view's width becomes 1000 dp in pixels, for example 2000 px at density 2.
        assertEquals((int) (1000 * a.getResources().getDisplayMetrics().density), view(a).getLayoutParams().width);
        idle(2000);
        assertFalse(shown(a, R.id.zoom_text));

        // Landscape requests landscape orientation and shows the volume slider; portrait hides it
        // again.
        click(a, R.id.btn_landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(shown(a, R.id.volume_seek_bar));
        ((SeekBar) a.findViewById(R.id.volume_seek_bar)).setProgress(6);
        // Setting the slider to 6 set STREAM_MUSIC to 6. The label shows a percentage by integer
        // division, for example 600 / 15 = 40 for a maximum of 15.
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(6, audio.getStreamVolume(STREAM_MUSIC));
        assertEquals("Volume: " + 600 / audio.getStreamMaxVolume(STREAM_MUSIC), text(a, R.id.volume_label));
        click(a, R.id.btn_portrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(shown(a, R.id.volume_seek_bar));
    }

    @Test
    public void swipesSeekAndSetBrightnessAndVolume() throws Exception {
        int w = a.getResources().getDisplayMetrics().widthPixels;
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(STREAM_MUSIC, 5, 0);
        view(a).seekTo(5000);
        // A 100 px horizontal swipe moves the position from 5000 to 6000 ms, showing the time
        // overlay and gesture indicator and muting the stream.
        swipe(a, w * 0.3f, 200, w * 0.3f + 100, 200);
        assertEquals(6000, view(a).getCurrentPosition());
        assertEquals("00:06", text(a, R.id.overlay_time));
        assertTrue(shown(a, R.id.gesture_indicator));
        assertTrue(audio.isStreamMute(STREAM_MUSIC));

        // ScrollStopRunnable ends the gesture.
        Thread.sleep(1100);
        idle(1000);
        // Ending the gesture unmutes, hides the indicator and leaves the controls hidden.
        assertFalse(audio.isStreamMute(STREAM_MUSIC));
        assertFalse(shown(a, R.id.gesture_indicator));
        assertFalse(shown(a, R.id.controls_layout));

        // Vertical swipes count a second after the last seek. A swipe of 40 % of the screen
        // height, in two moves, adds 0.4 to the level it started from.
        Thread.sleep(1000);
        // At 25 % of the width the swipe sets brightness: 0.9 after adding 0.4 means it started at
        // 0.5, and the volume is untouched.
        swipeUp(w * 0.25f);
        assertEquals(0.9f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(5, audio.getStreamVolume(STREAM_MUSIC));
        // At 75 % of the width it sets volume instead; for example, with a maximum of 15, 5 +
        // round(6.0) = 11.
        swipeUp(w * 0.75f);
        assertEquals(5 + Math.round(0.4f * audio.getStreamMaxVolume(STREAM_MUSIC)), audio.getStreamVolume(STREAM_MUSIC));
    }

    /** Up from 70 % of the height to 50 %, then to 30 %. */
    private void swipeUp(float x) {
        int h = a.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        // Events come 50 ms apart: down, two equal moves of 20 % of the height, then up where the
        // last move ended.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.7f, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, h * 0.5f, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, h * 0.3f, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, h * 0.3f, 0));
    }

    /**
     * A MediaPlayer that reports one video track and two audio tracks and records the index passed
     * to selectTrack.
     */
    static class TracksPlayer extends MediaPlayer {
        int selected;

        @Override
        public TrackInfo[] getTrackInfo() {
            return new TrackInfo[]{track(TrackInfo.MEDIA_TRACK_TYPE_VIDEO), track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO),
                    track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO)};
        }

        static TrackInfo track(int type) {
            try {
                // TrackInfo's (int, MediaFormat) constructor is reached through reflection with
                // setAccessible; any failure fails the test.
                Constructor<TrackInfo> c = TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
                c.setAccessible(true);
                return c.newInstance(type, new MediaFormat());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void selectTrack(int index) {
            selected = index;
        }
    }

    @Test
    public void picksAnAudioTrackFromTheList() {
        assertFalse(shown(a, R.id.ic_audio_tracks));
        TracksPlayer player = new TracksPlayer();
        // Feeding the prepared callback a player with two audio tracks makes the track icon
        // appear.
        shadowOf(view(a)).getOnPreparedListener().onPrepared(player);
        assertTrue(shown(a, R.id.ic_audio_tracks));
        click(a, R.id.ic_audio_tracks);
        assertFalse(view(a).isPlaying());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The picker lists only the audio tracks, numbered from 1.
        assertEquals(2, group.getChildCount());
        assertEquals("Audio track #1", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Audio track #2", ((RadioButton) group.getChildAt(1)).getText().toString());
        group.getChildAt(1).performClick();
        idle(0);
        // The second entry maps back to index 2 of the full track list, since index 0 is the video
        // track.
        assertEquals(2, player.selected);
        assertFalse(dialog.isShowing());
        assertTrue(view(a).isPlaying());
    }
}
