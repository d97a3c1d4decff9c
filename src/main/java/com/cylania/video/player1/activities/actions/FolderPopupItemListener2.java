/*
 * Handles a choice in a folder's popup menu by row index: 0 shows details, 1 renames and 2 opens
 * the delete-all dialog. Rename and delete first pass checkStoragePermission and are skipped when
 * it returns false. Any other index does nothing, and the popup is dismissed after every choice.
 */
package com.cylania.video.player1.activities.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoFolder;

class FolderPopupItemListener2 implements AdapterView.OnItemClickListener{

    final AllVideosFoldersFragment owner;
    final VideoFolder folder;
    final int position;
    final ListPopupWindow popupWindow;

    FolderPopupItemListener2(AllVideosFoldersFragment fragment, VideoFolder videoFolder, int index, ListPopupWindow window) {
        owner = fragment;
        folder = videoFolder;
        position = index;
        popupWindow = window;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        switch (which) {
            case 0: // View properties
                owner.showFolderDetails(folder);
                break;

            case 1: // Rename option
                if (owner.checkStoragePermission())
                    owner.showRenameDialog(folder, position);
                break;

            case 2: // Delete option
                if (owner.checkStoragePermission())
                    owner.buildDeleteAllDialog(folder, position).show();
                break;
        }
        popupWindow.dismiss();
    }
}
