/*
 * Exercises the All Videos screen against two registered videos: a.mp4 of 125000 ms in Movies and
 * b.mp4 of 60000 ms in Clips. open() reaches the screen as a user does. It clicks the main
 * screen's button, builds the activity from the intent that click started, and idles so the list
 * is filled. The tests check row text, progress taken from saved preferences, and the launch of
 * playback. They also check the long-press popup's properties, rename and delete actions,
 * including the permission request sent when rename is picked without write access.
 */
package com.cylania.video.player1.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.AllVideoListActivity;
import com.cylania.video.player1.activities.MainActivity;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.dialogs.FilePropertiesDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AllVideosTest {

    private File movies;

    @Before
    public void setUp() {
        TestMedia.register();
        movies = TestMedia.folder("Movies");
        TestMedia.addVideo(movies, "a.mp4", 125000);
        TestMedia.addVideo(TestMedia.folder("Clips"), "b.mp4", 60000);
    }

    private static void grant() {
        // Permissions are granted per test, so a test that calls grant() late runs its first steps
        // without storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens All Videos as the user does: the main screen's third button. */
    private static AllVideoListActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_all_videos).performClick();
        // The click only records the intent; the test builds AllVideoListActivity from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AllVideoListActivity activity = Robolectric.buildActivity(AllVideoListActivity.class, intent).setup().get();
        // Runs every queued main-looper task so rows are laid out before the caller reads them.
        idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses a row and taps a row of the popup (0 Properties, 1 Rename, 2 Delete). */
    private static void popup(ListView list, int row, int item) {
        // The popup is taken as the latest ListPopupWindow the shadow saw. It must be open before
        // the item click and closed after it.
        list.getChildAt(row).performLongClick();
        idle();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        popup.performItemClick(item);
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void listsEveryVideoWithProgressAndPlaysTheTappedOne() {
        grant();
        File b = new File(TestMedia.folder("Clips"), "b.mp4");
        // Saving 30000 under b's path gives 30000 / 60000 = 50% progress. a has no saved value, so
        // its progress layout is hidden. commit writes at once, before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(b.getPath(), 30000).commit();
        AllVideoListActivity activity = open();
        ListView list = activity.findViewById(R.id.PhoneVideoList);
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("a.mp4", text(first, R.id.txtTitle));
        // 125000 ms is 2 min 5 s, shown as 02:05; 60000 ms is shown as 01:00.
        assertEquals("02:05", text(first, R.id.txtduration));
        assertEquals(View.GONE, first.findViewById(R.id.progress_layout).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("b.mp4", text(second, R.id.txtTitle));
        assertEquals("01:00", text(second, R.id.txtduration));
        assertEquals("50%", text(second, R.id.progress_percent));

        // Tapping row 1 passes index 1 and fills MyApplication.videoItems with both videos in list
        // order, so the player's index 1 is b.
        list.performItemClick(second, 1, list.getItemIdAtPosition(1));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals(b.getPath(), MyApplication.videoItems.get(1).getPath());
        assertEquals(2, MyApplication.videoItems.size());
    }

    @Test
    public void popupShowsPropertiesAndRenamesAndDeletesOnlyWithPermission() {
        AllVideoListActivity activity = open();
        ListView list = activity.findViewById(R.id.PhoneVideoList);

        // Without write permission, Rename starts the system request for write storage only.
        popup(list, 0, 1);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // A cancelled request answers with no results.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // After the empty answer, no rename dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        grant();

        // Properties, item 0, opens FilePropertiesDialog with a's name and the same 02:05
        // duration.
        popup(list, 0, 0);
        Dialog properties = ShadowDialog.getLatestDialog();
        assertTrue(properties instanceof FilePropertiesDialog);
        assertEquals("a.mp4", ((TextView) properties.findViewById(R.id.file_name)).getText().toString());
        assertEquals("02:05", ((TextView) properties.findViewById(R.id.file_duration)).getText().toString());

        // The field holds the name without its extension. Entering trip keeps .mp4, renames the
        // file in Movies and updates row 0.
        popup(list, 0, 1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        assertEquals("a", name.getText().toString());
        name.setText("trip");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(movies, "trip.mp4").exists());
        assertFalse(new File(movies, "a.mp4").exists());
        assertEquals("trip.mp4", text(list.getChildAt(0), R.id.txtTitle));

        // Delete on row 1, b.mp4, removes the row and its MediaStore entry once confirmed, leaving
        // one of each.
        popup(list, 1, 2);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getCount());
        Cursor rows = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name"}, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void renameKeepsAFolderNamedLikeTheFileAndANameWithoutADot() {
        grant();
        // Adds the folder clip with clip.mp4 and take, which has no dot. They list after a and b
        // as rows 2 and 3.
        File clip = TestMedia.folder("clip");
        TestMedia.addVideo(clip, "clip.mp4", 1000);
        TestMedia.addVideo(clip, "take", 1000);
        AllVideoListActivity activity = open();
        ListView list = activity.findViewById(R.id.PhoneVideoList);
        String[] names = {"trip", "cut"};
        // Row 2 gets names[0] and row 3 gets names[1]. clip.mp4 becomes trip.mp4 inside clip, not
        // a path with the folder renamed, and take becomes cut with no extension added.
        for (int row = 2; row < 4; row++) {
            popup(list, row, 1);
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(rename).getView()).setText(names[row - 2]);
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(new File(clip, "trip.mp4").exists());
        assertTrue(new File(clip, "cut").exists());
        // Tapping row 2 afterwards shows the renamed path in the playlist, with the folder name
        // still clip.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertEquals(new File(clip, "trip.mp4").getPath(), MyApplication.videoItems.get(2).getPath());
        assertEquals("clip", MyApplication.videoItems.get(2).getFolderName());
    }
}
