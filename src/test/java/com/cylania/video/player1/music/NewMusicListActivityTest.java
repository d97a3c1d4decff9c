/*
 * Robolectric tests of the folder song list screen, driven through Ui's helpers. setUp puts three
 * songs in a Rock folder. open then starts the audio module, taps its third tab and a folder row,
 * and builds NewMusicListActivity from the intent that tap recorded. Tests act on rows, the row
 * options popup, selection mode and dialogs. They check the toolbar, the adapter's item count,
 * files on disk, the media store's audio names and the intents the screen starts. open replaces
 * activity and list, so a test that adds a folder calls it again.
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
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** A folder's songs, opened by tapping the folder in the music module's Folders tab. */
@RunWith(RobolectricTestRunner.class)
public class NewMusicListActivityTest {
    File rock;
    NewMusicListActivity activity;
    View list;

    @Before
    public void setUp() {
        // Calls TestMedia.register and grants both storage permissions before any file or screen
        // exists; one test later revokes the write grant.
        Ui.setUp();
        rock = TestMedia.folder("Rock");
        // For b.mp3 the last two strings reappear in its row's info line as "Bob | Second".
        TestMedia.addAudio(rock, "a.mp3", 61000, "Ann", "First");
        TestMedia.addAudio(rock, "b.mp3", 2000, "Bob", "Second");
        TestMedia.addAudio(rock, "c.mp3", 3000, "Cy", "Third");
        // Row 0 of the folder list is Rock; renamesASongWithoutADot adds Jazz and opens row 1.
        open(0);
    }

    private void open(int folder) {
        AudioModuleActivity module = Robolectric.buildActivity(AudioModuleActivity.class).setup().get();
        click(((android.view.ViewGroup) module.findViewById(R.id.audio_tabs)).getChildAt(2));
        click(row(module.findViewById(R.id.folderListView), folder));
        // The folder tap is only recorded, so passing that intent to buildActivity gives the list
        // screen exactly the extras the module sent.
        Intent open = shadowOf(module).getNextStartedActivity();
        activity = Robolectric.buildActivity(NewMusicListActivity.class, open).setup().get();
        list = activity.findViewById(R.id.recylerViewVideos);
    }

