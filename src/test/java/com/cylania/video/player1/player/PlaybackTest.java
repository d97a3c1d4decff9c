/*
 * Runs the video activity against a fresh three-item playlist of 60 s videos and checks its
 * buttons, seek bar, time label, saved resume point, end-of-video handling and interstitial
 * listener. Each test opens the activity with an intent that carries a list index. It then acts
 * through clicks, direct VideoView seeks or listeners captured from shadows, and advances the main
 * looper so posted UI work runs before the asserts. Player keeps the playlist in a static list, so
 * setUp rebuilds it before every test.
 */
package com.cylania.video.player1.player;

import static com.cylania.video.player1.player.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.VideoView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.ads.PreferenceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void setUp() {
        // playlist() clears and refills the static list and points MyApplication.videoItems at it,
        // so in every test indexes 0, 1 and 2 are a, b and c.
        playlist();
    }

    @Test
    public void playsWithItsButtonsSeekBarAndList() {
        VideoViewActivity a = open(intent(1));
        VideoView v = view(a);
        assertEquals("b.mp4", text(a, R.id.video_title));
        assertEquals(list.get(1).getPath(), shadowOf(v).getVideoPath());
        assertTrue(v.isPlaying());

        // Seeking directly moves the shadow VideoView. The asserts then expect that within 200 ms
        // of looper time the seek bar reads 5000 and the label reads 00:05.
        v.seekTo(5000);
        idle(200);
        SeekBar seekBar = a.findViewById(R.id.seek_bar);
        assertEquals(5000, seekBar.getProgress());
        assertEquals("00:05", text(a, R.id.current_time));
        // Calls the captured listener directly with fromUser true, as a user drag would, and
        // expects the video to seek to 20000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 20000, true);
        assertEquals(20000, v.getCurrentPosition());

        click(a, R.id.btn_pause);
        assertFalse(v.isPlaying());
        assertTrue(shown(a, R.id.btn_play));
        click(a, R.id.btn_play);
        assertTrue(v.isPlaying());
        assertTrue(shown(a, R.id.btn_pause));
        // The combined toggle pauses here because btn_play has just left the video playing.
        click(a, R.id.btn_play_pause);
        assertFalse(v.isPlaying());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(v).getCurrentVideoState());

        // From b at index 1, next goes to c. Next again from the last item wraps to a at index 0,
        // and previous from a wraps back to c.
        click(a, R.id.btn_next);
        assertEquals("c.mp4", text(a, R.id.video_title));
        click(a, R.id.btn_next);
        assertEquals(list.get(0).getPath(), shadowOf(v).getVideoPath());
        click(a, R.id.btn_previous);
        assertEquals("c.mp4", text(a, R.id.video_title));
    }

    @Test
    public void afterPauseAndPlayTheTimeSeekBarAndResumePointFollowPlayback() {
        VideoViewActivity a = open(intent(0));
        // Pausing and then playing first checks that the label, seek bar and saved point keep
        // following playback after a resume. The saved 30000 is stored under the video's path as
        // key.
        click(a, R.id.btn_pause);
        click(a, R.id.btn_play);
        view(a).seekTo(30000);
        idle(200);
        assertEquals("00:30", text(a, R.id.current_time));
        assertEquals(30000, ((SeekBar) a.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(30000, PreferenceUtils.getPreference(a, list.get(0).getPath()));
    }

    @Test
    public void forwardAndRewindStayWithinTheVideo() {
        VideoViewActivity a = open(intent(0));
        VideoView v = view(a);
        // From 0, forward adds 10000. At 55000, another 10 s would pass the 60000 length, so the
        // position stays. At 7000, rewinding 10 s would go below zero, so it stays. At exactly
        // 10000, rewinding reaches 0.
        click(a, R.id.btn_forward);
        assertEquals(10000, v.getCurrentPosition());
        v.seekTo(55000);
        click(a, R.id.btn_forward);
        assertEquals(55000, v.getCurrentPosition());
        v.seekTo(7000);
        click(a, R.id.btn_rewind);
        assertEquals(7000, v.getCurrentPosition());
        v.seekTo(10000);
        click(a, R.id.btn_rewind);
        assertEquals(0, v.getCurrentPosition());
    }

    @Test
    public void resumesWhereTheVideoWasLeft() {
        VideoViewActivity a = open(intent(0));
        view(a).seekTo(12000);
        idle(200);
        // After 200 ms the point 12000 is stored under a's path, and reopening index 0 starts
        // there.
        assertEquals(12000, PreferenceUtils.getPreference(a, list.get(0).getPath()));
        assertEquals(12000, view(open(intent(0))).getCurrentPosition());
        // START_FROM wins over the saved point.
        assertEquals(3000, view(open(intent(0).putExtra("START_FROM", 3000))).getCurrentPosition());
    }

    @Test
    public void atTheEndPlaysTheNextOrOffersReplayOnTheLast() {
        VideoViewActivity a = open(intent(0));
        // Fires completion directly with a null player. The saved point becomes the full LENGTH
        // and playback moves on to b.
        shadowOf(view(a)).getOnCompletionListener().onCompletion(null);
        assertEquals(LENGTH, PreferenceUtils.getPreference(a, list.get(0).getPath()));
        assertEquals("b.mp4", text(a, R.id.video_title));
        assertTrue(view(a).isPlaying());
        // Tapped again, the finished video plays from its start.
        VideoViewActivity again = open(intent(0));
        // Although the saved point equals LENGTH, the reopened video starts at 0 and plays.
        assertEquals("a.mp4", text(again, R.id.video_title));
        assertEquals(0, view(again).getCurrentPosition());
        assertTrue(view(again).isPlaying());

        VideoViewActivity last = open(intent(2));
        // On the last item, index 2, there is no next video. Completion after a pause shows replay
        // and swaps pause for play.
        view(last).pause();
        shadowOf(view(last)).getOnCompletionListener().onCompletion(null);
        assertTrue(shown(last, R.id.btn_replay));
        assertTrue(shown(last, R.id.btn_play) && !shown(last, R.id.btn_pause));
        // The controls hide; replay stays on screen and plays the video again.
        idle(100);
        assertFalse(last.findViewById(R.id.controls_layout).isShown());
        assertTrue(last.findViewById(R.id.btn_replay).isShown());
        click(last, R.id.btn_replay);
        assertTrue(view(last).isPlaying());
        assertEquals("c.mp4", text(last, R.id.video_title));
    }

    @Test
    public void requestsTheInterstitialWithoutStoppingPlayback() throws Exception {
        VideoViewActivity a = open(intent(0));
        // Reads the activity's private interstitialAd field by reflection, then the ad's own
        // adListener field, so the listener's class can be checked by its simple name.
        InterstitialAd ad = (InterstitialAd) field(a, "interstitialAd");
        AdListener listener = (AdListener) field(ad, "adListener");
        assertEquals("AdEventListener", listener.getClass().getSimpleName());
        // The stand-in's load has failed; a closed ad asks for the next.
        assertFalse(ad.isLoading());
        // Closing the ad starts a new load. After 100 ms of looper time the video is still
        // expected to play.
        listener.onAdClosed();
        assertTrue(ad.isLoading());
        idle(100);
        assertTrue(view(a).isPlaying());
    }
}
