/*
 * Dismisses the dialog whose button it is attached to and does nothing else on click.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final VideoListFragment fragment;

    DismissClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
