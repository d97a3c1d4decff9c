/*
 * Lists the folders that hold media files. It reads every MediaStore video row, files each row
 * under the path left after its display name is cut off, and shows the folders in a RecyclerView
 * through FolderListAdapter, or an empty message when there are none. onViewCreated has to run
 * first because it sets mediaType, folderList and emptyView; after that, each onResume rebuilds
 * folders and a new adapter from a fresh query. The listener classes share the folders list and
 * the position stored in each VideoFolder, and they call back into deleteFolderFiles,
 * reindexFolders and folderAdapter. Opening a folder starts VideoListActivity for a result, and an
 * OK result reloads the list.
 */
package com.cylania.video.player1.activities.actions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.activities.VideoListActivity;
import com.cylania.video.player1.activities.VideoModuleActivity;
import com.cylania.video.player1.activities.adapter.FolderListAdapter;
import com.cylania.video.player1.ads.AdManager;
import com.cylania.video.player1.dialogs.FolderPropertiesDialog;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.ItemActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AllVideosFoldersFragment extends Fragment implements ItemActionListener {
    /**
     * Request code used when starting VideoListActivity; onActivityResult reloads the folders only
     * for this code together with RESULT_OK.
     */
    private static final int VIEW_FOLDER_INFO = 1002;
    /**
     * Replaced on every load. Each folder's stored position is meant to equal its index here;
     * reindexFolders restores that after a removal.
     */
    ArrayList<VideoFolder> folders;
    RecyclerView folderList;
    FolderListAdapter folderAdapter;
    /**
     * Set to "video" in onViewCreated. It picks the columns read in buildFolderList and the
     * content URI used in deleteFolderFiles, and it appears in dialog and toast text.
     */
    String mediaType;
    /**
     * Row count of the latest query; buildFolderList reads rows only when it is positive.
     */
    int rowCount;
    View emptyView;
    /**
     * Kept between loads so the next loadFolders can stop managing it and close it.
     */
    private Cursor cursor;

    AdManager adManager;

    /**
     * Builds the dialog but does not show it; the caller calls show. Delete hands the folder and
     * its list position to DeleteFolderListener, and cancel goes to AlertDismissListener.
     */
    androidx.appcompat.app.AlertDialog buildDeleteAllDialog(final VideoFolder folder, final int position) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete all " + mediaType + " in this folder?\n " + folder.getName());
        builder.setPositiveButton("Delete", new DeleteFolderListener(this, folder, position)
        );
        builder.setNegativeButton("cancel", new AlertDismissListener(this)
        );
        return builder.create();
    }

    private void showFolderMenu(View view, final int position) {
        // The popup is anchored to the tapped view, and FolderPopupItemListener2 gets the folder,
        // its position and the window so it can dismiss it.
        final ListPopupWindow window = new MediaUtils().createPopupMenu(getActivity(), view);
        final VideoFolder folder = folders.get(position);
        window.setOnItemClickListener(new FolderPopupItemListener2(this, folder, position, window)
        );
        window.show();
    }

    /**
     * Deletes the MediaStore row of each file in the folder, matching the DATA column against the
     * file's path, then marks the listed folder as deleted. The return value is only the count
     * from the last delete call, not a total: with three files where the last delete returns 1,
     * the result is 1. An empty folder returns 0. DeleteFolderListener removes the folder only
     * when the result is positive.
     */
    int deleteFolderFiles(VideoFolder folder) {
        int deleted = 0;
        for (VideoItem video : folder.getVideos()) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            if (mediaType.contains("audio")) {
                deleted = contentResolver.delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + "=?",
                        new String[]{video.getPath()});
            } else {
                deleted = contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?",
                        new String[]{video.getPath()});
            }

        }
        // Finds the listed folder by its stored position, not by reference, so positions must
        // match list indices at this point.
        folders.get(folder.getPosition()).setDeleted(true);
        return deleted;

    }

    void showRenameDialog(final VideoFolder folder, final int position) {
        final EditText input = new EditText(getActivity());
        // Parent path is everything before the last slash, e.g. "/sdcard/Movies/Trips" gives
        // "/sdcard/Movies". A path with no '/' makes lastIndexOf return -1, and substring then
        // throws.
        final String parentFolderPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/"));
        AlertDialog renameDialog = new MediaUtils().createRenameDialog(getActivity(), folder.getName(), input);
        renameDialog.show();
        // Runs after show so the cursor lands after the prefilled name.
        input.setSelection(input.getText().length());
        // Setting the positive button's listener after show replaces the default one, so a click
        // no longer closes the dialog by itself; RenameFolderClickListener decides whether to
        // dismiss.
        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameFolderClickListener(this, input, parentFolderPath, folder, renameDialog));
    }

    private void loadFolders() {
        System.gc();
        final String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
        };
        // Queries every row with no selection and in default order. Each resume queries again, so
        // the previous cursor, already read into folders, is released first.
        if (cursor != null) {
            getActivity().stopManagingCursor(cursor);
            cursor.close();
        }
        // managedQuery ties the cursor to the activity's lifecycle; the null selection and sort
        // return all rows in the provider's default order.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        rowCount = cursor.getCount();
        buildFolderList();
    }

    /**
     * Reads the cursor forward from its current position, turning each row into a VideoItem and
     * grouping rows by folder path with a linear search of the folders built so far. Folders keep
     * the order in which their first file appears, and folderIndex numbers them 0, 1, 2 and so on.
     * The view is then switched between the list and the empty message.
     */
    private void buildFolderList() {
        folders = new ArrayList<>();
        if (cursor != null) {
            if (rowCount > 0) {
                int folderIndex = 0;
                while (cursor.moveToNext()) {
                    VideoFolder folder = new VideoFolder();
                    VideoItem video = new VideoItem();
                    String path = "", displayName = "";
                    if (mediaType.contains("video")) {
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        video.setVideoId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                        video.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                        video.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    } else {
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        video.setVideoId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        video.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
                        video.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                        video.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                        video.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                    }

                    video.setDisplayName(displayName);
                    video.setPath(path);
                    // Folder path is the file path with "/" plus the display name removed, e.g.
                    // "/sdcard/Movies/a.mp4" with "a.mp4" gives "/sdcard/Movies", and the name on
                    // the next lines becomes "Movies". replace removes every occurrence of that
                    // text, not only the last one.
                    folder.setPath(path.replace("/" + displayName, ""));
                    video.setFolderPath(folder.getPath());
                    folder.setName(folder.getPath().substring(folder.getPath().lastIndexOf("/") + 1));

                    video.setFolderName(folder.getName());
                    // Add the file to an already listed folder with the same path
                    boolean found = false;
                    // Folders match only on an exact path string, so paths that differ in case or
                    // in a trailing slash form separate folders.
                    for (int j = 0; j < folders.size(); j++) {
                        VideoFolder existing = folders.get(j);
                        if (existing.getPath().equals(folder.getPath())) {
                            // videoCount goes up by one for each further file in the folder, and the
                            // file's listIndex is set from it.
                            existing.setVideoCount(existing.getVideoCount() + 1);
                            existing.setSize(existing.getSize() + video.getSize());
                            existing.setTotalDuration(existing.getTotalDuration() + video.getDuration());
                            video.setListIndex(existing.getVideoCount() - 1);
                            existing.getVideos().add(video);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // The first file of a new folder gets listIndex 0; the new folder's
                        // videoCount is not changed here.
                        video.setListIndex(0);
                        folder.getVideos().add(video);
                        folder.setSize(folder.getSize() + video.getSize());
                        folder.setTotalDuration(folder.getTotalDuration() + video.getDuration());
                        folder.setPosition(folderIndex);
                        folders.add(folder);
                        folderIndex++;
                    }
                }
            }
        }
        // When nothing was found, the empty message is shown and folderAdapter is left as it was,
        // so it keeps its earlier value or null.
        if (folders == null || folders.size() <= 0) {
            folderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            // A new adapter is built on every non-empty load, so selection marks held by the
            // previous adapter are not carried over.
            folderAdapter = new FolderListAdapter(getActivity(), mediaType, folders, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            folderList.setLayoutManager(mLayoutManager);
            folderList.setItemAnimator(new DefaultItemAnimator());

            folderList.setAdapter(folderAdapter);
        }
    }

    /**
     * Renumbers every folder's position to its index, e.g. after removing index 1 of three
     * folders, the old index 2 becomes 1. DeleteFolderListener calls this right after a removal.
     */
    final void reindexFolders() {
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).setPosition(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes to MediaStore made while the fragment was hidden
        // appear when it returns.
        reloadFolders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_videos_folders, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIEW_FOLDER_INFO && resultCode == Activity.RESULT_OK) {
            loadFolders();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        Bundle extras = new Bundle();
        // The folder's file list goes in as a parcelable list under "FOLDER_ITEMS";
        // VideoListActivity is started for a result so a change there can trigger a reload.
        extras.putParcelableArrayList("FOLDER_ITEMS", folders.get(position).getVideos());
        intent.putExtras(extras);
        startActivityForResult(intent, VIEW_FOLDER_INFO);
        AdManager.showInterstitial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onResume in the fragment lifecycle, so these fields are set before the first
        // loadFolders uses them.
        adManager = new AdManager(getActivity(), true);
        mediaType = "video";
        folderList = (RecyclerView) view.findViewById(R.id.folderListView);
        emptyView = view.findViewById(R.id.empty_message);
    }

    public void showFolderDetails(VideoFolder folder) {
        new FolderPropertiesDialog(getActivity(), folder);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        ((VideoModuleActivity) getActivity()).startSelectionMode();
    }

    /**
     * Shows a confirm dialog only when at least one folder is selected; with none, nothing
     * happens.
     */
    public void deleteSelectedFolders() {
        final ArrayList selectedFolders = folderAdapter.getSelectedFolders();
        if (selectedFolders.size() > 0) new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Do you want to delete selected folders?")
                .setPositiveButton("Delete", new DeleteFoldersConfirmListener(this, selectedFolders))
                .setNegativeButton("cancel", new DialogDismissListener(this))
                .create()
                .show();
    }

    @Override
    public void onMenuClick(int position, View view) {
        showFolderMenu(view, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void clearFolderSelection() {
        // Any exception, such as a NullPointerException when no adapter has been built yet, is
        // printed and swallowed.
        try {
            folderAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadFolders() {
        loadFolders();
    }

    /**
     * Returns true only if the permission is already granted, or on API levels below 23. Otherwise
     * it requests the permission with code 1 and returns false, so the caller stops. The user has
     * to start the action again, because onRequestPermissionsResult only calls super.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Renames only when exactly one folder is selected, using that folder's stored position. More
     * than one selected gives a toast, and none does nothing.
     */
    public void renameSelected() {
        ArrayList selectedFolders = folderAdapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            if (selectedFolders.size() == 1) {
                showRenameDialog((VideoFolder) selectedFolders.get(0), ((VideoFolder) selectedFolders.get(0)).getPosition());
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same selection rule as renameSelected: details for exactly one folder, a toast for several,
     * nothing for none.
     */
    public void showDetailsSelected() {
        ArrayList selectedFolders = folderAdapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            if (selectedFolders.size() == 1) {
                showFolderDetails((VideoFolder) selectedFolders.get(0));
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects every file of every selected folder into one ACTION_SEND_MULTIPLE intent as
     * FileProvider content URIs. getUriForFile throws IllegalArgumentException for a file outside
     * the paths configured for that authority.
     */
    public void shareSelected() {
        ArrayList selectedFolders = folderAdapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            //grant read-only permission of the file
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("video/*");
            ArrayList<Uri> files = new ArrayList<Uri>();
            for (Iterator<VideoFolder> it = selectedFolders.iterator(); it.hasNext(); ) {
                for (Iterator<VideoItem> it1 = it.next().getVideos().iterator(); it1.hasNext(); ) {
                    File file = new File(it1.next().getPath());
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player1.provider", file);
                    files.add(uri);
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(shareIntent);
        }
    }
}
