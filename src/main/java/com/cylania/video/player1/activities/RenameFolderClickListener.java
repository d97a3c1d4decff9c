/*
 * Handles the positive button of the folder rename dialog. The trimmed text is checked in order.
 * Empty input or a name already taken keeps the dialog open with an error on the field, and the
 * same name just closes it; otherwise the directory is renamed on disk. After a rename, the folder
 * record and each of its items get the new path, and the media scanner is told about the old and
 * new paths.
 */
package com.cylania.video.player1.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;

import java.io.File;

class RenameFolderClickListener implements View.OnClickListener {

    final FolderListActivity activity;
    final EditText nameField;
    final String folderPath;
    final VideoFolder folderItem;
    final int position;
    final AlertDialog dialog;

    RenameFolderClickListener(
            FolderListActivity activity,
            EditText nameField,
            String folderPath,
            VideoFolder folderItem,
            int position,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.nameField = nameField;
        this.folderPath = folderPath;
        this.folderItem = folderItem;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean dismiss;
        // Surrounding spaces are dropped, so "  Trips " is compared and used as "Trips".
        String newName = nameField.getText().toString().trim();
        // The old directory is built from folderPath plus the folder's current name, so folderPath
        // is the parent directory, and the new name sits beside it.
        File oldFile = new File(folderPath, folderItem.getName());
        oldFile.setWritable(true);
        File newFile = new File(folderPath, newName);
        if (newName.isEmpty()) {
            nameField.setError("Invalid input");
            dismiss = false;
        } else if (newName.equals(folderItem.getName())) {
            dismiss = true;
        } else if (newFile.exists()) {
            nameField.setError("File name already exists");
            dismiss = false;
        } else if (oldFile.renameTo(newFile)) {
            activity.scrollPosition = activity.listView.getFirstVisiblePosition();
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFile)));
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
            // File joins with one "/", e.g. "/sdcard" and "Trips" give "/sdcard/Trips".
            folderItem.setPath(newFile.getPath());
            folderItem.setName(newName);
            // For each item, the old file path is scanned. The path is then rebuilt from the new
            // folder path and display name, and scanned again.
            for (VideoItem videoItem : FolderListActivity.folderSongs.get(position)) {
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                videoItem.setPath(new File(folderItem.getPath(), videoItem.getDisplayName()).getPath());
                videoItem.setFolderPath(folderItem.getPath());
                videoItem.setFolderName(newName);
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
            }
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
            dismiss = true;
        } else {
            nameField.setError("Invalid format");
            dismiss = false;
        }
        // The dialog closes only on success or an unchanged name, so the user can correct an error
        // in place.
        if (dismiss) {
            dialog.dismiss();
        }
    }
}
