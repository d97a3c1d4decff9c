/*
 * Tests the folder screen by reaching it the way a user does: setUp creates three one-minute
 * videos in Movies, starts the module activity, taps the first folder row and builds
 * VideoListActivity from the intent that tap started. The tests then drive row menus, the
 * selection bar and toolbar buttons, and check the files, MediaStore rows, rows shown and the play
 * list in MyApplication.videoItems. Row lookup, menus, dialogs, confirm, rename and MediaStore
 * checks come from VideoModuleTest's static helpers, so both classes depend on the same menu
 * positions and dialog layouts. Two tests step outside setUp's path: one builds the screen from a
 * hand-made empty intent, and one builds a MarqueeToolbar directly.
 */
package com.cylania.video.player1.video;

import static com.cylania.video.player1.video.VideoModuleTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.SelectedVideosDeleteListener;
import com.cylania.video.player1.activities.VideoListActivity;
import com.cylania.video.player1.activities.VideoModuleActivity;
import com.cylania.video.player1.activities.adapter.VideoListAdapter;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.view_controllers.MarqueeToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** A folder's screen (VideoListActivity), opened by tapping the folder in the Folders tab. */
@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    /**
     * Set in setUp; a, b and d keep their original paths even after a test renames or deletes the
     * file.
     */
    private File movies, a, b, d;
    private VideoListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestMedia.register();
        // Both permissions start granted so deletes and renames run at once;
        // deleteWithoutWritePermissionAsksForIt revokes write access itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        movies = TestMedia.folder("Movies");
        a = TestMedia.addVideo(movies, "a.mp4", 60000);
        b = TestMedia.addVideo(movies, "b.mp4", 60000);
        d = TestMedia.addVideo(movies, "d.mp4", 60000);
        // setup() takes the activity through create, start and resume; idle then runs queued
        // main-looper work before folder rows are looked up.
        VideoModuleActivity module = Robolectric.buildActivity(VideoModuleActivity.class).setup().get();
        idle();
        RecyclerView folders = module.findViewById(R.id.folderListView);
        // Movies is the only folder, so row 0 is it; the intent this click starts, with its
        // extras, is the one later used to build the screen under test.
        row(folders, 0).performClick();
        Intent open = shadowOf(module).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        activity = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        idle();
        list = activity.findViewById(R.id.recylerViewVideos);
    }

    /**
     * Reads the title of the row at adapter position i; it throws if that row has not been laid
     * out.
     */
    private String title(int i) {
        return text(row(list, i), R.id.txtTitle);
    }

    /**
     * Draining the looper after the click lets any dialog or toast the button raises appear before
     * the caller checks it.
     */
    private void bar(int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    /**
     * Each call takes one intent off the activity's started queue and gives null if the click
     * started nothing.
     */
    private Intent tap(int i) {
        row(list, i).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowMenuShowsPropertiesRenamesAndDeletesAndBackCloses() {
        assertEquals("Movies", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals(3, count(list));
        // Menu item positions are 0 Properties, 1 Rename and 2 Delete, as in VideoModuleTest.menu.
        menu(row(list, 0), R.id.video_options, 0);
        assertEquals("a.mp4", text(dialog(), R.id.file_name));
        dialog().dismiss();

        // Renaming b to "x" keeps its row at position 1, and both the tap's ITEM_POSITION and
        // MyApplication.videoItems must show the new path there.
        menu(row(list, 1), R.id.video_options, 1);
        rename("x");
        assertTrue(new File(movies, "x.mp4").exists());
        assertEquals("x.mp4", title(1));
        assertEquals(1, tap(1).getIntExtra("ITEM_POSITION", -1));
        assertEquals(new File(movies, "x.mp4").getPath(), MyApplication.videoItems.get(1).getPath());

        // Deleting row 0 (a.mp4) moves x.mp4 up to row 0 and d.mp4 to row 1, which the Properties
        // dialog then confirms.
        menu(row(list, 0), R.id.video_options, 2);
        confirm();
        assertFalse(inMediaStore(a));
        assertEquals("x.mp4", title(0));
        menu(row(list, 1), R.id.video_options, 0);
        assertEquals("d.mp4", text(dialog(), R.id.file_name));
        dialog().dismiss();

        // Clicks each ImageButton child of the toolbar; the test expects one of them to close the
        // screen.
        ViewGroup toolbar = activity.findViewById(R.id.my_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectionBarActsOnTheMarkedVideos() {
        // A long click starts selection with row 0 marked, and a plain click then adds row 1, so
        // two videos are marked.
        row(list, 0).performLongClick();
        row(list, 1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        bar(R.id.action_rename);
        assertEquals(MULTIPLE, ShadowToast.getTextOfLatestToast());
        // Reset, so the Info check below cannot pass on the toast left by Rename.
        ShadowToast.reset();
        bar(R.id.action_info);
        assertEquals(MULTIPLE, ShadowToast.getTextOfLatestToast());
        bar(R.id.action_share);
        assertShared(shadowOf(activity).getNextStartedActivity(), 2);
        // Deleting a and b leaves only d, ends the action mode and hides the bar; the next tap
        // must then give position 0 and a play list starting with d.
        bar(R.id.action_delete);
        confirm();
        assertFalse(inMediaStore(a) || inMediaStore(b));
        assertEquals(1, count(list));
        assertEquals("d.mp4", title(0));
        assertNull(activity.getActionMode());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        assertEquals(0, tap(0).getIntExtra("ITEM_POSITION", -1));
        assertEquals(d.getPath(), MyApplication.videoItems.get(0).getPath());

        // With a single marked video, Info and Rename work instead of showing the MULTIPLE toast.
        row(list, 0).performLongClick();
        bar(R.id.action_info);
        assertEquals("d.mp4", text(dialog(), R.id.file_name));
        dialog().dismiss();
        bar(R.id.action_rename);
        rename("e");
        assertTrue(new File(movies, "e.mp4").exists());
        assertEquals("e.mp4", title(0));
    }

    @Test
    public void deleteWithoutWritePermissionAsksForIt() {
        // With write access denied, Delete from the menu must request it; Robolectric records the
        // request as a started activity whose extras name the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(row(list, 0), R.id.video_options, 2);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity)
                .getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    @Test
    public void anEmptyFolderClosesItsScreen() {
        // Only create() is run, so the finishing and the RESULT_OK must both come from onCreate
        // with an empty FOLDER_ITEMS list.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putParcelableArrayListExtra("FOLDER_ITEMS", new ArrayList<VideoItem>());
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, empty).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void selectedVideosDeleteListenerDropsTheDeletedVideos() {
        // Calls the delete listener directly with only index 1 (b.mp4), a bare dialog and button
        // 0; afterwards two rows stay, with a then d both on screen and in getFolderItems.
        activity.enterSelectionMode();
        ArrayList<VideoItem> chosen = new ArrayList<>(activity.getFolderItems().subList(1, 2));
        new SelectedVideosDeleteListener(activity, chosen).onClick(new AlertDialog.Builder(activity).create(), 0);
        idle();
        assertFalse(inMediaStore(b));
        assertEquals(2, count(list));
        assertEquals("d.mp4", title(1));
        assertEquals(Arrays.asList(a.getPath(), d.getPath()), paths(activity.getFolderItems()));
    }

    @Test
    public void rowsOpenTheirPositionShowTheirIconAndTravelWithoutDescriptors() {
        // A tap hands on the row's position, not the item's listIndex.
        VideoItem item = (VideoItem) activity.getVideoList().get(2);
        // A listIndex of 1080 differs from the row position 2, so the ITEM_POSITION check shows
        // which one the tap sends.
        item.setListIndex(1080);
        assertEquals(2, tap(2).getIntExtra("ITEM_POSITION", -1));

        Bitmap art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        item.setThumbnail(art);
        ((VideoListAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0)).bind(2, item);
        idle();
        ImageView icon = row(list, 0).findViewById(R.id.imgIcon);
        assertEquals(art, ((BitmapDrawable) icon.getDrawable()).getBitmap());

        // Makes new items until one has a hash code with the CONTENTS_FILE_DESCRIPTOR bit (value
        // 1) set, so any odd hash ends the loop, then checks the intent holding it still reports
        // no file descriptors.
        do item = new VideoItem(); while ((item.hashCode() & Parcelable.CONTENTS_FILE_DESCRIPTOR) == 0);
        assertFalse(new Intent().putExtra("ITEM", item).hasFileDescriptors());
    }

    @Test
    public void aTitleSetOnceScrolls() {
        // The toolbar is made directly; a title set once must be put in child 0 as a marquee
        // TextView and selected, because a marquee only scrolls while its view is selected or
        // focused.
        MarqueeToolbar toolbar = new MarqueeToolbar(activity);
        toolbar.setTitle("Movies");
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals(TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
        assertTrue(title.isSelected());
    }
}
