/*
 * Handles the rename button of VideoListFragment's rename dialog. It checks the typed name,
 * renames the file inside the item's folder, then writes the new name and path into the videoItems
 * entry at position and the allVideos entry at that item's listIndex. It then asks the media
 * scanner to rescan both the old and new paths and refreshes the adapter. The dialog stays open on
 * every error, so the user can correct the name.
 */
package com.cylania.video.player1.activities.actions;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoItem;

import java.io.File;

class RenameConfirmListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final EditText nameField;
    final VideoItem item;
    final String oldName;
    final int position;
    final AlertDialog dialog;

    RenameConfirmListener(VideoListFragment fragment, EditText nameField, VideoItem item, String oldName, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.item = item;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only a successful rename or an unchanged name sets this to true; every error path leaves
        // the dialog open.
        boolean close = false;
        // trim makes a whitespace-only entry empty, which is rejected.
        String newName = nameField.getText().toString().trim();
        File from = new File(item.getFolderPath(), item.getDisplayName());
        from.setWritable(true);
        // The new file name swaps oldName inside the display name, so "song.mp3" with oldName
        // "song" and input "tune" gives "tune.mp3".
        File to = new File(item.getFolderPath(), item.getDisplayName().replace(oldName, newName));
        if (newName.isEmpty()) {
            nameField.setError("Invalid input");
            close = false;
        } else if (!newName.equals(oldName)) {
            // An existing target is refused before any rename is tried.
            if (to.exists()) {
                nameField.setError("File name already exists");
                close = false;
            } else if (from.renameTo(to)) {
                ((VideoItem) fragment.videoItems.get(position)).setDisplayName(item.getDisplayName().replace(oldName, newName));
                ((VideoItem) fragment.videoItems.get(position)).setPath(item.getPath().replace(oldName, newName));
                // The entry at position is updated first, and its listIndex then locates the matching
                // allVideos entry.
                VideoItem vItem = (VideoItem) fragment.videoItems.get(position);
                fragment.allVideos.get(vItem.getListIndex()).setDisplayName(vItem.getDisplayName());
                fragment.allVideos.get(vItem.getListIndex()).setPath(vItem.getPath());
                // Both paths are sent, so the scanner can drop the old entry and index the new
                // one.
                fragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(from)));
                fragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(to)));
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.getContext(), "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                close = true;
            } else {
                // renameTo returned false, so the file and both lists are left unchanged.
                nameField.setError("Invalid format");
                close = false;
            }
        } else {
            // An unchanged name closes the dialog without touching the file.
            close = true;
        }
        if (close) {
            dialog.dismiss();
        }
    }
}
