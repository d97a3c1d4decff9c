/*
 * Queries every row of the external audio media store and turns each row into a VideoItem, kept
 * both in videos (which backs the RecyclerView adapter) and in allVideos. Loading runs once the
 * view exists, through onViewCreated, loadVideos and buildVideoList. A tap on a row opens
 * MusicPlayerActivity with the list and the tapped index. A menu tap opens a popup whose listener
 * leads to the rename, info or delete dialogs. The delete and rename listener classes edit videos
 * and allVideos in place, then rely on updateIndices and notifyDataSetChanged to keep listIndex
 * and the screen in step. The selection-mode actions read adapter.getSelectedSongs().
 */
package com.cylania.video.player1.activities.actions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoDetails;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.activities.AudioModuleActivity;
import com.cylania.video.player1.activities.MusicPlayerActivity;
import com.cylania.video.player1.activities.adapter.MusicListAdapter;
import com.cylania.video.player1.ads.AdManager;
import com.cylania.video.player1.dialogs.FilePropertiesDialog;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.ItemActionListener;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * Lists audio-store rows as VideoItem entries. videos backs the adapter, and allVideos holds
 * the same items, addressed by the index kept in listIndex.
 */
public class AllVideosFragment extends Fragment implements ItemActionListener {

    /**
     * Set by loadVideos and read row by row in buildVideoList. The cursor is consumed once per
     * load, so a new query is needed for each rebuild.
     */
    private Cursor cursor;
    RecyclerView recyclerView;
    boolean loaded = false;
    int counter = 0;
    /**
     * Row count of the last query; buildVideoList reads no rows when it is zero.
     */
    int videoCount = 0;
    /**
     * Stays null until loadVideos finds at least one row; the selection actions call it directly.
     */
    MusicListAdapter adapter;
    AdManager adManager;
    /**
     * The list the adapter shows, also passed whole to MusicPlayerActivity; positions from clicks
     * index into it.
     */
    ArrayList<Object> videos = new ArrayList<>();
    /**
     * allVideos is rebuilt together with videos in buildVideoList and removed from by the delete
     * listeners.
     */
    ArrayList<Object> allVideos = new ArrayList<>();

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public AllVideosFragment() {
    }

