/*
 * Checks the floating player. The float button either asks for the overlay permission, or finishes
 * the activity, goes home and starts FloatingViewService with the current video. The test builds
 * the service by hand from that started intent and finds its window among the views held by the
 * shadow window manager. It sends touches straight to that window to check dragging and
 * tap-toggled controls. Both open and close are expected to stop the service, and open also
 * relaunches the full player at the popup's position.
 */
package com.cylania.video.player1.player;

import static com.cylania.video.player1.player.Player.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.services.FloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PopupPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        playlist();
    }

    private View popup() {
        // Scans every view added to the window manager and returns the one containing
        // floating_video. Null means no popup is attached.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.floating_video) != null) return v;
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, so successive calls carry no time
        // gap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void floatButtonAsksForTheOverlayPermissionFirst() {
        // With overlay drawing refused, the click is expected to start the settings screen for a
        // result with request code 2084 and to keep the activity running.
        ShadowSettings.setCanDrawOverlays(false);
        VideoViewActivity a = open(intent(1));
        click(a, R.id.btn_float);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(2084, request.requestCode);
        assertFalse(a.isFinishing());
    }

    @Test
    public void popupPlaysDragsAndReturnsToTheFullPlayer() {
        ShadowSettings.setCanDrawOverlays(true);
        VideoViewActivity a = open(intent(1));
        // Seeking to 15000 before floating checks that the position carries into the popup.
        view(a).seekTo(15000);
        click(a, R.id.btn_float);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());

        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, started);
        // startCommand gets flags 0 and start id 1.
        FloatingViewService service = controller.create().startCommand(0, 1).get();
        View window = popup();
        VideoView video = window.findViewById(R.id.floating_video);
        assertEquals(list.get(1).getPath(), shadowOf(video).getVideoPath());
        assertEquals(15000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The window has the layout's 240 x 160 dp.
        float density = app.getResources().getDisplayMetrics().density;
        // Each size is its dp value times the display density, rounded. At density 1.0 that gives
        // 240 by 160 pixels.
        assertEquals(Math.round(240 * density), params.width);
        assertEquals(Math.round(160 * density), params.height);

        int x = params.x, y = params.y;
        // Moving from 30,60 to 60,45 shifts the window by the finger's delta: x grows by 30 and y
        // shrinks by 15.
        touch(window, ACTION_DOWN, 30, 60);
        touch(window, ACTION_MOVE, 60, 45);
        assertEquals(x + 30, params.x);
        assertEquals(y - 15, params.y);

        View controls = window.findViewById(R.id.floating_controls), playPause = window.findViewById(R.id.floating_play_pause);
        // A down and an up at the same point, followed by 500 ms, count as a tap. The first tap
        // hides the controls and the play/pause button, and the second tap shows them again.
        touch(window, ACTION_DOWN, 120, 20);
        touch(window, ACTION_UP, 120, 20);
        idle(500);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, playPause.getVisibility());
        touch(window, ACTION_DOWN, 120, 20);
        touch(window, ACTION_UP, 120, 20);
        idle(500);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, playPause.getVisibility());

        playPause.performClick();
        assertFalse(video.isPlaying());
        playPause.performClick();
        assertTrue(video.isPlaying());

        SeekBar seekBar = window.findViewById(R.id.floating_seek_bar);
        // As in the full player, calling the listener with fromUser true seeks. The 200 ms idle
        // lets the time label show 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        idle(200);
        assertEquals(30000, video.getCurrentPosition());
        assertEquals("00:30", ((TextView) window.findViewById(R.id.floating_time)).getText().toString());

        // Open stops the service and starts VideoViewActivity, which is expected to resume at the
        // popup's 30000.
        window.findViewById(R.id.floating_open).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), full.getComponent().getClassName());
        VideoViewActivity back = open(full);
        assertEquals(30000, view(back).getCurrentPosition());
        // Destroying the service is expected to remove its window, so popup() finds nothing.
        controller.destroy();
        assertNull(popup());

        // A second service, started directly with index 0, checks that close also stops the
        // service.
        Intent other = new Intent(app, FloatingViewService.class).putExtra("ITEM_POSITION", 0);
        service = Robolectric.buildService(FloatingViewService.class, other).create().startCommand(0, 1).get();
        popup().findViewById(R.id.floating_close).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
