/*
 * Lists every video the media store reports on external storage and handles taps, long presses,
 * per-item menus and bulk actions for them. onViewCreated queries the store through loadVideos,
 * which fills videoItems and allVideos in cursor order and hands videoItems to the adapter. Taps
 * publish allVideos to MyApplication and start the player for a result; selection-mode actions
 * read the adapter's selected items and open rename, info, share or delete dialogs whose listeners
 * call back into this fragment. buildVideoList and updateIndices set each item's listIndex to its
 * position, which single-item actions use.
 */
package com.cylania.video.player1.activities.actions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.MyApplication;
import com.cylania.video.player1.R;
import com.cylania.video.player1.activities.VideoModuleActivity;
import com.cylania.video.player1.activities.VideoViewActivity;
import com.cylania.video.player1.activities.adapter.VideoListAdapter;
import com.cylania.video.player1.model.VideoDetails;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.ads.AdManager;
import com.cylania.video.player1.dialogs.FilePropertiesDialog;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.ItemActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoListFragment extends Fragment implements ItemActionListener {

    /**
     * Result of the media-store query; read once by buildVideoList, which advances it to the end.
     */
    private Cursor cursor;
    /**
     * Same VideoItem objects as videoItems, in the same order; handed to the player as its
     * playlist.
     */
    ArrayList<VideoItem> allVideos=new ArrayList<>();
    VideoListAdapter adapter;


    boolean loaded=false;

    /**
     * Backing list of the adapter; typed Object, so reads cast to VideoItem.
     */
    ArrayList<Object> videoItems=new ArrayList<>();
    int selectedCount=0;

/**
 * Row count of the last query; zero makes buildVideoList add nothing.
 */
int videoCount=0;
RecyclerView videoList;
    AdManager adManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos, container, false);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the player launch in onItemClick.
        // On OK the whole task goes to the background; any other result shows an interstitial.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getActivity().moveTaskToBack(true);
        }

        else{
            AdManager.showInterstitial();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
         Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        Bundle bundle = new Bundle();
        MyApplication application = (MyApplication) getActivity().getApplication();
        // The playlist travels through the static MyApplication.videoItems rather than the intent;
        // only the start position goes in ITEM_POSITION, and request code 100 routes the result to
        // onActivityResult.
        MyApplication.videoItems     = allVideos;
        intent.putExtra("ITEM_POSITION", position);
            startActivityForResult(intent,100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

}
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // videoList must be found before loadVideos, which attaches the adapter to it.
        videoList = view.findViewById(R.id.PhoneVideoList);
        loadVideos();
        adManager = new AdManager(getActivity(),true);

    }

    /**
     * Builds the properties for one file. Width and height come from the file itself, giving e.g.
     * "1920 x 1080"; a file that cannot be read, or lacks either, shows no resolution. Any other
     * failure, checked or not, is rethrown unchanged.
     */
    public void showVideoInfo(VideoItem videoItem) {

        String resolution = null;
        try {
            VideoDetails properties = new VideoDetails();
            MediaMetadataRetriever metaDataRetriever = new MediaMetadataRetriever();
            try {
                metaDataRetriever.setDataSource(videoItem.getPath());

                String height = metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                if (width != null && height != null) resolution = width + " x " + height;
            } catch (RuntimeException e) {
                // A missing or unreadable file leaves the resolution unset; the dialog still opens.
            } finally {
                // release runs whether or not the source could be set, freeing the retriever in
                // every case.
                metaDataRetriever.release();
            }
            properties.setResolution(resolution);

            properties.setTitle(videoItem.getDisplayName());
            properties.setPath(videoItem.getPath());
            properties.setDuration(MediaUtils.formatDuration(videoItem.getDuration()));
            properties.setSize(MediaUtils.formatSize(videoItem.getSize()));
            // Opens the properties dialog with the filled details; duration and size are already
            // formatted text by then.
            new FilePropertiesDialog(getActivity(),properties);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds but does not show the confirmation; the positive button hands the video and its list
     * position to VideoListDeleteListener, the negative goes to DismissClickListener.
     */
    AlertDialog createDeleteDialog(VideoItem video, int position) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + video.getDisplayName())
                .setPositiveButton("Delete", new VideoListDeleteListener(this, video, position))
                .setNegativeButton("cancel", new DismissClickListener(this))
                .create();
    }

    void showRenameDialog(VideoItem videoItem, int position) {
        final EditText input = new EditText(getActivity());
        // Strips the extension, e.g. "clip.mp4" becomes "clip". A name without '.' is kept whole.
        int dot = videoItem.getDisplayName().lastIndexOf('.');
        String name = dot < 0 ? videoItem.getDisplayName() : videoItem.getDisplayName().substring(0, dot);
        AlertDialog alertDialog = new MediaUtils().createRenameDialog(getActivity(), name, input);
        // Moves the cursor to the end of whatever text the rename dialog placed in input.
        input.setSelection(input.getText().length());
        alertDialog.show();
        // The positive button's listener is set after show(), since the button only exists once
        // the dialog is shown; RenameConfirmListener receives the base name without extension.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameConfirmListener(this, input, videoItem, name, position, alertDialog));
    }

    /**
     * Deletes the media-store row whose DATA column equals the item's path; true only when at
     * least one row went away.
     */
    boolean deleteVideoFile(VideoItem videoItem) {
        return getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{(videoItem.getPath())}) > 0;
    }

    private void loadVideos() {
        System.gc();

        String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
    };
        // managedQuery ties the cursor to the activity's lifecycle; no selection or sort order is
        // given, so rows come in the store's default order.
        this.cursor = getActivity().managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // videoCount is read before buildVideoList so an empty result skips iteration.
        this.videoCount = this.cursor.getCount();

        buildVideoList();

        // An empty list only shows a toast; the RecyclerView is given no adapter on this path.
        if (this.videoItems.size() <= 0) {
            Toast.makeText(getActivity(), "No videos found", Toast.LENGTH_LONG).show();
        }
        else {
            adapter = new VideoListAdapter(getActivity(), videoItems,this);
            LinearLayoutManager recyclerManager=new LinearLayoutManager(getActivity().getApplicationContext());
            videoList.setLayoutManager(recyclerManager);
            videoList.setItemAnimator(new DefaultItemAnimator());
            videoList.setAdapter(adapter);

        }
    }

    /**
     * videoItems and allVideos are both replaced on every call, so a reload holds no stale
     * entries.
     */
    private void buildVideoList() {
        this.videoItems = new ArrayList<>();
        this.allVideos = new ArrayList<>();
        if (this.cursor != null && this.videoCount > 0) {
            int h = 0;

            // moveToNext from the start position steps through each row once; a cursor already at
            // its end adds nothing.
            while (this.cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem();
                String path = this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String displayName = this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                videoItem.setVideoId(this.cursor.getInt(this.cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                videoItem.setSize(this.cursor.getLong(this.cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                videoItem.setDuration(this.cursor.getInt(this.cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));

                // listIndex holds the item's row index. renameSelected later uses it as the
                // list position.
                videoItem.setListIndex(h);
                videoItem.setDisplayName(displayName);
                videoItem.setPath(path);
                // Removing "/" plus the display name yields the parent folder, e.g.
                // "/sdcard/Movies/a.mp4" with "a.mp4" gives "/sdcard/Movies".
                videoItem.setFolderPath(path.replace("/" + displayName, ""));
                // Takes the last segment of the folder path, e.g. "/sdcard/Movies/a.mp4" gives
                // "Movies".
                videoItem.setFolderName(videoItem.getFolderPath().substring(videoItem.getFolderPath().lastIndexOf("/") + 1));

                videoItems.add(videoItem);
                // Both lists get the same object, so later changes through one show in the other.
                allVideos.add(videoItem);
                h++;
            }
        }
    }

    /**
     * The host must be a VideoModuleActivity for the cast to hold.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        ((VideoModuleActivity) getActivity()).startSelectionMode();
    }
    /**
     * Asks for confirmation only when the adapter reports a selection; the positive button passes
     * the selected list to DeleteSelectedListener2.
     */
    public void deleteSelected() {
        final ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        if(selectedVideos.size()>0){
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Delete").setMessage("Do you want to delete selected videos?")
                    .setPositiveButton("Delete", new DeleteSelectedListener2(this, selectedVideos))
                    .setNegativeButton("cancel", new DismissDialogListener2(this)).create();

            alertDialog.show();
        }
    }

    /**
     * Renumbers listIndex to match positions after removals, e.g. after dropping row 1 of three,
     * the old row 2 becomes 1. allVideos is indexed by the same h, so it must be at least as long
     * as videoItems.
     */
    final void updateIndices() {
        for (int h = 0; h < this.videoItems.size(); h++) {
            VideoItem videoItem = (VideoItem) this.videoItems.get(h);
            videoItem.setListIndex(h);
            this.allVideos.get(h).setListIndex(h);
        }
    }

    @Override
    public void onMenuClick(int position, View view) {
        this.showPopupMenu(view,position);
    }
    private void showPopupMenu(View anchorView,int position) {
        final ListPopupWindow popup =new MediaUtils().createPopupMenu(getActivity(), anchorView);
        // position indexes videoItems directly, so it must be the adapter position of the tapped
        // row.
        final VideoItem video = (VideoItem) this.videoItems.get(position);

        popup.setOnItemClickListener(
                new PopupItemClickListener(this, video,position,popup));

        popup.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void clearSelection(){
        // Failures, such as no adapter having been built, are printed and swallowed so ending
        // selection mode does not crash.
        try{
            this.adapter.clearSelection();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean checkStoragePermission() {
        // Before API 23 permissions are granted at install, so true is returned at once. On newer
        // versions a missing grant starts a request with code 1 and returns false at once; the
        // caller must retry after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeStorage = getActivity().checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeStorage == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        }
        return true;
    }
    public void renameSelected() {
        ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        // Acts only on exactly one selection; listIndex supplies the position the rename listener
        // receives.
        if (selectedVideos.size() > 0) {
            if (selectedVideos.size() == 1) {
                showRenameDialog(selectedVideos.get(0), selectedVideos.get(0).getListIndex());
            } else {
                Toast.makeText(getActivity(),
                        "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showInfoSelected() {
        ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        // Zero selections do nothing; more than one only shows a toast.
        if (selectedVideos.size() > 0) {
            if (selectedVideos.size() == 1) {
                showVideoInfo(selectedVideos.get(0));
            } else {
                Toast.makeText(getActivity(),
                        "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void shareSelected() {
        ArrayList<VideoItem> selectedVideos = this.adapter.getSelectedVideos();
        if (selectedVideos.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // Lets the receiving app read the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            ArrayList<Uri> uris = new ArrayList<>();
            Iterator<VideoItem> it = selectedVideos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoItem videoItem = it.next();
                // Each file path becomes a content URI through the FileProvider authority, which
                // must match the manifest's provider declaration; a path outside its configured
                // roots throws IllegalArgumentException.
                uris.add(FileProvider.getUriForFile(getActivity(),
                        "com.cylania.video.player1.provider", new File(videoItem.getPath())));
            }
            // The extra key is Intent.EXTRA_STREAM written out.
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            startActivity(intent);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates; the declared return type only lets callers write throw.
        throw (T) thrown;
    }
}
