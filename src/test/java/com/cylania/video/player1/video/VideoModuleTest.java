/*
 * Tests the Videos button's screen with two folders: Movies holding a (60 s) and b (120 s), and
 * Trips holding c (3725 s). setUp only creates the media and grants storage access, so each test
 * can seed preferences, metadata or extra videos before start() builds VideoModuleActivity. The
 * tests drive the Videos and Folders tabs through row menus, the selection bar, rotation and
 * fragment reloads, then check files on disk, MediaStore rows, broadcasts, dialogs, toasts and the
 * play list in MyApplication.videoItems. The static helpers and MULTIPLE are shared with
 * FolderScreenTest, so changing a menu position or dialog layout affects both classes.
 */
package com.cylania.video.player1.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.VideoModuleActivity;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.activities.actions.VideoListFragment;
import com.cylania.video.player1.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The Videos button's screen: the Videos and Folders tabs, their row menus and selection bar. */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {
    /**
     * The toast text expected when Rename or Info is pressed with more than one item marked.
     */
    static final String MULTIPLE = "Not available on multiple items";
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
        // Durations are in milliseconds: 60000 shows as "01:00", and 3725000 is 1 h 2 min 5 s, so
        // it shows as "01:02:05".
        c = TestMedia.addVideo(trips, "c.mp4", 3725000);
    }

    /**
     * Kept out of setUp so a test can add preferences, metadata or videos before the screen first
     * loads.
     */
    private void start() {
        activity = Robolectric.buildActivity(VideoModuleActivity.class).setup().get();
        idle();
    }

    /**
     * Runs the tasks queued on the main looper up to now, so posted UI work has finished before
     * the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int list, int i) {
        return row(activity.findViewById(list), i);
    }

    static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws for such rows.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(RecyclerView list) {
        // Counts adapter items, so rows that were never laid out are counted too.
        return list.getAdapter().getItemCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the row's ⋮ menu and picks item (0 Properties, 1 Rename, 2 Delete). */
    static void menu(View row, int options, int item) {
        // Clicks the row's options view and idles so the popup exists, then picks the item from
        // the most recent list popup and idles again so its dialog or action has run.
        row.findViewById(options).performClick();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(item);
        idle();
    }

    static Dialog dialog() {
        // Returns the most recently shown dialog, even if it has since been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        Dialog d = dialog();
        // The framework and AppCompat AlertDialog classes are unrelated, so each needs its own
        // cast to reach the positive button.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types name into the open rename dialog and presses Ok; returns the field. */
    static EditText rename(String name) {
        // The dialog's custom view is the EditText itself; a rejected name leaves the error on the
        // field and the dialog open, so callers check getError on the returned field.
        EditText field = (EditText) shadowOf((AlertDialog) dialog()).getView();
        field.setText(name);
        confirm();
        return field;
    }

    private void bar(int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    static boolean inMediaStore(File file) {
        // Looks up MediaStore video rows whose _data column equals the file's path;
        // try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{file.getPath()}, null)) {
            return cursor.getCount() > 0;
        }
    }

    /** Checks a started share of n files through the app's FileProvider. */
    static void assertShared(Intent share, int n) {
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The read-grant flag is what lets the receiving app open the FileProvider URIs.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(n, uris.size());
        for (Uri uri : uris) assertEquals("com.cylania.video.player1.provider", uri.getAuthority());
    }

    static ArrayList<String> paths(ArrayList<VideoItem> items) {
        // Keeps the items' order, so the result can be compared with an expected list written as a
        // string.
        ArrayList<String> paths = new ArrayList<>();
        for (VideoItem item : items) paths.add(item.getPath());
        return paths;
    }

    private void assertSelectionEnded() {
        // A finished selection means no action mode, the toolbar visible again and the selection
        // bar gone.
        assertNull(activity.actionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
    }

    @Test
    public void videosTabShowsEveryVideoWithDurationAndResumePoint() {
        // The resume point is stored under the file's path: 30000 ms of a 60000 ms video shows as
        // "50%". It is committed before start() so the first load sees it, while b, with none
        // stored, hides its progress layout.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(a.getPath(), 30000).commit();
        start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("Videos", pager.getAdapter().getPageTitle(0));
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
        // Movies holds a and b, so it shows "2 videos"; Trips holds only c, so it shows the
        // singular "1 video".
        start();
        assertEquals("Movies", text(row(R.id.folderListView, 0), R.id.folder_name));
        assertEquals("2 videos", text(row(R.id.folderListView, 0), R.id.no_of_videos));
        assertEquals("1 video", text(row(R.id.folderListView, 1), R.id.no_of_videos));
    }

    @Test
    public void tappingAVideoPlaysItFromTheWholeList() {
        start();
        // Tapping row 1 plays position 1 of the whole list, which MyApplication.videoItems must
        // hold as a, b, c in row order.
        row(R.id.PhoneVideoList, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals(paths(MyApplication.videoItems).toString(), "[" + a + ", " + b + ", " + c + "]");
    }

    @Test
    public void videoMenuShowsPropertiesRenamesAndDeletes() {
        // Width and height are added to Robolectric's retriever for a's path before the screen
        // loads, giving the "1920 x 1080" resolution line.
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        start();
        menu(row(R.id.PhoneVideoList, 0), R.id.video_options, 0);
        Dialog info = dialog();
        assertEquals("a.mp4", text(info, R.id.file_name));
        assertEquals(a.getPath(), text(info, R.id.file_location));
        assertEquals("01:00", text(info, R.id.file_duration));
        assertEquals("2 KB", text(info, R.id.file_size));
        assertEquals("1920 x 1080", text(info, R.id.file_resolution));
        info.dismiss();

        // Renaming a to "clip" keeps the ".mp4" extension, moves the file and keeps the row at
        // position 0.
        menu(row(R.id.PhoneVideoList, 0), R.id.video_options, 1);
        rename("clip");
        assertTrue(new File(movies, "clip.mp4").exists());
        assertFalse(a.exists());
        assertEquals("clip.mp4", text(row(R.id.PhoneVideoList, 0), R.id.txtTitle));

        // Deleting row 1 (b) leaves two rows, with c moving up to position 1.
        menu(row(R.id.PhoneVideoList, 1), R.id.video_options, 2);
        confirm();
        assertFalse(inMediaStore(b));
        assertEquals(2, count(activity.findViewById(R.id.PhoneVideoList)));
        assertEquals("c.mp4", text(row(R.id.PhoneVideoList, 1), R.id.txtTitle));
    }

    @Test
    public void renameRefusesAnEmptyOrTakenNameAndKeepsTheSameOne() {
        start();
        menu(row(R.id.PhoneVideoList, 0), R.id.video_options, 1);
        // A name of only spaces is refused as invalid and "b" is refused because b.mp4 exists;
        // either way the dialog stays open, while the unchanged name "a" closes it and leaves the
        // file as it is.
        assertEquals("Invalid input", rename("  ").getError());
        assertEquals("File name already exists", rename("b").getError());
        assertTrue(dialog().isShowing());
        rename("a");
        assertFalse(dialog().isShowing());
        assertTrue(a.exists());
        assertEquals("a.mp4", text(row(R.id.PhoneVideoList, 0), R.id.txtTitle));
    }

    @Test
    public void selectionBarActsOnTheMarkedVideos() {
        start();
        // A long click starts the action mode, which hides the toolbar and shows the selection
        // bar; the plain click on row 1 then marks b as well.
        row(R.id.PhoneVideoList, 0).performLongClick();
        assertNotNull(activity.actionMode);
        assertEquals(View.GONE, activity.findViewById(R.id.my_toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        row(R.id.PhoneVideoList, 1).performClick();
        bar(R.id.action_rename);
        assertEquals(MULTIPLE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        bar(R.id.action_info);
        assertEquals(MULTIPLE, ShadowToast.getTextOfLatestToast());
        bar(R.id.action_share);
        assertShared(shadowOf(activity).getNextStartedActivity(), 2);

        // Deleting a and b leaves one row and ends selection, so tapping row 0 gives position 0
        // and a play list of c alone.
        bar(R.id.action_delete);
        confirm();
        assertFalse(inMediaStore(a) || inMediaStore(b));
        assertEquals(1, count(activity.findViewById(R.id.PhoneVideoList)));
        assertSelectionEnded();
        row(R.id.PhoneVideoList, 0).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("ITEM_POSITION", -1));
        assertEquals(paths(MyApplication.videoItems).toString(), "[" + c + "]");
    }

    @Test
    public void oneMarkedVideoRenamesOrShowsInfoAndEndingSelectionClearsTheMark() {
        start();
        // Marking only b lets Info and Rename act on it, and the rename to "d" keeps the row at
        // position 1.
        row(R.id.PhoneVideoList, 1).performLongClick();
        bar(R.id.action_info);
        assertEquals("b.mp4", text(dialog(), R.id.file_name));
        dialog().dismiss();
        bar(R.id.action_rename);
        rename("d");
        assertTrue(new File(movies, "d.mp4").exists());
        assertEquals("d.mp4", text(row(R.id.PhoneVideoList, 1), R.id.txtTitle));

        // Finishing the action mode must return row 1 to a white background, and a click must then
        // start playback instead of toggling a mark.
        activity.actionMode.finish();
        idle();
        assertSelectionEnded();
        assertEquals(Color.WHITE, ((ColorDrawable) row(R.id.PhoneVideoList, 1).findViewById(R.id.video_item_row).getBackground()).getColor());
        row(R.id.PhoneVideoList, 1).performClick();
        assertEquals(VideoViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterARotationTheSelectionBarActsOnTheShownTabs() {
        // The activity is recreated in landscape, so the selection bar must act on the rows of the
        // new instance's tabs.
        ActivityController<VideoModuleActivity> controller = Robolectric.buildActivity(VideoModuleActivity.class).setup();
        RuntimeEnvironment.setQualifiers("+land");
        activity = controller.configurationChange().get();
        idle();
        row(R.id.PhoneVideoList, 1).performLongClick();
        bar(R.id.action_info);
        assertEquals("b.mp4", text(dialog(), R.id.file_name));
        dialog().dismiss();
        activity.actionMode.finish();
        idle();
        assertSelectionEnded();
        assertEquals(Color.WHITE, ((ColorDrawable) row(R.id.PhoneVideoList, 1).findViewById(R.id.video_item_row).getBackground()).getColor());
    }

    @Test
    public void propertiesOfAVideoWithoutExtensionShowItsWholeName() {
        // With "clip" added to Trips it is the fourth row (index 3), and a name with no dot must
        // be shown whole in the Properties title.
        TestMedia.addVideo(trips, "clip", 1000);
        start();
        menu(row(R.id.PhoneVideoList, 3), R.id.video_options, 0);
        assertEquals("clip", text(dialog(), R.id.dialog_title));
    }

    @Test
    public void aFailedDeleteKeepsItsRow() {
        start();
        row(R.id.PhoneVideoList, 0).performLongClick();
        row(R.id.PhoneVideoList, 1).performClick();
        // Removing a's MediaStore row beforehand makes its delete fail; a must keep its row while
        // b goes, leaving a and c.
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{a.getPath()});
        bar(R.id.action_delete);
        confirm();
        RecyclerView list = activity.findViewById(R.id.PhoneVideoList);
        assertEquals(2, count(list));
        assertEquals("a.mp4", text(row(list, 0), R.id.txtTitle));
        assertEquals("c.mp4", text(row(list, 1), R.id.txtTitle));
    }

    @Test
    public void folderMenuShowsPropertiesRenamesAndDeletes() {
        start();
        // Folder Properties shows the name and the count of two files in Movies.
        menu(row(R.id.folderListView, 0), R.id.folder_options, 0);
        assertEquals("Movies", text(dialog(), R.id.dialog_title));
        assertEquals("2", text(dialog(), R.id.no_of_files));
        dialog().dismiss();

        menu(row(R.id.folderListView, 0), R.id.folder_options, 1);
        // "Trips" is refused as taken; "Films" moves the files into a sibling Films folder, and
        // tapping its row must pass FOLDER_ITEMS with the new paths.
        assertEquals("File name already exists", rename("Trips").getError());
        rename("Films");
        File films = new File(movies.getParentFile(), "Films");
        assertTrue(new File(films, "a.mp4").exists());
        assertEquals("Films", text(row(R.id.folderListView, 0), R.id.folder_name));
        row(R.id.folderListView, 0).performClick();
        ArrayList<VideoItem> items = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("FOLDER_ITEMS");
        assertEquals(paths(items).toString(), "[" + new File(films, "a.mp4") + ", " + new File(films, "b.mp4") + "]");

        // Deleting Trips (row 1) removes c's MediaStore row and leaves one folder.
        menu(row(R.id.folderListView, 1), R.id.folder_options, 2);
        confirm();
        assertFalse(inMediaStore(c));
        assertEquals(1, count(activity.findViewById(R.id.folderListView)));
    }

    @Test
    public void folderSelectionBarActsOnTheMarkedFolders() {
        start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        row(R.id.folderListView, 0).performLongClick();
        bar(R.id.action_info);
        assertEquals("Movies", text(dialog(), R.id.dialog_title));
        dialog().dismiss();
        bar(R.id.action_rename);
        assertEquals("Movies", ((EditText) shadowOf((AlertDialog) dialog()).getView()).getText().toString());
        dialog().dismiss();

        row(R.id.folderListView, 1).performClick();
        bar(R.id.action_rename);
        assertEquals(MULTIPLE, ShadowToast.getTextOfLatestToast());
        bar(R.id.action_share);
        assertShared(shadowOf(activity).getNextStartedActivity(), 3);
        bar(R.id.action_delete);
        confirm();
        assertFalse(inMediaStore(a) || inMediaStore(b) || inMediaStore(c));
        assertEquals(0, count(activity.findViewById(R.id.folderListView)));
        assertSelectionEnded();
    }

    @Test
    public void aVideoWithoutADotRenamesAndAReloadedListPlaysEachVideoOnce() {
        // A video named "d", with no dot, is added to Trips before the screen loads.
        TestMedia.addVideo(trips, "d", 1000);
        start();
        FragmentManager fm = activity.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof VideoListFragment) {
                // Detaching and reattaching each VideoListFragment reloads its list; tapping
                // afterwards must still give a play list with each of the four videos once.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        idle();
        row(R.id.PhoneVideoList, 0).performClick();
        assertEquals(paths(MyApplication.videoItems).toString(), "[" + a + ", " + b + ", " + c + ", " + new File(trips, "d") + "]");
        // Renaming "d" to "e" must give the file "e", since there is no extension to keep.
        menu(row(R.id.PhoneVideoList, 3), R.id.video_options, 1);
        rename("e");
        assertTrue(new File(trips, "e").exists());
    }

    @Test
    public void folderRenameScansTheMovedVideosAndAsksForWriteAccessFirst() {
        start();
        menu(row(R.id.folderListView, 0), R.id.folder_options, 1);
        rename("Films");
        ArrayList<Uri> scanned = new ArrayList<>();
        // Collects the data URIs of every broadcast the activity sent, which must include the
        // moved video's old and new paths.
        for (Intent scan : shadowOf(activity).getBroadcastIntents()) scanned.add(scan.getData());
        assertTrue(scanned.contains(Uri.fromFile(a)));
        assertTrue(scanned.contains(Uri.fromFile(new File(movies.getParentFile(), "Films/a.mp4"))));

        // With write access denied, opening Rename for Trips must first request the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(row(R.id.folderListView, 1), R.id.folder_options, 1);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
