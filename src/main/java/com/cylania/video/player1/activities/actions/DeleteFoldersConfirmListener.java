/*
 * Confirms a multi-folder delete on a fragment of type AllVideosFoldersFragment. It removes the
 * media of each selected folder, then prunes the fragment's folder list, ends the activity's
 * action mode, renumbers the folders and redraws. The list is edited in place, so the adapter is
 * notified only after pruning and reindexing finish.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.activities.VideoModuleActivity;

import java.util.ArrayList;

/**
 * Deletes the files of each chosen folder, then drops every folder flagged deleted from the
 * fragment's list and refreshes it.
 */
class DeleteFoldersConfirmListener implements  DialogInterface.OnClickListener{

    final AllVideosFoldersFragment owner;
    final ArrayList selectedFolders;

    DeleteFoldersConfirmListener(AllVideosFoldersFragment fragment, ArrayList folders) {
        owner = fragment;
        selectedFolders = folders;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is raw-typed, so each entry is cast to VideoFolder and a non-folder entry fails
        // here with ClassCastException.
        for (int j = 0; j < selectedFolders.size(); j++) {
            owner.deleteFolderFiles((VideoFolder) selectedFolders.get(j));
        }
        // Only entries reporting isDeleted are removed, so a folder whose deletion did not set the
        // flag stays listed.
        for (int j = 0; j < owner.folders.size(); j++){
            if (owner.folders.get(j) instanceof VideoFolder) {
                if (owner.folders.get(j).isDeleted()) {
                    owner.folders.remove(j);
                    // Stepping back keeps the scan from skipping an element: after removing index
                    // 2, the old index 3 shifts to 2, and j-- then j++ revisits 2.
                    j--;
                }
            }
        }
        ((VideoModuleActivity) owner.getActivity()). actionMode.finish();
        // Reindexing follows the removals so the remaining folders' positions again match their
        // list indexes before the adapter redraws.
        owner.reindexFolders();
        owner.folderAdapter.notifyDataSetChanged();
        Toast.makeText(owner.getActivity(), "Deleted selected folders ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