    /**
     * Each call removes the intent it returns, so a start can be read only once.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private int rows() {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    @Test
    public void showsTheFolderSongsPlaysOneAndGoesBack() {
        assertEquals("Rock", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle().toString());
        assertEquals(3, rows());
        assertEquals("b.mp3", text(row(list, 1), R.id.txtTitle));
        assertEquals("Bob | Second", text(row(list, 1), R.id.txt_music_info));
        // Row 2 sends position 2 with the whole folder list, so the player finds its song as
        // FOLDER_ITEMS[ITEM_POSITION].
        click(row(list, 2));
        Intent play = started();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals("c.mp3", ((VideoItem) ((ArrayList<?>) play.getExtras().get("FOLDER_ITEMS")).get(2)).getDisplayName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowMenuShowsPropertiesRenamesAndDeletes() {
        menu(row(list, 0), R.id.music_options, 0);
        assertEquals("a.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));
        menu(row(list, 1), R.id.music_options, 1);
        // Only "bee" is typed, yet the file becomes bee.mp3, so the rename keeps the old
        // extension.
        Ui.rename("bee");
        assertTrue(new File(rock, "bee.mp3").exists());
        assertEquals("bee.mp3", text(row(list, 1), R.id.txtTitle));

        // Index 2 is Delete, on row 0 (a.mp3); after confirming, its audio-table entry is gone and
        // two items remain.
        menu(row(list, 0), R.id.music_options, 2);
        confirm();
        assertEquals(Arrays.asList("b.mp3", "c.mp3"), Ui.audioNames());
        assertEquals(2, rows());
        // The rows after the deleted one act on their own song at their new place.
        menu(row(list, 1), R.id.music_options, 0);
        assertEquals("c.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));
        // c.mp3 moved to row 1, and tapping it starts the player with ITEM_POSITION 1.
        click(row(list, 1));
        assertEquals(1, started().getIntExtra("ITEM_POSITION", -1));
    }

    @Test
    public void selectionModeDeletesSharesRenamesAndShowsInfo() {
        // A long press starts selection mode with row 0; from then a plain tap on row 1 selects it
        // instead of playing.
        longClick(row(list, 0));
        click(row(list, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        click(activity.findViewById(R.id.action_info));
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.action_share));
        // Share sends one EXTRA_STREAM entry per selected song, two here.
        assertEquals(2, started().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        click(activity.findViewById(R.id.action_delete));
        confirm();
        // Deleting both leaves c.mp3 and ends selection mode: the action bar hides and the toolbar
        // returns.
        assertEquals(Collections.singletonList("c.mp3"), Ui.audioNames());
        assertEquals(1, rows());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_toolbar).getVisibility());

        // With one song selected, rename and info act on it, and info already reads the new name.
        longClick(row(list, 0));
        click(activity.findViewById(R.id.action_rename));
        Ui.rename("sea");
        assertTrue(new File(rock, "sea.mp3").exists());
        click(activity.findViewById(R.id.action_info));
        assertEquals("sea.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));
    }

    @Test
    public void renameRejectsAnEmptyOrTakenNameAndClosesOnTheSameName() {
        menu(row(list, 0), R.id.music_options, 1);
        // The dialog stays open after each refused name, so later tries reuse the returned field.
        EditText field = Ui.rename("");
        assertEquals("Invalid input", field.getError().toString());
        // "b" clashes because the kept extension makes it b.mp3, an existing file.
        Ui.rename("b");
        assertEquals("File name already exists", field.getError().toString());
        assertTrue(dialog().isShowing());
        // Typing the current name closes the dialog and leaves a.mp3 in place.
        Ui.rename("a");
        assertFalse(dialog().isShowing());
        assertTrue(new File(rock, "a.mp3").exists());
    }

    @Test
    public void renameWithoutWritePermissionAsksForIt() {
        // Without the write grant, rename asks for it; Robolectric records that request as a
        // started intent listing the requested names.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(row(list, 0), R.id.music_options, 1);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                started().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    @Test
    public void anEmptyFolderClosesItsScreen() {
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), NewMusicListActivity.class)
                .putParcelableArrayListExtra("FOLDER_ITEMS", new ArrayList<VideoItem>());
        // create alone suffices: with an empty list the activity is already finishing after
        // onCreate.
        assertTrue(Robolectric.buildActivity(NewMusicListActivity.class, empty).create().get().isFinishing());
    }

    @Test
    public void infoOfAnUnreadableSongStillOpensWithoutResolution() {
        // Only a.mp3's path makes the metadata retriever throw; its properties dialog must still
        // open.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(rock, "a.mp3").getPath()),
                new IllegalArgumentException());
        menu(row(list, 0), R.id.music_options, 0);
        assertEquals("a.mp3", text(dialog().getWindow().getDecorView(), R.id.file_name));
        assertEquals("", text(dialog().getWindow().getDecorView(), R.id.file_resolution));
        // b.mp3 has no error set, and its resolution is blank as well.
        menu(row(list, 1), R.id.music_options, 0);
        assertEquals("", text(dialog().getWindow().getDecorView(), R.id.file_resolution));
    }

    @Test
    public void renamesASongWithoutADot() {
        File jazz = TestMedia.folder("Jazz");
        // A name with no dot, so the rename must not add an extension.
        TestMedia.addAudio(jazz, "d", 4000, "Di", "Fourth");
        open(1);
        menu(row(list, 0), R.id.music_options, 1);
        Ui.rename("sea");
        assertTrue(new File(jazz, "sea").exists());
        assertEquals("sea", text(row(list, 0), R.id.txtTitle));
    }
}
