/*
 * Positive-button handler that asks the fragment to delete one folder's media and, only on a
 * positive result, empties the folder, drops it from the shown list and refreshes; the dialog
 * closes either way.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;

class DeleteAllInFolderListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;
    final VideoFolder folder;
    final int position;

    DeleteAllInFolderListener(FolderListFragment fragment, VideoFolder folder, int position) {
        this.owner = fragment;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.owner.deleteFolderMedia(this.folder) > 0) {
            this.folder.getVideos().clear();
            // position must still index this folder in folders; updateFolderPositions then
            // renumbers the entries that shifted up after the removal.
            this.owner.folders.remove(this.position);
           this.owner.updateFolderPositions();
            this.owner.adapter.notifyDataSetChanged();
            Toast.makeText(this.owner.getActivity(), "Deleted All " + this.owner.mediaType + " in: " + this.folder.getName(), Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
    }
}
