/*
 * Dialog button listener that only dismisses the dialog; the fragment it stores is not used in
 * onClick.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AllVideosFragment fragment;

    DismissDialogListener(AllVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
