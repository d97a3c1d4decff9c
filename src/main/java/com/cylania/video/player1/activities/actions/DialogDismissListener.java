/*
 * Button listener for a dialog that only dismisses it, whichever button fired.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{

    final AllVideosFoldersFragment fragment;

    DialogDismissListener(AllVideosFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