    void showRenameDialog(VideoItem item, int pos) {
        EditText input = new EditText(getActivity());
        // Strips the extension before editing, so "song.mp3" becomes "song". A display name
        // without a dot is kept whole.
        int dot = item.getDisplayName().lastIndexOf('.');
        String name = dot < 0 ? item.getDisplayName() : item.getDisplayName().substring(0, dot);
        // setSelection puts the cursor at the end of whatever text createRenameDialog placed in
        // the field.
        AlertDialog dialog = new MediaUtils().createRenameDialog(getActivity(), name, input);
        input.setSelection(input.getText().length());
        dialog.show();
        // getButton only returns the button after show(), so this must follow dialog.show().
        // Replacing the button's click listener stops the automatic dismiss, and
        // RenameFileListener decides when the dialog closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new RenameFileListener(this, input, item, name, pos, dialog)
        );
    }

    /**
     * The dialog is returned unshown; the caller shows it. pos is the item's index in videos.
     */
    AlertDialog createDeleteDialog(VideoItem item, int pos) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + item.getDisplayName())
                .setPositiveButton("Delete", new AllVideosDeleteListener(this, item, pos))
                .setNegativeButton("cancel", new CancelDialogListener(this))
                .create();
    }

    private void showPopupMenu(View view, int position) {
        ListPopupWindow popupMenu = new MediaUtils().createPopupMenu(getActivity(), view);
        // position indexes videos, and the same index is handed on to the popup listener for later
        // removal or rename.
        VideoItem item = (VideoItem) videos.get(position);
        popupMenu.setOnItemClickListener(new FolderMenuItemListener(this, item, position, popupMenu));
        popupMenu.show();
    }

    public boolean checkStoragePermission() {
        // Before API 23 permissions are granted at install, so true is returned at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                String[] permission = new String[]{
                        WRITE_EXTERNAL_STORAGE,
                };
                // Asks with request code 1 and returns false, so the calling action is dropped.
                // The user has to pick it again after granting, because onRequestPermissionsResult
                // only calls super.
                ActivityCompat.requestPermissions(getActivity(), permission, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    boolean deleteFile(VideoItem item) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Removes the audio media-store row whose _data column equals the item's path. The result
        // counts rows, so true means at least one row matched.
        int deletedRows = contentResolver.delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "_data=?", new String[]{
                        item.getPath()
                }
        );
        return deletedRows > 0;
    }


    private void loadVideos() {
        System.gc();
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM

        };

        // No selection or sort order, so every external audio row is returned in the provider's
        // default order.
        cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        videoCount = cursor.getCount();

        buildVideoList();
        // When nothing is found, only a toast is shown and the RecyclerView gets no adapter.
        if (videos.size() <= 0) {
            Toast.makeText(getActivity(), "No videos found", Toast.LENGTH_LONG).show();
        } else {
            adapter = new MusicListAdapter(getActivity(), videos, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from onItemClick; a successful return sends the whole task to the
        // background, and any other result shows an interstitial.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getActivity().moveTaskToBack(true);
        } else {
            AdManager.showInterstitial();
        }
    }

    @Override
    public void onItemClick(int pos, View view) {
        Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
        // ITEM_POSITION is the index into the list sent as FOLDER_ITEMS, so both must come from
        // the same videos list.
        intent.putExtra("ITEM_POSITION", pos);
        intent.putExtra("FOLDER_ITEMS", videos);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onMenuClick(int pos, View view) {
        showPopupMenu(view, pos);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView must be assigned before loadVideos, which attaches the adapter to it.
        recyclerView = (RecyclerView) view.findViewById(R.id.PhoneVideoList);
        loadVideos();
        adManager = new AdManager(getActivity(), true);
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the retriever leave the method without a
     * throws clause.
     */
    @SneakyThrows
    public void showVideoInfo(VideoItem item) {
        VideoDetails videoDetails = new VideoDetails();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getPath());
            // extractMetadata returns null for a missing tag, so an audio file shows no resolution.
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (width != null && height != null) videoDetails.setResolution(width + " x " + height);
        } catch (RuntimeException e) {
            // A missing or unreadable file leaves the resolution unset; the dialog still opens.
        } finally {
            retriever.release();
        }
        videoDetails.setTitle(item.getDisplayName());
        videoDetails.setPath(item.getPath());
        videoDetails.setDuration(MediaUtils.formatDuration(item.getDuration()));
        videoDetails.setSize(MediaUtils.formatSize(item.getSize()));
        new FilePropertiesDialog(getActivity(), videoDetails);
    }

    private void buildVideoList() {
        // videos and allVideos are both rebuilt on each call, so a reload keeps no stale entries.
        videos = new ArrayList<>();
        allVideos = new ArrayList<>();
        // A null cursor or a zero count leaves both lists empty, which loadVideos reports as no
        // videos found.
        if (cursor != null && videoCount > 0) {
            int i = 0;
            // The cursor starts before the first row, so moveToNext visits every row once, in
            // query order.
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                item.setVideoId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
                item.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                item.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                // listIndex holds the row index and serves as the item's index into allVideos.
                // updateIndices renumbers it after removals.
                item.setListIndex(i);
                item.setDisplayName(fileName);
                item.setPath(path);
                // Cuts "/" plus the file name out of the path, so "/music/a.mp3" with name "a.mp3"
                // gives "/music".
                String folderPath = path.replace("/" + fileName, "");
                item.setFolderPath(folderPath);
                // Takes the last segment of the folder path, so "/music/a.mp3" gives "music".
                String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
                item.setFolderName(folderName);
                videos.add(item);
                allVideos.add(item);
                i++;
            }
        }
    }

    // Re-number the stored positions so they match the list indices again
    final void updateIndices() {
        // The loop runs to videos.size() and uses the same i for allVideos, so both lists must
        // have the same length and order. For example, after removing index 1 of three items, the
        // former index 2 becomes 1 in both.
        for (int i = 0; i < videos.size(); i++) {
            ((VideoItem) videos.get(i)).setListIndex(i);
            ((VideoItem) allVideos.get(i)).setListIndex(i);
        }
    }

    public void deleteSelected() {
        // Selection comes from the adapter; nothing happens when the selection is empty.
        ArrayList selected = adapter.getSelectedSongs();

        if (selected.size() > 0) {
            // DeleteSelectedListener does the deleting on confirm; the negative button only closes
            // the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Delete")
                    .setMessage("Do you want to delete selected videos?")
                    .setPositiveButton("Delete", new DeleteSelectedListener(this, selected))
                    .setNegativeButton("cancel", new DismissDialogListener(this))
                    .create();
            alertDialog.show();

        }
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public void shareSelected() {

        ArrayList<VideoItem> selected = adapter.getSelectedSongs();

        if (selected.size() > 0) {
            // Sends every selected file in one ACTION_SEND_MULTIPLE intent with EXTRA_STREAM
            // holding content URIs. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
            // them.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("audio/*");

            ArrayList<Uri> list = new ArrayList<>();

            for (VideoItem song : selected) {
                File file = new File(song.getPath());
                // FileProvider builds a content URI under this authority and throws
                // IllegalArgumentException for a file outside its configured paths.
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player1.provider", file);
                list.add(uri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
            startActivity(shareIntent);
        }
    }

    public void renameSelected() {
        ArrayList<VideoItem> selected = adapter.getSelectedSongs();

        if (selected.size() > 0) {
            if (selected.size() == 1) {
                // listIndex is passed as the list position, which relies on it matching the index in
                // videos.
                showRenameDialog(selected.get(0), selected.get(0).getListIndex());
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showInfoSelected() {
        ArrayList<VideoItem> selected = adapter.getSelectedSongs();
        // Exactly one selected item opens the info dialog; more than one shows a toast, and none
        // does nothing.
        if (selected.size() > 0) {
            if (selected.size() == 1) {
                showVideoInfo(selected.get(0));
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The cast requires the hosting activity to be an AudioModuleActivity, which enters selection
     * mode.
     */
    @Override
    public void onItemLongClick(int pos, View view) {
        ((AudioModuleActivity) getActivity()).startSelectionMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
