/*
 * Handles the Delete button of a single-folder delete dialog. It asks the fragment to delete the
 * folder's files from MediaStore, and on a positive count it removes the folder from the
 * fragment's list, renumbers the positions, refreshes the adapter and shows a toast.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;

class DeleteFolderListener implements DialogInterface.OnClickListener {
    final AllVideosFoldersFragment fragment;
    final VideoFolder folder;
    final int position;

    DeleteFolderListener(AllVideosFoldersFragment fragment, VideoFolder folder, int position) {
        this.fragment = fragment;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.deleteFolderFiles(folder) > 0) {
            folder.getVideos().clear();
            // Removes by the index captured when the dialog was built, so the list must not have
            // changed order since then.
            fragment.folders.remove(position);
            fragment.reindexFolders();
            fragment.folderAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Deleted All " + fragment.mediaType + " in: " + folder.getName(), Toast.LENGTH_SHORT).show();
        }
        // Dismissed whether or not anything was deleted.
        dialog.dismiss();
    }
}
