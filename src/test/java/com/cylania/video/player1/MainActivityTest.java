/*
 * Robolectric tests for the main screen's three buttons. They check the labels, and that each
 * button opens its screen only once storage permission is granted. Before the grant, a tap starts
 * the permission request intent, which Robolectric records as a started activity. grant() then
 * gives both storage permissions on the shadow application, so the next tap starts the real
 * screen. The music button's request must also include RECORD_AUDIO, which the manifest has to
 * declare as well.
 */
package com.cylania.video.player1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.cylania.video.player1.activities.AllVideoListActivity;
import com.cylania.video.player1.activities.AudioModuleActivity;
import com.cylania.video.player1.activities.MainActivity;
import com.cylania.video.player1.activities.VideoModuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // The media provider is registered before the activity is built, so MediaStore queries
        // made during setup have a provider to answer them.
        TestMedia.register();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent, or null if none
        // was started. A read after each click keeps them paired.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsItsThreeButtons() {
        assertEquals("Videos", ((Button) activity.findViewById(R.id.btn_videos)).getText().toString());
        assertEquals("Music", ((Button) activity.findViewById(R.id.btn_music)).getText().toString());
        assertEquals("All videos", ((Button) activity.findViewById(R.id.btn_all_videos)).getText().toString());
    }

    @Test
    public void modulesOpenOnlyWithStoragePermission() {
        // Without permission, the request intent is what gets started, with request code 1.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.btn_videos).getAction());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant();
        Intent videos = click(R.id.btn_videos);
        assertEquals(VideoModuleActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("video", videos.getStringExtra("MEDIA_TYPE"));
        Intent music = click(R.id.btn_music);
        assertEquals(AudioModuleActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("audio", music.getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void asksForTheVisualizersRecordingPermissionWithStorage() throws Exception {
        click(R.id.btn_music);
        // The music tap's request must include RECORD_AUDIO along with storage.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Reads the manifest's declared permissions through the package manager.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void allVideosOpensTheAllVideosScreen() {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.btn_all_videos).getAction());
        grant();
        assertEquals(AllVideoListActivity.class.getName(), click(R.id.btn_all_videos).getComponent().getClassName());
    }
}
