/*
 * Handles a tap in the popup opened for one video of AllVideoListActivity. It calls back into that
 * activity with the video and the list position that were captured when the popup was built.
 */
package com.cylania.video.player1.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player1.model.VideoItem;

/**
 * Handles the video popup: 0 shows properties, 1 renames, 2 deletes. Rename and delete open only
 * when storage permission is granted.
 */
class PopupItemClickListener2 implements AdapterView.OnItemClickListener {
    final AllVideoListActivity activity;
    final View anchorView;
    final VideoItem videoItem;
    final int position;
    final ListPopupWindow popupWindow;

    PopupItemClickListener2(AllVideoListActivity activity, View anchorView, VideoItem videoItem, int position, ListPopupWindow popupWindow) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.videoItem = videoItem;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // index is the tapped popup row. A row past 2 does nothing except close the popup.
        switch (index) {
            case 0:
                this.activity.showVideoInfo(this.anchorView, this.videoItem, this.position);
                break;
            case 1:
                // When the check returns false, the action is dropped here, and the user has to
                // open the popup again.
                if (this.activity.checkStoragePermission()) {
                    this.activity.showRenameDialog(this.videoItem, this.position);
                }
                break;
            case 2:
                if (this.activity.checkStoragePermission()) {
                    this.activity.createDeleteDialog(this.videoItem, this.position).show();
                }
                break;
        }
        // The popup closes for every row, also when the permission is missing.
        this.popupWindow.dismiss();
    }
}
