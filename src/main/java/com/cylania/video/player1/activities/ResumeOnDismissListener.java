/*
 * When the dialog it is attached to is dismissed, runs the video activity's onResume code
 * directly, without a lifecycle change.
 */
package com.cylania.video.player1.activities;

import android.content.DialogInterface;

class ResumeOnDismissListener implements DialogInterface.OnDismissListener
{
    final VideoViewActivity activity;

    ResumeOnDismissListener(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.onResume();
    }
}
