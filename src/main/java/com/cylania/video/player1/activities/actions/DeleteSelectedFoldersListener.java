package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.activities.AudioModuleActivity;

import java.util.ArrayList;

/**
 * Confirms a bulk folder delete. Media is deleted first, then the selected folders leave the list.
 */
class DeleteSelectedFoldersListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;
    final ArrayList folders;

    DeleteSelectedFoldersListener(FolderListFragment mediaListFragment, ArrayList arrayList) {
        this.owner = mediaListFragment;
        this.folders = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        for (int i2 = 0; i2 < this.folders.size(); i2++) {
            this.owner.deleteFolderMedia((VideoFolder) this.folders.get(i2));
        }

        // Only VideoFolder entries marked selected are removed; other entries stay.
        for (int i3 = 0; i3 < this.owner.folders.size(); i3++) {
            if (this.owner.folders.get(i3) instanceof VideoFolder && ((VideoFolder) this.owner.folders.get(i3)).isSelected()) {
               this.owner.folders.remove(i3);
               // Stepping back rechecks the entry that shifted into the removed slot.
               i3--;
            }
        }
        ((AudioModuleActivity) this.owner.getActivity()).actionMode.finish();
       this.owner.updateFolderPositions();
       this.owner.adapter.notifyDataSetChanged();
        Toast.makeText(this.owner.getActivity(), "Deleted selected folders ", Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
    }
}
