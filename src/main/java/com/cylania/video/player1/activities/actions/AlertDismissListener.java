/*
 * Dialog button listener that closes the dialog it was clicked in, whatever the button, and does
 * nothing else.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener{

    final AllVideosFoldersFragment fragment;

    AlertDismissListener(AllVideosFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
