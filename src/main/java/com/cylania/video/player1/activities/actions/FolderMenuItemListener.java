/*
 * Handles a tap in a video's popup menu by the row index. 0 shows info, 1 opens the rename dialog
 * and 2 builds and shows the delete dialog, and 1 and 2 run only when the fragment's storage
 * permission check passes. Any other index does nothing, and the window is dismissed in every
 * case.
 */
package com.cylania.video.player1.activities.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoItem;

class FolderMenuItemListener implements AdapterView.OnItemClickListener {
    final AllVideosFragment fragment;
    final VideoItem video;
    final int position;
    final ListPopupWindow window;

    FolderMenuItemListener(AllVideosFragment fragment, VideoItem video, int position, ListPopupWindow window) {
        this.fragment = fragment;
        this.video = video;
        this.position = position;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        switch (index) {
            case 0:
                fragment.showVideoInfo(video);
                break;
            case 1:
                if (fragment.checkStoragePermission()) {
                    fragment.showRenameDialog(video, position);
                }
                break;
            case 2:
                if (fragment.checkStoragePermission()) {
                    fragment.createDeleteDialog(video, position).show();
                }
                break;
        }
        window.dismiss();
    }
}
