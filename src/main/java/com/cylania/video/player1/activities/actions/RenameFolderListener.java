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

/**
 * Confirm button of the folder rename dialog. The dialog stays open on any error because it only
 * closes while close stays true.
 */
class RenameFolderListener implements View.OnClickListener {
    final FolderListFragment owner;
    final EditText nameInput;
    final String folderPath;
    final VideoFolder folder;
    final AlertDialog dialog;

    RenameFolderListener(FolderListFragment mediaListFragment, EditText editText, String str, VideoFolder folderItem, AlertDialog alertDialog) {
        this.owner = mediaListFragment;
        this.nameInput = editText;
        this.folderPath = str;
        this.folder = folderItem;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String obj = this.nameInput.getText().toString().trim();
        // The source is the folder's current name under folderPath. An unchanged name closes the
        // dialog without touching the disk.
        File srcFile = new File(this.folderPath, this.folder.getName());
        boolean close = true;
        srcFile.setWritable(true);
        File dstFile = new File(this.folderPath, obj);
        if (obj.isEmpty()) {
            this.nameInput.setError("Invalid input");
            close = false;
        } else if (!obj.equals(this.folder.getName())) {
            // An existing target blocks the rename, so no folder is ever overwritten.
            if (dstFile.exists()) {
                this.nameInput.setError("File name already exists");
                close = false;
            } else if (srcFile.renameTo(dstFile)) {
                // Both the old and the new path are scanned so the media index drops the one and
                // picks up the other.
                Intent mediaIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(srcFile));
                this.owner.getActivity().sendBroadcast(mediaIntent);
                this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(dstFile)));
                // folderPath has no trailing separator, so the new path is the target's, e.g.
                // "/sdcard" and "Trips" give "/sdcard/Trips".
                folder.setPath(dstFile.getPath());
                this.folder.setName(obj);
                for (VideoItem videoItem : this.folder.getVideos()) {
                    // This scan runs before the path changes, so it covers the old file path; the
                    // scan after the update covers the new one.
                    this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                    videoItem.setPath(new File(this.folder.getPath(), videoItem.getDisplayName()).getPath());
                    videoItem.setFolderPath(this.folder.getPath());
                    videoItem.setFolderName(obj);
                    this.owner.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                }
                this.owner.adapter.notifyDataSetChanged();
                Toast.makeText(this.owner.getActivity(), "Renamed folder to: " + obj, Toast.LENGTH_SHORT).show();
            } else {
                this.nameInput.setError("Invalid format");
                close = false;
            }
        }
        if (close) {
            this.dialog.dismiss();
        }
    }
}
