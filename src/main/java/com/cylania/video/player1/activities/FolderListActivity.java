package com.cylania.video.player1.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.view_controllers.FolderAdapter;

import java.util.ArrayList;

// SKELETON: compiles only; to be written in full (issue 7).
public class FolderListActivity extends AppCompatActivity {
    static ArrayList<VideoFolder> folders = new ArrayList<>();
    static ArrayList<ArrayList<VideoItem>> folderSongs = new ArrayList<>();
    ListView listView;
    String mediaType;
    FolderAdapter adapter;
    int scrollPosition;

    void showPopupMenu(View view, int position) { }
    void showFolderDetails(View view, VideoFolder folder, int position) { }
    void showRenameDialog(VideoFolder folder, int position) { }
    AlertDialog createDeleteDialog(VideoFolder folder, int position) { return null; }
    boolean checkStoragePermission() { return false; }
}
