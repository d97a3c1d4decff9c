/*
 * Moves playback into a floating window. On Android M and later without overlay permission it only
 * opens the system screen to grant it, with request code 2084, and returns.
 */
package com.cylania.video.player1.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.cylania.video.player1.services.FloatingViewService;

class VideoOverlayClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    VideoOverlayClickListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 2084);
            return;
        }
        // Progress updates are cancelled before the hand-off, since this activity finishes below.
        activity.progressHandler.removeCallbacks(activity.progressRunnable);
        Intent serviceIntent = new Intent(activity, FloatingViewService.class);
        // The service receives the current playback position in START_FROM and the list position
        // in ITEM_POSITION.
        serviceIntent.putExtra("START_FROM", activity.videoView.getCurrentPosition());
        serviceIntent.putExtra("ITEM_POSITION", activity.itemPosition);
        serviceIntent.addCategory(Intent.CATEGORY_HOME);
        activity.startService(serviceIntent);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(homeIntent);
        activity.finish();
    }
}
