/*
 * Acts on a choice from a folder's popup menu by row index: 0 shows details, 1 opens the rename
 * dialog and 2 builds and shows the delete dialog. Rename and delete run only when
 * checkStoragePermission returns true. The popup is dismissed after every choice, including a
 * denied permission or an index outside 0 to 2.
 */
package com.cylania.video.player1.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoFolder;

class FolderMenuItemClickListener implements AdapterView.OnItemClickListener {

    final FolderListActivity activity;
    final View anchorView;
    final VideoFolder folderItem;
    final int position;
    final ListPopupWindow popupWindow;

    FolderMenuItemClickListener(
            FolderListActivity activity,
            View anchorView,
            VideoFolder folderItem,
            int position,
            ListPopupWindow popupWindow
    ) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.folderItem = folderItem;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // The index is the row in the popup's list, so the menu rows must keep this order.
        switch (which) {
            case 0:
                this.activity.showFolderDetails(this.anchorView, this.folderItem, this.position);
                break;
            case 1:
                if (this.activity.checkStoragePermission()) {
                    this.activity.showRenameDialog(this.folderItem, this.position);
                    break;
                }
                break;
            case 2:
                if (this.activity.checkStoragePermission()) {
                    this.activity.createDeleteDialog(this.folderItem, this.position).show();
                    break;
                }
                break;
        }
        this.popupWindow.dismiss();
    }
}
