/*
 * Validates and applies a folder rename from the positive button of a rename dialog. The typed
 * name is trimmed and checked for being empty, unchanged or already taken; a successful
 * File.renameTo then moves the VideoFolder and every VideoItem in it to the new path, with
 * media-scanner broadcasts for both old and new locations. The dialog stays open, with an error on
 * the input, whenever the rename is refused.
 */
package com.cylania.video.player1.activities.actions;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;

import java.io.File;

class RenameFolderListener implements View.OnClickListener {
    final FolderListFragment owner;
    final EditText nameInput;
    final String parentPath;
    final VideoFolder folder;
    final AlertDialog dialog;

    RenameFolderListener(FolderListFragment fragment, EditText editText, String parentPath, VideoFolder folder, AlertDialog alertDialog) {
        this.owner = fragment;
        this.nameInput = editText;
        this.parentPath = parentPath;
        this.folder = folder;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Trimming means "  Trips " is handled as "Trips", and input of only spaces counts as
        // empty.
        String newName = this.nameInput.getText().toString().trim();
        // The source is the folder's current name under parentPath. An unchanged name closes the
        // dialog without touching the disk.
        File srcFile = new File(this.parentPath, this.folder.getName());
        // close drops to false on each error branch so the user can correct the name in the same
        // dialog.
        boolean close = true;
        srcFile.setWritable(true);
        File dstFile = new File(this.parentPath, newName);
        if (newName.isEmpty()) {
            this.nameInput.setError("Invalid input");
            close = false;
        } else if (!newName.equals(this.folder.getName())) {
            if (dstFile.exists()) {
                this.nameInput.setError("File name already exists");
                close = false;
            } else if (srcFile.renameTo(dstFile)) {
                // Both the old and the new location are broadcast to the media scanner so its
                // records follow the move.
                this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(srcFile)));
                this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(dstFile)));
                // parentPath has no trailing separator, so the new path is the target's, e.g.
                // "/sdcard" and "Trips" give "/sdcard/Trips".
                folder.setPath(dstFile.getPath());
                this.folder.setName(newName);
                for (VideoItem videoItem : this.folder.getVideos()) {
                    this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                    // Each item's path is rebuilt from the new folder path and its display name,
                    // e.g. "/sdcard/Trips/a.mp4", and its old and new paths are both broadcast.
                    videoItem.setPath(new File(this.folder.getPath(), videoItem.getDisplayName()).getPath());
                    videoItem.setFolderPath(this.folder.getPath());
                    videoItem.setFolderName(newName);
                    this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                }
                this.owner.adapter.notifyDataSetChanged();
                Toast.makeText(this.owner.getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
            } else {
                // renameTo returned false, so nothing moved and the folder object keeps its old
                // path and name.
                this.nameInput.setError("Invalid format");
                close = false;
            }
        }
        if (close) {
            this.dialog.dismiss();
        }
    }
}
