/*
 * Handles the positive button of a rename dialog for one file. It checks the trimmed input and
 * renames the file on disk, then updates the matching entries in both of the fragment's lists,
 * asks the media scanner to rescan the old and new paths, and refreshes the adapter. The dialog
 * stays open on any error so the user can correct the name.
 */
package com.cylania.video.player1.activities.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.app.AlertDialog;

import com.cylania.video.player1.model.VideoItem;

import java.io.File;

class RenameFileListener implements View.OnClickListener {
    final AllVideosFragment fragment;
    final EditText input;
    final VideoItem video;
    final String oldName;
    final int position;
    final AlertDialog dialog;

    RenameFileListener(AllVideosFragment fragment, EditText input, VideoItem video, String oldName, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.video = video;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = input.getText().toString().trim();
        File oldFile = new File(video.getFolderPath(), video.getDisplayName());
        oldFile.setWritable(true);
        // The new name replaces every occurrence of oldName in the display name, e.g. "clip.mp4"
        // with oldName "clip" and input "trip" gives "trip.mp4", so the extension is kept when
        // oldName does not include it.
        File newFile = new File(video.getFolderPath(), video.getDisplayName().replace(oldName, newName));

        boolean closeDialog = false;

        // Checks run in order: empty input, unchanged name, a file already at the new name, then
        // the rename itself. Only the unchanged case and a successful rename close the dialog.
        if (newName.isEmpty()) {
            input.setError("Invalid input");
        } else if (newName.equals(oldName)) {
            //do nothing,it has the same name
            closeDialog = true;
        } else if (newFile.exists()) {
            input.setError("File name already exists");
        } else if (oldFile.renameTo(newFile)) {
            closeDialog = true;
            ((VideoItem) fragment.videos.get(position)).setDisplayName(video.getDisplayName().replace(oldName, newName));
            ((VideoItem) fragment.videos.get(position)).setPath(video.getPath().replace(oldName, newName));

            // The listIndex of the entry in videos is used as the index of the same file in
            // allVideos, so both lists get the new name and path.
            VideoItem renamedItem = ((VideoItem) fragment.videos.get(position));
            ((VideoItem) fragment.allVideos.get(renamedItem.getListIndex())).setDisplayName(renamedItem.getDisplayName());
            ((VideoItem) fragment.allVideos.get(renamedItem.getListIndex())).setPath(renamedItem.getPath());
            //Notify android of renamed file so that changes are reflected to content resolver and file explorers
            fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
            fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.getContext(), "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
            // Reached when renameTo returns false; the file keeps its old name and the lists are
            // untouched.
            input.setError("Invalid format");

        }
        if (closeDialog) {
            dialog.dismiss();
        }

    }
}
