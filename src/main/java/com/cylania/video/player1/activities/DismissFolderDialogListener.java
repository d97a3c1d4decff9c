/*
 * Closes the dialog when its button is pressed, with no other effect. It holds a reference to the
 * folder list activity.
 */
package com.cylania.video.player1.activities;

import android.content.DialogInterface;

class DismissFolderDialogListener implements DialogInterface.OnClickListener {

    final FolderListActivity activity;

    DismissFolderDialogListener(FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
