/*
 * Closes the dialog when its button is pressed, with no other effect. It holds a reference to the
 * all-videos activity.
 */
package com.cylania.video.player1.activities;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final AllVideoListActivity activity;

    DismissDialogListener2(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
