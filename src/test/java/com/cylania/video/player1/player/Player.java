package com.cylania.video.player1.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.model.VideoItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** A playlist of three 60 s videos (a, b, c) and ways to drive the player as a user does. */
final class Player {
    static final int LENGTH = 60000;
    static final ArrayList<VideoItem> list = new ArrayList<>();

    static void playlist() {
        TestMedia.register();
        File dir = TestMedia.folder("Movies");
        list.clear();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            VideoItem item = new VideoItem();
            item.setDisplayName(name);
            item.setPath(TestMedia.addVideo(dir, name, LENGTH).getPath());
            item.setDuration(LENGTH);
            list.add(item);
        }
        MyApplication.videoItems = list;
    }

    static Intent intent(int position) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("ITEM_POSITION", position);
    }

    static VideoViewActivity open(Intent intent) {
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        video(activity).setDuration(LENGTH);
        return activity;
    }

    static VideoView view(VideoViewActivity activity) {
        return activity.findViewById(R.id.video_view);
    }

    static ShadowVideoView video(VideoViewActivity activity) {
        return shadowOf(view(activity));
    }

    static void click(VideoViewActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static String text(VideoViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(VideoViewActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A press at (x1, y1), one move to (x2, y2), then the release. */
    static void swipe(VideoViewActivity activity, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** A tap in the middle of the screen, confirmed once the double-tap time has passed. */
    static void tap(VideoViewActivity activity) {
        swipe(activity, 160, 200, 160, 200);
        idle(500);
    }

    static Object field(Object object, String name) throws ReflectiveOperationException {
        for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
