/*
 * Handles a choice in a folder's popup menu, routing row 0 to the properties view, row 1 to
 * renaming and row 2 to the delete confirmation, then closes the popup whatever was chosen.
 */
package com.cylania.video.player1.activities.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoFolder;

class FolderPopupItemListener implements AdapterView.OnItemClickListener {
    final FolderListFragment owner;
    final VideoFolder folder;
    final int position;
    final ListPopupWindow popup;

    FolderPopupItemListener(FolderListFragment fragment, VideoFolder folder, int position, ListPopupWindow popup) {
        this.owner = fragment;
        this.folder = folder;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Row indices must match the order of the popup's menu entries; any other index only
        // dismisses the popup.
        switch (index) {
            case 0:
                this.owner.showFolderProperties(this.folder);
                break;
            case 1:
                // Rename and delete go ahead only when hasStoragePermission() reports true;
                // otherwise the popup just closes.
                if (this.owner.hasStoragePermission()) {
                    this.owner.showRenameDialog(this.folder,position);
                }
                break;

            case 2:
                if (this.owner.hasStoragePermission()) {
                    this.owner.createDeleteDialog(this.folder, this.position).show();
                }
                break;
        }
        this.popup.dismiss();
    }
}
