/*
 * On click it only dismisses the dialog it was registered with; the stored fragment is never read
 * there.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final VideoListFragment fragment;

    DismissDialogListener2(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
