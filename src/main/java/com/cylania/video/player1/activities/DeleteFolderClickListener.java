/*
 * Handles the confirm button of a folder delete dialog. It deletes the MediaStore row of each item
 * in the folder at position, then drops that folder from the static folder and item lists and
 * refreshes the adapter. The audio or video table is chosen by whether the activity's media type
 * string contains "audio".
 */
package com.cylania.video.player1.activities;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;

class DeleteFolderClickListener implements DialogInterface.OnClickListener {

    final FolderListActivity activity;
    final int position;
    final VideoFolder folderItem;

    DeleteFolderClickListener(FolderListActivity activity, int position, VideoFolder folderItem) {
        this.activity = activity;
        this.position = position;
        this.folderItem = folderItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int rowsDeleted = 0;
        // Records the first visible row in scrollPosition before the lists change.
        activity.scrollPosition = activity.listView.getFirstVisiblePosition();
        for (VideoItem videoItem : FolderListActivity.folderSongs.get(position)) {
            ContentResolver contentResolver = activity.getContentResolver();
            if (activity.mediaType.contains("audio")) {
                // Rows are matched on the item's file path in the _data column. A path with no row
                // adds 0.
                rowsDeleted += contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoItem.getPath()});
            } else {
                rowsDeleted += contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoItem.getPath()});
            }
        }
        // rowsDeleted counts the rows of all the items. For an empty folder it stays 0, and
        // nothing is removed.
        if (rowsDeleted > 0) {
            // Both static lists are indexed by the same position, so they are removed together to
            // stay aligned.
            FolderListActivity.folderSongs.remove(position);
            FolderListActivity.folders.remove(position);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted All " + activity.mediaType + " in: " + folderItem.getName(), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
