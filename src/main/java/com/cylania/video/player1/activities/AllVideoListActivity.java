/*
 * Lists every video the MediaStore reports, one row per file, and lets the user act on each row.
 * onCreate sets up the toolbar and ad helper, then loadVideos queries the store,
 * readVideosFromCursor turns each row into a VideoItem, and the list gets an adapter and click
 * listeners. The rename, delete, popup and info methods take a VideoItem with its list position
 * and pass both to separate listener classes. An interstitial is requested on create, on every
 * back navigation and on any return from a child activity other than request 100 with RESULT_OK.
 */
package com.cylania.video.player1.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cylania.video.player1.R;
import com.cylania.video.player1.ads.AdManager;
import com.cylania.video.player1.dialogs.FilePropertiesDialog;
import com.cylania.video.player1.model.VideoDetails;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.VideoAdapter;

import java.util.ArrayList;

import lombok.SneakyThrows;

public class AllVideoListActivity extends AppCompatActivity {

    boolean isSearched = false;
    private Cursor cursor;
    ListView videoList;
    VideoAdapter adapter;
    /**
     * List index to scroll back to after loading; 0, the default, leaves the list at the top.
     */
    int selectedPosition = 0;
    /**
     * Row count of the last query, read before the cursor is walked; readVideosFromCursor skips
     * its loop when this is 0.
     */
    int totalCount = 0;
    Toolbar toolbar;
    AdManager adHelper;
    /**
     * Replaced with a new list, not cleared, by each readVideosFromCursor call.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Both listeners are built once with this activity and reused each time loadVideos sets up the
     * list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new VideoItemLongClickListener(this);

    private void loadVideos() {
        System.gc();
        // readVideosFromCursor looks the columns up by these names, so a name changed here must
        // change there too.
        String[] projection = new String[]{"_id", "_data", "_display_name", "_size", "duration"};
        // managedQuery leaves the cursor's lifetime to the activity; it is kept in a field for
        // readVideosFromCursor.
        this.cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        this.totalCount = this.cursor.getCount();
        readVideosFromCursor();
        // With no videos the screen reports RESULT_OK and leaves at once, and no adapter is ever
        // set.
        if (this.videos.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        this.adapter = new VideoAdapter(this, R.layout.video_list_item, this.videos);
        this.videoList.setAdapter(this.adapter);
        this.videoList.setOnItemClickListener(this.itemClickListener);
        this.videoList.setOnItemLongClickListener(this.itemLongClickListener);
        // Selection is restored only for an index strictly inside the list; 0 needs no scroll, and
        // an index past the end is ignored.
        if (this.selectedPosition > 0 && this.selectedPosition < this.videos.size()) {
            this.videoList.setSelection(this.selectedPosition);
        }
    }

    final void showRenameDialog(VideoItem videoItem, int selectedItemPosition) {
        EditText editText = new EditText(this);
        // Keeps the display name up to its last '.'; a name without a '.' is kept whole.
        int dot = videoItem.getDisplayName().lastIndexOf('.');
        String defaultFileName = dot < 0 ? videoItem.getDisplayName() : videoItem.getDisplayName().substring(0, dot);
        AlertDialog alertDialog = new MediaUtils().createRenameDialog(this, defaultFileName, editText);
        // Puts the cursor after the prefilled name, so typing appends to it.
        editText.setSelection(editText.getText().length());
        alertDialog.show();
        // The button exists only after show(), and a listener set on it directly replaces the
        // dialog's auto-dismiss, so the dialog stays open after a click unless the listener
        // dismisses it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameVideoClickListener(this, editText, videoItem, defaultFileName, selectedItemPosition, alertDialog));
    }

    AlertDialog createDeleteDialog(VideoItem videoItem, int position) {
        // Confirm passes the item and its list position to DeleteVideoClickListener; cancel goes
        // to DismissDialogListener2.
        return new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete following video?\n " + videoItem.getDisplayName()).setPositiveButton("Delete", new DeleteVideoClickListener(this, videoItem, position)).setNegativeButton("cancel", new DismissDialogListener2(this)).create();
    }

    void showPopupMenu(View view, int position) {
        ListPopupWindow popupWindow = new MediaUtils().createPopupMenu(this, view);
        // position must be valid for videos, or get throws.
        VideoItem videoItem = this.videos.get(position);
        popupWindow.setOnItemClickListener(new PopupItemClickListener2(this, view, videoItem, position, popupWindow));
        popupWindow.show();
    }

    /**
     * Must run before anything uses toolbar, as onCreate does when it sets the title afterwards.
     */
    public void setupToolbar() {
        this.toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void onVideosReady() {
    }

    private void readVideosFromCursor() {
        this.videos = new ArrayList<>();
        // A null cursor or a count of 0 leaves videos empty, which makes loadVideos leave the
        // screen.
        if (this.cursor != null && this.totalCount > 0) {
            while (this.cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem();
                String path = this.cursor.getString(this.cursor.getColumnIndex("_data"));
                String displayName = this.cursor.getString(this.cursor.getColumnIndex("_display_name"));
                videoItem.setVideoId(this.cursor.getInt(this.cursor.getColumnIndex("_id")));
                videoItem.setSize(this.cursor.getLong(this.cursor.getColumnIndex("_size")));
                videoItem.setDuration(this.cursor.getInt(this.cursor.getColumnIndex("duration")));
                videoItem.setDisplayName(displayName);
                videoItem.setPath(path);
                // Example: a _data of /storage/Movies/Trip/a.mp4 gives folder path
                // /storage/Movies/Trip and folder name Trip, the text after that path's last
                // slash.
                videoItem.setFolderPath(path.substring(0, path.lastIndexOf("/")));
                videoItem.setFolderName(videoItem.getFolderPath().substring(videoItem.getFolderPath().lastIndexOf("/") + 1));
                this.videos.add(videoItem);
            }
        }
    }

    /**
     * Returns true below Android M, where storage access is granted at install. On M and later it
     * returns true when already granted; otherwise it asks with request code 1 and returns false
     * at once, before the user answers, whose reply reaches onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The toolbar home button and _onBackPressed both route here, so every exit path requests
        // an interstitial.
        this.adHelper.showInterstitial();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow behaves the same as back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_list);
        setupToolbar();
        // Created before loadVideos, which may call onBackPressed and so already needs adHelper.
        this.adHelper = new AdManager(this, false);
        this.adHelper.showInterstitial();
        this.toolbar.setTitle("All Videos");
        this.videoList = findViewById(R.id.PhoneVideoList);
        loadVideos();
        onVideosReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK sends the whole task to the background; any other result
        // requests an interstitial.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            moveTaskToBack(true);
        } else {
            this.adHelper.showInterstitial();
        }
    }

    @SneakyThrows
    public void showVideoInfo(View view, VideoItem videoItem, int position) {
        VideoDetails videoDetails = new VideoDetails();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoItem.getPath());
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Text is the width, " x ", then the height, set only when both are known.
            if (width != null && height != null) {
                videoDetails.setResolution(width + " x " + height);
            }
        } catch (RuntimeException e) {
            // A missing or unreadable file leaves the resolution unset.
        } finally {
            // release runs on success and failure alike, freeing the retriever's native resources.
            mediaMetadataRetriever.release();
        }
        videoDetails.setTitle(videoItem.getDisplayName());
        videoDetails.setPath(videoItem.getPath());
        // Duration and size are turned into display text by MediaUtils before the dialog receives
        // them.
        videoDetails.setDuration(MediaUtils.formatDuration(videoItem.getDuration()));
        videoDetails.setSize(MediaUtils.formatSize(videoItem.getSize()));
        new FilePropertiesDialog(this, videoDetails);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionStrings, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissionStrings, grantResult);
    }

    /**
     * The signature, public void with one View parameter, fits a layout's android:onClick
     * attribute.
     */
    public void _onBackPressed(View view) {
        onBackPressed();
    }
}
