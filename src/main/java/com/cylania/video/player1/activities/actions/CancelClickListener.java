/*
 * Dialog button handler that only dismisses the dialog it was clicked on, so pressing it leaves
 * the folder list unchanged.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;

    CancelClickListener(FolderListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
