/*
 * Opens the video module screen with MEDIA_TYPE "video", but only when enableButtonsIfPermitted
 * returns true. Otherwise the click has no effect here.
 */
package com.cylania.video.player1.activities;

import android.content.Intent;
import android.view.View;

final class OpenVideoModuleClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenVideoModuleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.enableButtonsIfPermitted()) {
            Intent intent = new Intent(activity.getApplicationContext(), VideoModuleActivity.class);
            intent.putExtra("MEDIA_TYPE", "video");
            activity.startActivity(intent);
        }
    }
}
