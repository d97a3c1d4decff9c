package com.cylania.video.player1.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.VideoModuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {
    private File movies, trips, a, b, c;
    private VideoModuleActivity activity;

    @Before
    public void setUp() {
        TestMedia.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        movies = TestMedia.folder("Movies");
        trips = TestMedia.folder("Trips");
        a = TestMedia.addVideo(movies, "a.mp4", 60000);
        b = TestMedia.addVideo(movies, "b.mp4", 120000);
        c = TestMedia.addVideo(trips, "c.mp4", 3725000);
    }

    private void start() {
        activity = Robolectric.buildActivity(VideoModuleActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int list, int i) {
        RecyclerView rv = activity.findViewById(list);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videosTabShowsEveryVideoWithDurationAndResumePoint() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(a.getPath(), 30000).commit();
        start();
        View first = row(R.id.PhoneVideoList, 0);
        assertEquals("a.mp4", text(first, R.id.txtTitle));
        assertEquals("01:00", text(first, R.id.txtduration));
        assertEquals(View.VISIBLE, first.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("50%", text(first, R.id.progress_percent));
        assertEquals(View.GONE, row(R.id.PhoneVideoList, 1).findViewById(R.id.progress_layout).getVisibility());
        assertEquals("01:02:05", text(row(R.id.PhoneVideoList, 2), R.id.txtduration));
    }

    @Test
    public void foldersTabCountsTheVideosOfEachFolder() {
        start();
        assertEquals("Movies", text(row(R.id.folderListView, 0), R.id.folder_name));
        assertEquals("2 videos", text(row(R.id.folderListView, 0), R.id.no_of_videos));
        assertEquals("1 video", text(row(R.id.folderListView, 1), R.id.no_of_videos));
    }
}
