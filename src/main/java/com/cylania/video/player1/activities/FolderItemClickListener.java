/*
 * Opens the item list for a tapped folder. The item list at the same index in the static folder
 * items list is passed as the "FOLDER_ITEMS" extra. The screen is started for a result with
 * request code 1002.
 */
package com.cylania.video.player1.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cylania.video.player1.model.VideoFolder;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final FolderListActivity activity;

    FolderItemClickListener(FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoFolder videoFolder = FolderListActivity.folders.get(position);
        Intent listIntent = new Intent(activity, VideoListActivity.class);
        // Audio media types go to the music list screen; any other type keeps the video list.
        if (activity.mediaType.contains("audio"))
            listIntent = new Intent(activity, MusicListActivity.class);
        listIntent.putExtra("FOLDER_ITEMS", FolderListActivity.folderSongs.get(position));
        activity.startActivityForResult(listIntent, 1002);
    }
}
