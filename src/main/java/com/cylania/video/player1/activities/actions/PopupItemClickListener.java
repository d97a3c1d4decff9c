/*
 * Dispatches the per-item popup menu of VideoListFragment by the index of the chosen row. Every
 * choice, including an unknown one, closes the popup afterwards.
 */
package com.cylania.video.player1.activities.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoItem;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListFragment fragment;
    final VideoItem item;
    final int position;
    final ListPopupWindow popup;

    PopupItemClickListener(VideoListFragment fragment, VideoItem item, int pos, ListPopupWindow popup) {
        this.fragment = fragment;
        this.item = item;
        this.position = pos;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Row 0 shows info, row 1 renames and row 2 deletes; any other index only closes the
        // popup.
        switch (index) {
            default:
                break;
            case 0:
                fragment.showVideoInfo(item);
                break;
            case 1:
                // Rename and delete run only when checkStoragePermission returns true; otherwise
                // the choice is dropped and the user must pick it again.
                if (fragment.checkStoragePermission()) {
                    fragment.showRenameDialog(item, position);
                }
                break;
            case 2:
                if (fragment.checkStoragePermission()) {
                    fragment.createDeleteDialog(item, position).show();
                }
                break;
        }
        popup.dismiss();
    }
}
