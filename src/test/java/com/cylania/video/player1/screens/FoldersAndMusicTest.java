/*
 * Covers folder browsing for video and audio, the folder popup's actions, reloading on return from
 * a list, the music list with album art, and music search. Every test registers fresh media with
 * both storage permissions granted. It builds activities through start(), which idles the main
 * looper so lists are filled, and follows screen changes by reading the next started intent from
 * the shadow activity. ShadowArtRetriever, registered through @Config, is given picture bytes per
 * file path in its pictures map. The music list tests make AsyncTask work run inline.
 */
package com.cylania.video.player1.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.TestMedia;
import com.cylania.video.player1.activities.FolderListActivity;
import com.cylania.video.player1.activities.MusicListActivity;
import com.cylania.video.player1.activities.MusicPlayerActivity;
import com.cylania.video.player1.activities.MusicSearchResultsActivity;
import com.cylania.video.player1.activities.VideoListActivity;
import com.cylania.video.player1.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArtRetriever.class)
public class FoldersAndMusicTest {

    @Before
    public void setUp() {
        TestMedia.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static FolderListActivity folders(String mediaType) {
        // MEDIA_TYPE picks video or audio folders; the same activity serves both.
        return start(FolderListActivity.class, new Intent().putExtra("MEDIA_TYPE", mediaType));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen it started. */
    private static Intent tap(Activity activity, ListView list, int row) {
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one. After scrolling to 12, row 12 is child 0.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        // startActivityForResult is also recorded as a started activity, so this returns the list
        // intent too.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void folderBrowserListsFoldersAndOpensTheirLists() {
        File movies = TestMedia.folder("Movies");
        // b is added to Movies after c in Clips, yet the folders group by directory. Movies shows
        // 2 videos and Clips shows the singular 1 video.
        TestMedia.addVideo(movies, "a.mp4", 1000);
        TestMedia.addVideo(TestMedia.folder("Clips"), "c.mp4", 1000);
        TestMedia.addVideo(movies, "b.mp4", 1000);
        TestMedia.addAudio(TestMedia.folder("Rock"), "r.mp3", 1000, "Ann", "Hits");

        FolderListActivity videos = folders("video");
        ListView list = videos.findViewById(R.id.folder_list);
        assertEquals(2, list.getCount());
        assertEquals("Movies", text(list.getChildAt(0), R.id.folder_name));
        assertEquals("2 videos", text(list.getChildAt(0), R.id.no_of_videos));
        assertEquals("1 video", text(list.getChildAt(1), R.id.no_of_videos));
        // The search bar is hidden for video folders; for audio it is visible.
        assertEquals(View.GONE, videos.findViewById(R.id.search_bar).getVisibility());
        Intent open = tap(videos, list, 0);
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        // The folder list is started for a result with request code 1002.
        assertEquals(1002, shadowOf(videos).getNextStartedActivityForResult().requestCode);
        // FOLDER_ITEMS carries the folder's items in order, with b at index 1 and its list index
        // also set to 1.
        ArrayList<VideoItem> items = open.getParcelableArrayListExtra("FOLDER_ITEMS");
        assertEquals(new File(movies, "b.mp4").getPath(), items.get(1).getPath());
        assertEquals(1, items.get(1).getListIndex());

        FolderListActivity audios = folders("audio");
        ListView audioList = audios.findViewById(R.id.folder_list);
        assertEquals("1 audio", text(audioList.getChildAt(0), R.id.no_of_videos));
        assertEquals(MusicListActivity.class.getName(), tap(audios, audioList, 0).getComponent().getClassName());
    }

    /**
     * Unlike the All Videos helper, this one does not check that the popup is showing before it
     * clicks an item.
     */
    private static void popup(ListView list, int row, int item) {
        list.getChildAt(row).performLongClick();
        idle();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.performItemClick(item);
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void folderPopupShowsDetailsRenamesAndDeletesAll() {
        File rock = TestMedia.folder("Rock");
        TestMedia.addAudio(rock, "a.mp3", 60000, null, null);
        TestMedia.addAudio(rock, "b.mp3", 65000, null, null);
        TestMedia.addAudio(TestMedia.folder("Pop"), "p.mp3", 1000, null, null);
        FolderListActivity activity = folders("audio");
        ListView list = activity.findViewById(R.id.folder_list);

        // Details, item 0, for Rock shows 2 files and a total of 60000 + 65000 = 125000 ms, shown
        // as 02:05.
        popup(list, 0, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Rock", text(details.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.no_of_files));
        assertEquals("02:05", text(details.getWindow().getDecorView(), R.id.file_duration));

        // Renaming to Live moves the folder beside Rock under the same parent. The row and the
        // items sent on the next tap carry the new paths.
        popup(list, 0, 1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Live");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File live = new File(rock.getParentFile(), "Live");
        assertTrue(new File(live, "b.mp3").exists());
        assertEquals("Live", text(list.getChildAt(0), R.id.folder_name));
        ArrayList<VideoItem> items = tap(activity, list, 0).getParcelableArrayListExtra("FOLDER_ITEMS");
        assertEquals(new File(live, "b.mp3").getPath(), items.get(1).getPath());
        assertEquals(live.getPath(), items.get(1).getFolderPath());

        // Live is row 0 here, so row 1 is Pop. Deleting it leaves one folder and removes p.mp3's
        // MediaStore row, matched by its _data path.
        popup(list, 1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getCount());
        Cursor rows = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "_data=?", new String[]{new File(TestMedia.folder("Pop"), "p.mp3").getPath()}, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void reloadAfterAListReturnsKeepsTheScrollPosition() {
        // Twenty folders, F10 to F29, with one video each make the list long enough to scroll.
        for (int i = 10; i < 30; i++) {
            TestMedia.addVideo(TestMedia.folder("F" + i), "v.mp4", 1000);
        }
        FolderListActivity activity = folders("video");
        ListView list = activity.findViewById(R.id.folder_list);
        // Selecting 12 puts F22 first, since F10 sits at 0. A second video is then added to F22
        // while the list screen is open.
        list.setSelection(12);
        idle();
        Intent open = tap(activity, list, 12);
        TestMedia.addVideo(TestMedia.folder("F22"), "w.mp4", 1000);
        // Returning a result is expected to reload the folders. The scroll stays at 12, and F22
        // now reads 2 videos.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        idle();
        assertEquals(12, list.getFirstVisiblePosition());
        assertEquals("F22", text(list.getChildAt(0), R.id.folder_name));
        assertEquals("2 videos", text(list.getChildAt(0), R.id.no_of_videos));
    }

    @Test
    public void musicListShowsSongsWithAlbumArtAndPlaysTheTappedOne() throws Exception {
        // AsyncTask work runs on the calling thread, so thumbnails exist by the time rows are
        // read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File music = TestMedia.folder("Music");
        File a = TestMedia.addAudio(music, "a.mp3", 125000, "Ann", "Hits");
        TestMedia.addAudio(music, "b.mp3", 1000, "Bob", "Live");
        // A 4x4 PNG is registered for a.mp3 only, so b.mp3 gets no thumbnail.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowArtRetriever.pictures.put(a.getPath(), png.toByteArray());

        FolderListActivity folders = folders("audio");
        // Music is the only audio folder, so row 0 opens MusicListActivity with its two songs.
        MusicListActivity activity = start(MusicListActivity.class, tap(folders, folders.findViewById(R.id.folder_list), 0));
        ListView list = activity.findViewById(R.id.music_list);
        View first = list.getChildAt(0);
        assertEquals("a.mp3", text(first, R.id.txtTitle));
        // The row joins artist and album with " | ".
        assertEquals("Ann | Hits", text(first, R.id.txt_music_info));
        assertEquals("02:05", text(first, R.id.txtduration));
        Bitmap art = ((VideoItem) list.getItemAtPosition(0)).getThumbnail();
        assertNotNull(art);
        // The row's ImageView holds the very Bitmap object stored on the item.
        assertSame(art, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imgIcon)).getDrawable()).getBitmap());
        assertNull(((VideoItem) list.getItemAtPosition(1)).getThumbnail());

        // Tapping row 1 passes index 1 and both songs as the playlist.
        Intent play = tap(activity, list, 1);
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, play.getParcelableArrayListExtra("FOLDER_ITEMS").size());
    }

    @Test
    public void musicListOpensWithASongTheRetrieverCannotRead() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File a = TestMedia.addAudio(TestMedia.folder("Music"), "a.mp3", 1000, "Ann", "Hits");
        // The metadata retriever throws for a.mp3. The list must still open and show the row, with
        // a null thumbnail.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(a.getPath()), new IllegalArgumentException());
        FolderListActivity folders = folders("audio");
        MusicListActivity activity = start(MusicListActivity.class, tap(folders, folders.findViewById(R.id.folder_list), 0));
        ListView list = activity.findViewById(R.id.music_list);
        assertEquals("a.mp3", text(list.getChildAt(0), R.id.txtTitle));
        assertNull(((VideoItem) list.getItemAtPosition(0)).getThumbnail());
    }

    @Test
    public void searchListsMatchingSongsAndPlaysThemWithinTheirFolder() {
        File rock = TestMedia.folder("Rock");
        TestMedia.addAudio(rock, "x.mp3", 1000, null, null);
        TestMedia.addAudio(rock, "Love song.mp3", 1000, null, null);
        File pop = TestMedia.folder("Pop");
        TestMedia.addAudio(pop, "a.mp3", 1000, null, null);
        TestMedia.addAudio(pop, "b.mp3", 1000, null, null);
        TestMedia.addAudio(pop, "my love.mp3", 1000, null, null);
        FolderListActivity folders = folders("audio");
        assertEquals(View.VISIBLE, folders.findViewById(R.id.search_bar).getVisibility());
        ((EditText) folders.findViewById(R.id.search_field)).setText("love");
        folders.findViewById(R.id.search_button).performClick();
        Intent search = shadowOf(folders).getNextStartedActivity();
        assertEquals(MusicSearchResultsActivity.class.getName(), search.getComponent().getClassName());

        MusicSearchResultsActivity results = start(MusicSearchResultsActivity.class, search);
        ListView list = results.findViewById(R.id.search_results);
        assertEquals(2, list.getCount());
        assertEquals("Love song.mp3", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("my love.mp3", text(list.getChildAt(1), R.id.txtTitle));
        // Row 1 is my love.mp3. The player gets its index within Pop (a, b, my love, so 2) and
        // Pop's three songs as the playlist, not the search results.
        Intent play = tap(results, list, 1);
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("ITEM_POSITION", -1));
        ArrayList<VideoItem> playlist = play.getParcelableArrayListExtra("FOLDER_ITEMS");
        assertEquals(3, playlist.size());
        assertEquals(new File(pop, "my love.mp3").getPath(), playlist.get(2).getPath());
    }

    @Test
    public void searchWithNoMatchSaysNothingWasFound() {
        TestMedia.addAudio(TestMedia.folder("Rock"), "x.mp3", 1000, null, null);
        folders("audio");
        // Opens the results screen directly with QUERY zzz. No rows match, so the empty message is
        // shown.
        MusicSearchResultsActivity results = start(MusicSearchResultsActivity.class, new Intent().putExtra("QUERY", "zzz"));
        assertEquals(0, ((ListView) results.findViewById(R.id.search_results)).getCount());
        assertEquals(View.VISIBLE, results.findViewById(R.id.empty_message).getVisibility());
    }
}
