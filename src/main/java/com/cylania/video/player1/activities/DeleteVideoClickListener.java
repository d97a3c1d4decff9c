/*
 * Handles the confirm button of a delete dialog for one video. It removes the MediaStore video row
 * whose _data path matches the item. Only if a row was deleted does it drop the item at position
 * from the activity's list, refresh the adapter and show a toast.
 */
package com.cylania.video.player1.activities;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoItem;

class DeleteVideoClickListener implements DialogInterface.OnClickListener {

    final AllVideoListActivity activity;
    final VideoItem videoItem;
    final int position;

    DeleteVideoClickListener(AllVideoListActivity activity, VideoItem videoItem, int position) {
        this.activity = activity;
        this.videoItem = videoItem;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int rowsDeleted = 0;
        activity.selectedPosition = activity.videoList.getFirstVisiblePosition();
        // The initial 0 is overwritten here by the number of matching rows deleted.
        rowsDeleted = activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoItem.getPath()});
        if (rowsDeleted > 0) {
            activity.videos.remove(position);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted: " + videoItem.getDisplayName(), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
