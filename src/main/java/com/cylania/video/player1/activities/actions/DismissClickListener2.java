/*
 * Negative-button handler for fragment dialogs that closes the dialog and does nothing else, so
 * cancelling never changes the folder list.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final FolderListFragment owner;

    DismissClickListener2(FolderListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
