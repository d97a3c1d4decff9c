/*
 * Lists audio files from MediaStore grouped by folder, and drives per-folder and multi-select
 * actions on those groups. Every resume queries the store again: queryMediaFiles reads a cursor
 * and buildFolderList turns it into VideoFolder groups, then installs a fresh FolderListAdapter or
 * shows the empty message. The shared state is the folders list, whose entries keep a position
 * equal to their index. Deletes, the popup menu and updateFolderPositions all rely on that.
 * onViewCreated must set the view references and mediaType before onResume starts the first build.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.ads.AdManager;
import com.cylania.video.player1.activities.AudioModuleActivity;
import com.cylania.video.player1.activities.NewMusicListActivity;
import com.cylania.video.player1.activities.adapter.FolderListAdapter;
import com.cylania.video.player1.dialogs.FolderPropertiesDialog;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.ItemActionListener;

import java.io.File;
import java.util.ArrayList;

public  class FolderListFragment extends Fragment implements ItemActionListener {
    /**
     * Set to "audio" in onViewCreated. It picks the delete URI, the column branch in
     * buildFolderList and the MIME type used for sharing.
     */
    String mediaType;
    RecyclerView folderView;
    FolderListAdapter adapter;
    AdManager adManager;
    View emptyView;

    /* Cursor for Media retrieval */
    private Cursor cursor;
    /**
     * Replaced by each build. Each folder's position is its index here until entries are removed
     * and updateFolderPositions runs.
     */
    ArrayList<VideoFolder> folders;
    int itemCount;

    /**
     * Builds the confirm dialog for deleting one folder's media. The folder and its position go to
     * the positive-button listener.
     */
    androidx.appcompat.app.AlertDialog createDeleteDialog(VideoFolder folder, int position) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete all " + mediaType + " in this folder?\n " + folder.getName());
        builder.setPositiveButton("Delete", new DeleteAllInFolderListener(this, folder, position));
        builder.setNegativeButton("cancel", new CancelClickListener(this));
        return builder.create();
    }

    /**
     * The position indexes folders directly, so it must come from the same list the adapter was
     * built on.
     */
    private void showPopupMenu(View view, int position) {
        ListPopupWindow popupMenu = new MediaUtils().createPopupMenu(getActivity(), view);
        final VideoFolder folder = folders.get(position);
        popupMenu.setOnItemClickListener(new FolderPopupItemListener(this, folder, position, popupMenu));
        popupMenu.show();
    }
    /**
     * Deletes each item's MediaStore row, matched by file path, from the audio or video table
     * chosen by mediaType. The return value is the row count from the last delete in the loop, or
     * 0 for a folder with no items.
     */
    int deleteFolderMedia(VideoFolder folder) {
        int deletedCount = 0;
        for (VideoItem video : folder.getVideos()) {
            ContentResolver resolver = getActivity().getContentResolver();
            if (mediaType.contains("audio"))
                 deletedCount = resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{video.getPath()});
             else
                 deletedCount = resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{video.getPath()});
        }
        // The flag is set through the folder's stored position, so that position must still equal
        // its index in folders.
        folders.get(folder.getPosition()).setDeleted(true);
        return deletedCount;
    }

    void showRenameDialog(VideoFolder folder, int position) {
        EditText input = new EditText(getActivity());
        // Parent of the folder path: "/sdcard/Music" gives "/sdcard". A path with no '/' makes
        // lastIndexOf return -1, and substring then throws.
        String parentPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/"));
        AlertDialog renameDialog = new MediaUtils().createRenameDialog(getActivity(), folder.getName(), input);

        // The dialog must be shown before getButton returns its button. A View.OnClickListener set
        // on that button replaces the default handler, so the dialog stays open unless the
        // listener dismisses it.
        renameDialog.show();
        /* Get cursor to the end of prepopulated text */
        input.setSelection(input.getText().length());

        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameFolderListener(this, input, parentPath,folder,renameDialog) );
    }

    /**
     * Requests the audio columns and reads them by name. The cursor is then consumed in one
     * forward pass by buildFolderList.
     */
    private void queryMediaFiles() {
        System.gc();
        String[] projection = new String[] {
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM
        };

        // managedQuery hands the cursor's lifecycle to the hosting activity. Each resume queries
        // again, so the previous cursor, already read into folders, is released first.
        if (cursor != null) {
            getActivity().stopManagingCursor(cursor);
            cursor.close();
        }
        // itemCount is taken once here, and buildFolderList skips the scan when it is 0.
        cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        itemCount = cursor.getCount();
        buildFolderList();
    }

    /**
     * Groups cursor rows into folders by their parent path, with a linear search over the folders
     * found so far. A scan costs up to items times folders comparisons.
     */
    private void buildFolderList() {
        int folderCount = 0;
        folders = new ArrayList<>();
        if (cursor != null && itemCount > 0) {
            while (cursor.moveToNext()) {
                VideoFolder videoFolder = new VideoFolder();
                String path;
                String name;
                VideoItem videoItem = new VideoItem();
                if (mediaType.contains("video")) {
                    // The video branch reads the same column names from the audio projection, as
                    // the constants named here resolve to.
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    videoItem.setVideoId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    videoItem.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE)));
                    videoItem.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                } else {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                    videoItem.setVideoId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    videoItem.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)));
                    videoItem.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)));
                    videoItem.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
                    videoItem.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)));
                }

                videoItem.setDisplayName(name);
                videoItem.setPath(path);
                videoFolder.setPath(path.replace("/" +name, ""));
                videoItem.setFolderPath(videoFolder.getPath());
                videoFolder.setName(videoFolder.getPath().substring(videoFolder.getPath().lastIndexOf("/") + 1));
                videoItem.setFolderName(videoFolder.getName());

                boolean found = false;
                // Folders match by exact path string, so the same directory written two ways forms
                // two groups.
                for (int j = 0; j < folders.size(); j++) {
                    VideoFolder existingFolder = folders.get(j);
                    if (existingFolder.getPath().equals(videoFolder.getPath())) {
                        found = true;
                        // videoCount counts the items added to the folder. Each later item's listIndex is
                        // set from that count minus one.
                        existingFolder.setVideoCount(existingFolder.getVideoCount() + 1);
                        // Size and duration totals grow by each added item, so a folder's values
                        // are sums over its items.
                        existingFolder.setSize(existingFolder.getSize() + videoItem.getSize());
                        existingFolder.setTotalDuration(existingFolder.getTotalDuration() + videoItem.getDuration());
                        // If videoCount had been 1, it becomes 2 and this item gets listIndex 1.
                        videoItem.setListIndex(existingFolder.getVideoCount() - 1);
                        existingFolder.getVideos().add(videoItem);
                        break;
                    }
                }

                // A first item opens a new folder. Its position comes from folderCount, which
                // matches the folder's index in folders.
                if (!found) {
                    videoItem.setListIndex(0);
                    videoFolder.getVideos().add(videoItem);
                    videoFolder.setSize(videoFolder.getSize() + videoItem.getSize());
                    videoFolder.setTotalDuration(videoFolder.getTotalDuration() + videoItem.getDuration());
                    // folderCount only counts new folders, so positions run 0, 1, 2 in insertion
                    // order.
                    videoFolder.setPosition(folderCount++);
                    folders.add(videoFolder);
                }
            }
        }

        // folders was just reassigned, so only the size test decides between list and empty
        // message.
        if (folders != null && folders.size() > 0){
            /* Hide empty message from user */
            emptyView.setVisibility(View.GONE);
            /* Show video folders and the list of each folder */
            folderView.setVisibility(View.VISIBLE);

            /* Attach adapter on recyclerview */
            adapter = new FolderListAdapter(getActivity(), mediaType, folders, this);
            // A new adapter and layout manager replace the old ones on every build, so earlier
            // selection state in the adapter is dropped.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            folderView.setLayoutManager(layoutManager);
            folderView.setItemAnimator(new DefaultItemAnimator());
            folderView.setAdapter(adapter);
         }
        else {
            /* Don't show audio folders and their list */
            folderView.setVisibility(View.GONE);
            /* Show empty message to user */
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renumbers after removals so each position equals its index again, which deleteFolderMedia
     * and the popup lookups depend on.
     */
    final void updateFolderPositions() {
        int newSz = folders.size();
        for (int i = 0; i < newSz; i++)
            folders.get(i).setPosition(i);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds from MediaStore, including the return from NewMusicListActivity.
        refreshFolders();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos_folders, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1002 is the request code used by onItemClick. Only an OK result requeries here, on
            // top of the requery in onResume.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    queryMediaFiles();
                }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), NewMusicListActivity.class);
        Bundle bundle = new Bundle();
        // The clicked folder's items go across as a parcelable list under "FOLDER_ITEMS".
        bundle.putParcelableArrayList("FOLDER_ITEMS", folders.get(position).getVideos());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
        // The interstitial is shown after the list activity has been started.
        adManager.showInterstitial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These references are needed by buildFolderList. Fragment lifecycle runs onViewCreated
        // before onResume, which triggers the first build.
        adManager = new AdManager(getActivity(), true);
        mediaType = "audio";
        folderView = view.findViewById(R.id.folderListView);
        emptyView = view.findViewById(R.id.empty_message);
    }

    public void showFolderProperties(VideoFolder folder) {
        new FolderPropertiesDialog(getActivity(), folder);
    }

    /**
     * Casts the host to AudioModuleActivity, so another host activity throws ClassCastException on
     * a long press.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        ((AudioModuleActivity) getActivity()). startSelectionMode();
    }

    public void deleteSelectedFolders() {
        // adapter exists only after a build that found folders. Before that, this and the other
        // selection actions throw NullPointerException.
        final ArrayList selectedFolders = adapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            AlertDialog dialog = builder.setTitle("Delete")
                    .setMessage("Do you want to delete selected folders?")
                    .setPositiveButton("Delete", new DeleteSelectedFoldersListener(this, selectedFolders))
                    .setNegativeButton("cancel", new DismissClickListener2(this))
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onMenuClick(int position, View view) {
        showPopupMenu(view, position);
    }

    public  void clearSelection() {
        // Also catches the NullPointerException raised while no adapter has been built.
        try {
            adapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshFolders() {
        queryMediaFiles();
    }

    public boolean hasStoragePermission() {
        // Below API 23 storage permission is granted at install, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                 return true;
            } else{
                String[] perms = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Requests with code 1 and returns false at once. The caller must retry after the
                // user answers, since onRequestPermissionsResult only defers to super.
                ActivityCompat.requestPermissions(getActivity(), perms, 1);
                return false;
            }
        }
        return true;
    }

    public void renameSelectedFolder() {
        ArrayList<VideoFolder> selectedFolders = adapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            if (selectedFolders.size() == 1) {
                // Rename and info act on one folder only; several selected shows a toast, and none
                // does nothing.
                showRenameDialog(selectedFolders.get(0), selectedFolders.get(0).getPosition());
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showSelectedFolderInfo() {
        ArrayList<VideoFolder> selectedFolders = adapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            if (selectedFolders.size() == 1) {
                showFolderProperties(selectedFolders.get(0));
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void shareSelectedFolders() {
        final ArrayList<VideoFolder> selectedFolders = adapter.getSelectedFolders();
        if (selectedFolders.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The read grant lets the receiving app open the content URIs added below.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType(mediaType + "/*");
            ArrayList<Uri> uris = new ArrayList<>();
            for (VideoFolder folder : selectedFolders) {
                for (VideoItem video: folder.getVideos()) {
                    File file = new File(video.getPath());
                    // Each file is exposed through this FileProvider authority. getUriForFile
                    // throws IllegalArgumentException for a path outside the provider's configured
                    // roots.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player1.provider", file);
                    uris.add(uri);
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(shareIntent);
        }
    }
}
