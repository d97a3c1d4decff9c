/*
 * Registers three videos with TestMedia as the shared playlist and wraps the Robolectric steps the
 * player tests repeat. These steps build the activity for a list index, find its views, click,
 * read text and visibility, advance the main looper, send touch gestures and read private fields.
 * After playlist(), list and MyApplication.videoItems are the same ArrayList, so tests can compare
 * paths against list while the app reads its global.
 */
package com.cylania.video.player1.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.model.VideoItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Three 60 s videos (a, b, c) and ways to drive the player. */
final class Player {
    /**
     * Length in milliseconds, given to each item and, in open, to each shadow VideoView so the
     * view reports the same length.
     */
    static final int LENGTH = 60000;
    static final ArrayList<VideoItem> list = new ArrayList<>();

    static void playlist() {
        TestMedia.register();
        // The static list outlives one test, so clearing it first keeps it at exactly three items.
        list.clear();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            VideoItem item = new VideoItem();
            item.setDisplayName(name);
            // addVideo returns the created File, and its path becomes the item's path.
            item.setPath(TestMedia.addVideo(TestMedia.folder("Movies"), name, LENGTH).getPath());
            item.setDuration(LENGTH);
            list.add(item);
        }
        // Assigns the list itself, so the app and the tests read the same items.
        MyApplication.videoItems = list;
    }

    static Intent intent(int position) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("ITEM_POSITION", position);
    }

    static VideoViewActivity open(Intent intent) {
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        VideoViewActivity a = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        // The duration is set on the shadow only after setup has run the activity's lifecycle.
        shadowOf(view(a)).setDuration(LENGTH);
        return a;
    }

    static VideoView view(VideoViewActivity a) {
        return a.findViewById(R.id.video_view);
    }

    static void click(VideoViewActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling 0 ms runs tasks already due on the main looper without moving the clock.
        idle(0);
    }

    static String text(VideoViewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(VideoViewActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void swipe(VideoViewActivity a, float x1, float y1, float x2, float y2) {
        // All three events share down time t. The move and the up are stamped 50 and 100 ms after
        // it.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** A tap mid-screen, confirmed after the double-tap time. */
    static void tap(VideoViewActivity a) {
        // The same start and end point at 160,200 makes a tap rather than a drag.
        swipe(a, 160, 200, 160, 200);
        idle(500);
    }

    static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, not its superclasses, so the field
        // must be declared there.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
