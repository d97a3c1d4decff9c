/*
 * Deletes the media of each folder picked in selection mode, then prunes the shared folder list,
 * ends the host's action mode and refreshes the adapter.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.activities.AudioModuleActivity;

import java.util.ArrayList;

class DeleteSelectedFoldersListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;
    final ArrayList selectedFolders;

    DeleteSelectedFoldersListener(FolderListFragment fragment, ArrayList selectedFolders) {
        this.owner = fragment;
        this.selectedFolders = selectedFolders;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The delete results are ignored here; removal below depends only on isDeleted().
        for (int i = 0; i < this.selectedFolders.size(); i++) {
            this.owner.deleteFolderMedia((VideoFolder) this.selectedFolders.get(i));
        }

        // Only VideoFolder entries flagged deleted are removed; other entries stay.
        for (int i = 0; i < this.owner.folders.size(); i++) {
            if (this.owner.folders.get(i) instanceof VideoFolder && this.owner.folders.get(i).isDeleted()) {
               this.owner.folders.remove(i);
               // Stepping i back re-checks the entry that shifted into slot i, so adjacent deleted
               // folders are all removed, e.g. removals at 2 and 3 are both seen.
               i--;
            }
        }
        ((AudioModuleActivity) this.owner.getActivity()).actionMode.finish();
       // Positions are renumbered after pruning so the adapter redraws with indices that match the
       // shortened list.
       this.owner.updateFolderPositions();
       this.owner.adapter.notifyDataSetChanged();
        Toast.makeText(this.owner.getActivity(), "Deleted selected folders ", Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
    }
}
