/*
 * Handles the positive button of the video rename dialog. The typed base name replaces oldName in
 * the file name and is checked in the same order as a folder rename. On success, the list entry at
 * position gets the new display name and path, the media scanner is told about both paths, and the
 * list is refreshed.
 */
package com.cylania.video.player1.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoItem;

import java.io.File;

class RenameVideoClickListener implements View.OnClickListener {

    final AllVideoListActivity activity;
    final EditText nameField;
    final VideoItem videoItem;
    final String oldName;
    final int position;
    final AlertDialog dialog;

    RenameVideoClickListener(
            AllVideoListActivity activity,
            EditText nameField,
            VideoItem videoItem,
            String oldName,
            int position,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.nameField = nameField;
        this.videoItem = videoItem;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean dismiss;
        String newName = nameField.getText().toString().trim();
        // The file on disk is located from the item's folder path and display name, not from its
        // stored path.
        File oldFile = new File(videoItem.getFolderPath(), videoItem.getDisplayName());
        oldFile.setWritable(true);
        // The new name takes the place of oldName at the start of the display name and keeps the
        // rest. For example, "clip.mp4" with oldName "clip" and newName "trip" becomes "trip.mp4".
        File newFile = new File(videoItem.getFolderPath(), newName + videoItem.getDisplayName().substring(oldName.length()));
        // Empty input and a name already taken leave the dialog open with an error. An unchanged
        // base name just closes it without touching the file.
        if (newName.isEmpty()) {
            nameField.setError("Invalid input");
            dismiss = false;
        } else if (newName.equals(oldName)) {
            dismiss = true;
        } else if (newFile.exists()) {
            nameField.setError("File name already exists");
            dismiss = false;
        } else if (oldFile.renameTo(newFile)) {
            // The display name is taken from the new file, for example "trip.mp4", and set on the
            // list entry at position.
            activity.videos.get(position).setDisplayName(newFile.getName());
            activity.videos.get(position).setPath(newFile.getPath());
            activity.selectedPosition = activity.videoList.getFirstVisiblePosition();
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFile)));
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
            dismiss = true;
        } else {
            // This branch is reached when renameTo returns false.
            nameField.setError("Invalid format");
            dismiss = false;
        }
        if (dismiss) {
            dialog.dismiss();
        }
    }
}
