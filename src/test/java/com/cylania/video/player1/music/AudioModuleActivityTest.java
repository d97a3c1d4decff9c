/*
 * Robolectric tests for the music module: the Songs and Folders tabs, per-row menus and the
 * multi-select action mode, checked both on screen and on disk. setUp creates Rock with two songs
 * and Jazz and Pop with one each, then builds the activity. Songs appear in rows 0..3 as one, two,
 * three and four, and folders in rows 0..2 as Rock, Jazz and Pop. The row indexes each test uses
 * after a delete or rename rely on this order. The Ui helpers click rows, open menus, confirm
 * dialogs and read the MediaStore names.
 */
package com.cylania.video.player1.music;

import static com.cylania.video.player1.music.Ui.click;
import static com.cylania.video.player1.music.Ui.confirm;
import static com.cylania.video.player1.music.Ui.dialog;
import static com.cylania.video.player1.music.Ui.longClick;
import static com.cylania.video.player1.music.Ui.menu;
import static com.cylania.video.player1.music.Ui.row;
import static com.cylania.video.player1.music.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.AudioModuleActivity;
import com.cylania.video.player1.activities.MusicPlayerActivity;
import com.cylania.video.player1.activities.NewMusicListActivity;
import com.cylania.video.player1.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AudioModuleActivityTest {
    File rock, jazz, pop;
    ActivityController<AudioModuleActivity> controller;
    AudioModuleActivity activity;
    View songs, folders;
    ViewGroup tabs;

    @Before
    public void setUp() {
        Ui.setUp();
        rock = TestMedia.folder("Rock");
        jazz = TestMedia.folder("Jazz");
        TestMedia.addAudio(rock, "one.mp3", 61000, "Ann", "First");
        // 125000 ms is two minutes five seconds, shown below as 02:05.
        TestMedia.addAudio(rock, "two.mp3", 125000, "Bob", "Second");
        TestMedia.addAudio(jazz, "three.mp3", 1000, "Cy", "Third");
        pop = TestMedia.folder("Pop");
        TestMedia.addAudio(pop, "four.mp3", 1000, "Di", "Fourth");
        // setup() drives the activity through create, start and resume before the views are read.
        controller = Robolectric.buildActivity(AudioModuleActivity.class).setup();
        activity = controller.get();
        songs = activity.findViewById(R.id.PhoneVideoList);
        folders = activity.findViewById(R.id.folderListView);
        tabs = activity.findViewById(R.id.audio_tabs);
    }

    /**
     * Removes the intent it returns, so each call reads the next started activity.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertSelectionMode(boolean on) {
        // Selection mode means toolbar hidden, bottom actions shown and actionMode set, all three
        // together.
        assertEquals(on ? View.GONE : View.VISIBLE, activity.findViewById(R.id.my_toolbar).getVisibility());
        assertEquals(on ? View.VISIBLE : View.GONE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        assertEquals(on, activity.actionMode != null);
    }

    @Test
    public void songsTabShowsEverySong() {
        assertEquals("Songs", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Folders", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(4, ((RecyclerView) songs).getAdapter().getItemCount());
        View second = row(songs, 1);
        assertEquals("two.mp3", text(second, R.id.txtTitle));
        // The info line is artist and album joined by " | ".
        assertEquals("Bob | Second", text(second, R.id.txt_music_info));
        assertEquals("02:05", text(second, R.id.txtduration));
    }

    @Test
    public void withNoSongsBothTabsAreEmptyAndStillChange() {
        // Clears every audio row but leaves the files on disk, then builds a fresh activity that
        // finds no songs.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        controller = Robolectric.buildActivity(AudioModuleActivity.class).setup();
        activity = controller.get();
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
        click(((ViewGroup) activity.findViewById(R.id.audio_tabs)).getChildAt(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void tappingASongOpensThePlayer() {
        click(row(songs, 1));
        Intent intent = started();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the whole list in FOLDER_ITEMS, and ITEM_POSITION points at the tapped
        // song within it.
        assertEquals(1, intent.getIntExtra("ITEM_POSITION", -1));
        assertEquals("two.mp3", ((VideoItem) ((ArrayList<?>) intent.getExtras().get("FOLDER_ITEMS")).get(1)).getDisplayName());
    }

    @Test
    public void songMenuShowsPropertiesRenamesAndDeletes() {
        // The third argument picks the menu entry: 0 properties, 1 rename, 2 delete, as used
        // throughout.
        menu(row(songs, 0), R.id.music_options, 0);
        assertEquals("one.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));

        menu(row(songs, 0), R.id.music_options, 1);
        // Only the base name is typed; the file keeps its .mp3 extension.
        Ui.rename("uno");
        assertTrue(new File(rock, "uno.mp3").exists());
        assertFalse(new File(rock, "one.mp3").exists());
        assertEquals("uno.mp3", text(row(songs, 0), R.id.txtTitle));

        // Row 1 is two.mp3 at this point.
        menu(row(songs, 1), R.id.music_options, 2);
        confirm();
        assertEquals(Arrays.asList("one.mp3", "three.mp3", "four.mp3"), Ui.audioNames());
        assertEquals(3, ((RecyclerView) songs).getAdapter().getItemCount());
        // The rows after the deleted one open the player at their new place.
        click(row(songs, 1));
        // After the delete, row 1 is three.mp3, and it opens at index 1.
        assertEquals(1, started().getIntExtra("ITEM_POSITION", -1));
    }

    @Test
    public void songSelectionModeDeletesSharesRenamesAndShowsInfo() {
        // A long press starts selection mode with row 0 marked. The tap on row 1 then marks it
        // instead of opening the player.
        longClick(row(songs, 0));
        assertSelectionMode(true);
        click(row(songs, 1));
        click(activity.findViewById(R.id.action_info));
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.action_share));
        Intent share = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // A two-row selection shares both files in one ACTION_SEND_MULTIPLE intent.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Two adjacent marked rows go at once.
        click(activity.findViewById(R.id.action_delete));
        confirm();
        // Both Rock songs are gone from the MediaStore, and the list closes up.
        assertEquals(Arrays.asList("three.mp3", "four.mp3"), Ui.audioNames());
        assertEquals(2, ((RecyclerView) songs).getAdapter().getItemCount());
        assertEquals("three.mp3", text(row(songs, 0), R.id.txtTitle));
        assertSelectionMode(false);

        // With one row marked, info and rename are allowed.
        longClick(row(songs, 0));
        click(activity.findViewById(R.id.action_info));
        assertEquals("three.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));
        click(activity.findViewById(R.id.action_rename));
        Ui.rename("tres");
        // The rename keeps the file in its folder, Jazz.
        assertTrue(new File(jazz, "tres.mp3").exists());
        assertEquals("tres.mp3", text(row(songs, 0), R.id.txtTitle));
    }

    @Test
    public void changingTabsEndsSelectionMode() {
        longClick(row(songs, 0));
        click(tabs.getChildAt(2));
        assertSelectionMode(false);
        click(tabs.getChildAt(0));
        // Leaving and returning to the tab must also clear the row's marked background.
        assertEquals(Color.WHITE, ((ColorDrawable) row(songs, 0).findViewById(R.id.music_item_row).getBackground()).getColor());
        // A tap plays again instead of marking.
        click(row(songs, 0));
        assertEquals(MusicPlayerActivity.class.getName(), started().getComponent().getClassName());
        assertSelectionMode(false);
    }

    @Test
    public void afterARotationTheSelectionBarActsOnTheShownTabs() {
        RuntimeEnvironment.setQualifiers("+land");
        // Returns the activity after the rotation. The test keeps using the tabs and folders views
        // it looked up in setUp.
        activity = controller.configurationChange().get();
        click(tabs.getChildAt(2));
        longClick(row(folders, 2));
        click(activity.findViewById(R.id.action_info));
        assertEquals("Pop", text(dialog().getWindow().getDecorView(), R.id.dialog_title));
        dialog().dismiss();
        // Ending the mode from code must still clear the mark on the Pop row, which is checked
        // below.
        activity.actionMode.finish();
        Ui.idle();
        assertSelectionMode(false);
        assertEquals(Color.WHITE, ((ColorDrawable) row(folders, 2).findViewById(R.id.folder_item_row).getBackground()).getColor());
    }

    @Test
    public void folderMenuShowsPropertiesRenamesAndDeletesAll() {
        click(tabs.getChildAt(2));
        assertEquals("Rock", text(row(folders, 0), R.id.folder_name));
        // The count label is singular for one file and plural otherwise.
        assertEquals("2 audios", text(row(folders, 0), R.id.no_of_videos));
        assertEquals("1 audio", text(row(folders, 1), R.id.no_of_videos));

        menu(row(folders, 0), R.id.folder_options, 0);
        assertEquals("Rock", text(dialog().getWindow().getDecorView(), R.id.dialog_title));

        menu(row(folders, 0), R.id.folder_options, 1);
        // Renames the folder, moving its songs into a sibling folder named Metal.
        Ui.rename("Metal");
        File metal = new File(rock.getParentFile(), "Metal");
        assertTrue(new File(metal, "one.mp3").exists());
        assertEquals("Metal", text(row(folders, 0), R.id.folder_name));
        // The renamed folder's songs open at their new paths.
        click(row(folders, 0));
        Intent open = started();
        assertEquals(NewMusicListActivity.class.getName(), open.getComponent().getClassName());
        // The folder's list passes its songs on at their new paths.
        VideoItem first = (VideoItem) open.getParcelableArrayListExtra("FOLDER_ITEMS").get(0);
        assertEquals(new File(metal, "one.mp3").getPath(), first.getPath());

        // Deletes Jazz and its only song, three.mp3.
        menu(row(folders, 1), R.id.folder_options, 2);
        confirm();
        assertEquals(Arrays.asList("one.mp3", "two.mp3", "four.mp3"), Ui.audioNames());
        assertEquals(2, ((RecyclerView) folders).getAdapter().getItemCount());
    }

    @Test
    public void folderSelectionModeRenamesShowsInfoSharesAndDeletes() {
        click(tabs.getChildAt(2));
        // Pop, row 2, is marked by the long press.
        longClick(row(folders, 2));
        assertSelectionMode(true);
        click(activity.findViewById(R.id.action_info));
        assertEquals("Pop", text(dialog().getWindow().getDecorView(), R.id.dialog_title));
        click(activity.findViewById(R.id.action_rename));
        Ui.rename("Blues");
        assertTrue(new File(pop.getParentFile(), "Blues/four.mp3").exists());
        assertEquals("Blues", text(row(folders, 2), R.id.folder_name));
        // Tapping the marked row unmarks it, so only Rock and Jazz stay selected.
        click(row(folders, 2));

        click(row(folders, 0));
        click(row(folders, 1));
        click(activity.findViewById(R.id.action_info));
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.action_share));
        Intent share = started();
        assertEquals("audio/*", share.getType());
        // Rock's two songs plus Jazz's one make three streams.
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        click(activity.findViewById(R.id.action_delete));
        confirm();
        // Only Blues's four.mp3 is left, and Blues moves up to row 0.
        assertEquals(Collections.singletonList("four.mp3"), Ui.audioNames());
        assertEquals(1, ((RecyclerView) folders).getAdapter().getItemCount());
        assertEquals("Blues", text(row(folders, 0), R.id.folder_name));
        assertSelectionMode(false);
    }

    @Test
    public void aSongWithoutADotRenamesAndAMissingOneStillShowsItsProperties() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        File three = TestMedia.addAudio(jazz, "three.mp3", 1000, "Cy", "Third");
        // A name without a dot, to check that rename does not depend on an extension.
        TestMedia.addAudio(pop, "five", 1000, "Ed", "Fifth");
        // Metadata reads for three.mp3 throw, yet its properties dialog must still open.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(three.getPath()), new IllegalArgumentException());
        activity = Robolectric.buildActivity(AudioModuleActivity.class).setup().get();
        songs = activity.findViewById(R.id.PhoneVideoList);
        menu(row(songs, 0), R.id.music_options, 0);
        assertEquals("three.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));
        dialog().dismiss();
        menu(row(songs, 1), R.id.music_options, 1);
        Ui.rename("cinco");
        // With no extension, the new name is used exactly as typed.
        assertTrue(new File(pop, "cinco").exists());
        assertEquals("cinco", text(row(songs, 1), R.id.txtTitle));
    }

    @Test
    public void folderRenameScansTheMovedSongsAndAsksForWriteAccessFirst() {
        click(tabs.getChildAt(2));
        menu(row(folders, 0), R.id.folder_options, 1);
        Ui.rename("Metal");
        ArrayList<Uri> scanned = new ArrayList<>();
        // Gathers the data URI of each broadcast. Both the old and the new path of a moved song
        // must have been scanned.
        for (Intent scan : shadowOf(activity).getBroadcastIntents()) scanned.add(scan.getData());
        assertTrue(scanned.contains(Uri.fromFile(new File(rock, "one.mp3"))));
        assertTrue(scanned.contains(Uri.fromFile(new File(rock.getParentFile(), "Metal/one.mp3"))));

        // Once write access is denied, a rename must first request WRITE_EXTERNAL_STORAGE, and
        // only that.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(row(folders, 1), R.id.folder_options, 1);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
