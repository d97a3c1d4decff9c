/*
 * Validates and applies a folder rename when the rename dialog's positive button is pressed. An
 * empty name, or one that already exists, sets an error on the input and keeps the dialog open. An
 * unchanged name closes it with no change. After a successful renameTo, it tells the media scanner
 * about the old and new folder and each item's old and new path. It also rewrites the in-memory
 * folder and item paths and refreshes the fragment's adapter. The dialog is dismissed only when
 * valid stays true, so every failure leaves it open with the error shown.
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

class RenameFolderClickListener implements View.OnClickListener{

    final AllVideosFoldersFragment owner;
    final String parentPath;
    final VideoFolder folder;
    final AlertDialog dialog;
    final EditText nameInput;

    RenameFolderClickListener(AllVideosFoldersFragment fragment, EditText edittext, String path, VideoFolder videoFolder, AlertDialog renameDialog) {
        owner = fragment;
        nameInput = edittext;
        parentPath = path;
        folder = videoFolder;
        dialog = renameDialog;
    }
    @Override
    public void onClick(View view) {

        /* Default as user input is valid */
        boolean valid = true;
        /* Get newName inputted by user */
        String newName = nameInput.getText().toString().trim();
        /* Old folder file */
        File oldFolder = new File(parentPath, folder.getName());
        // The old folder is built from parentPath and the folder's current name, so both must
        // still describe the folder on disk.
        oldFolder.setWritable(true);
        /* New folder file */
        File newFolder = new File(parentPath, newName);
        // The name was trimmed, so input of only spaces counts as empty.
        if (newName.isEmpty()) {
            valid = false; // Invalid name
            nameInput.setError("Invalid input");
        } else {
            // Keeping the same name skips the existence check, since the folder itself would
            // match.
            if (newName.equals(folder.getName())) {
                valid = true; // User accepts the previous name
            } else if (newFolder.exists()) {
                valid = false;
                nameInput.setError("File name already exists");
            } else {
                /* Rename folder and its contents */
                if (oldFolder.renameTo(newFolder)) {
                    // renameTo succeeded. Scanning the old and new locations lets MediaStore drop
                    // the old entries and index the new ones.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFolder));
                    owner.getActivity().sendBroadcast(intent);
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFolder));
                    owner.getActivity().sendBroadcast(intent);
                    folder.setPath(newFolder.getPath());
                    folder.setName(newName);
                    /* Notify media scanner about the renamed media files */
                    for (VideoItem videoItem : folder.getVideos()) {
                        // Each item's old path is scanned before it is rewritten, and its new path
                        // after.
                        owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoItem.getPath()))));
                        // New path is the renamed folder plus the item's display name:
                        // "/sdcard/Tunes" and "a.mp3" give "/sdcard/Tunes/a.mp3".
                        videoItem.setPath(new File(folder.getPath(), videoItem.getDisplayName()).getPath());
                        videoItem.setFolderPath(folder.getPath());
                        videoItem.setFolderName(newName);
                        owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoItem.getPath()))));
                    }
                    /* Reload adapter to suit the changes */
                    owner.folderAdapter.notifyDataSetChanged();
                    // The folder object is updated in place, so a redraw of the existing adapter
                    // shows the new name without requerying.
                    Toast.makeText(owner.getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
                } else {
                    // renameTo returned false, so nothing on disk or in memory changed and the
                    // dialog stays open.
                    valid = false;
                    nameInput.setError("Invalid format");
                }
            }
        }

        /* Dismiss the alert dialog */
        if (valid)
            dialog.dismiss();
    }
}
