/*
 * Opens the audio module screen with MEDIA_TYPE "audio", but only when enableButtonsIfPermitted
 * returns true. Otherwise the click has no effect here.
 */
package com.cylania.video.player1.activities;

import android.content.Intent;
import android.view.View;

final class OpenAudioModuleClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenAudioModuleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.enableButtonsIfPermitted()) {
            Intent intent = new Intent(activity.getApplicationContext(), AudioModuleActivity.class);
            intent.putExtra("MEDIA_TYPE", "audio");
            activity.startActivity(intent);
        }
    }
}
