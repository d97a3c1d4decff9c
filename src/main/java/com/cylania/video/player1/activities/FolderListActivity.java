package com.cylania.video.player1.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cylania.video.player1.R;
import com.cylania.video.player1.dialogs.FolderPropertiesDialog;
import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.FolderAdapter;

import java.util.ArrayList;

/**
 * Folders of the intent's MEDIA_TYPE ("video" or "audio"), built from the media store rows by
 * their parent directory. The audio folders also offer a search over their songs.
 */
public class FolderListActivity extends AppCompatActivity {
    // folderSongs.get(i) is the item list of folders.get(i); both keep the same order.
    static ArrayList<VideoFolder> folders = new ArrayList<>();
    static ArrayList<ArrayList<VideoItem>> folderSongs = new ArrayList<>();
    ListView listView;
    String mediaType;
    FolderAdapter adapter;
    int scrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.mediaType = getIntent().getStringExtra("MEDIA_TYPE");
        if (this.mediaType.contains("audio")) {
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        }
        this.listView = findViewById(R.id.folder_list);
        this.listView.setOnItemClickListener(new FolderItemClickListener(this));
        this.listView.setOnItemLongClickListener(new FolderLongClickListener(this));
        loadFolders();
    }

    /**
     * Rebuilds both static lists from the media store and shows them from scrollPosition.
     */
    private void loadFolders() {
        boolean audio = this.mediaType.contains("audio");
        Uri uri = audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id", "_data", "_display_name", "_size", "duration", "artist", "album"};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        folders = new ArrayList<>();
        folderSongs = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            item.setVideoId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setDisplayName(cursor.getString(cursor.getColumnIndex("_display_name")));
            item.setPath(path);
            item.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
            item.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            if (audio) {
                // As in the module's folder list: the title holds the artist, the artist the album.
                item.setTitle(cursor.getString(cursor.getColumnIndex("artist")));
                item.setArtist(cursor.getString(cursor.getColumnIndex("album")));
            }
            String folderPath = path.substring(0, path.lastIndexOf("/"));
            item.setFolderPath(folderPath);
            item.setFolderName(folderPath.substring(folderPath.lastIndexOf("/") + 1));

            VideoFolder folder = null;
            for (VideoFolder existing : folders) {
                if (existing.getPath().equals(folderPath)) {
                    folder = existing;
                    break;
                }
            }
            if (folder == null) {
                folder = new VideoFolder();
                folder.setPath(folderPath);
                folder.setName(item.getFolderName());
                folder.setPosition(folders.size());
                folders.add(folder);
                folderSongs.add(folder.getVideos());
            }
            // listIndex is the item's index within its folder; videoCount counts the items and
            // totalDuration adds up their durations.
            item.setListIndex(folder.getVideos().size());
            folder.getVideos().add(item);
            folder.setVideoCount(folder.getVideos().size());
            folder.setSize(folder.getSize() + item.getSize());
            folder.setTotalDuration(folder.getTotalDuration() + item.getDuration());
        }
        if (cursor != null) {
            cursor.close();
        }
        this.adapter = new FolderAdapter(this, R.layout.folder_list_item, folders, this.mediaType, folderSongs);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(this.scrollPosition);
    }

    void showPopupMenu(View view, int position) {
        ListPopupWindow popupWindow = new MediaUtils().createPopupMenu(this, view);
        popupWindow.setOnItemClickListener(new FolderMenuItemClickListener(this, view, folders.get(position), position, popupWindow));
        popupWindow.show();
    }

    void showFolderDetails(View view, VideoFolder folder, int position) {
        new FolderPropertiesDialog(this, folder);
    }

    void showRenameDialog(VideoFolder folder, int position) {
        EditText editText = new EditText(this);
        // The folder's parent directory, e.g. "/sdcard/Music/Rock" gives "/sdcard/Music".
        String parentPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/"));
        AlertDialog alertDialog = new MediaUtils().createRenameDialog(this, folder.getName(), editText);
        alertDialog.show();
        editText.setSelection(editText.getText().length());
        // Set after show(), so the dialog stays open until the listener closes it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameFolderClickListener(this, editText, parentPath, folder, position, alertDialog));
    }

    /**
     * Builds the dialog but does not show it; the caller must call show().
     */
    AlertDialog createDeleteDialog(VideoFolder folder, int position) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete all " + this.mediaType + " in this folder?\n " + folder.getName())
                .setPositiveButton("Delete", new DeleteFolderClickListener(this, position, folder))
                .setNegativeButton("cancel", new DismissFolderDialogListener(this))
                .create();
    }

    /**
     * Before API 23 the permission is granted at install. Otherwise a missing grant starts a
     * request and returns false, so the action is dropped.
     */
    boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * The search button of the audio folders: opens the songs whose names hold the typed text.
     */
    public void onSearchClicked(View view) {
        EditText searchField = findViewById(R.id.search_field);
        Intent intent = new Intent(this, MusicSearchResultsActivity.class);
        intent.putExtra("QUERY", searchField.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lists opened under 1002 return RESULT_OK when they have nothing left to show.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            this.scrollPosition = this.listView.getFirstVisiblePosition();
            loadFolders();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
