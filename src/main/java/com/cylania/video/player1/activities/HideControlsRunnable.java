/*
 * Hides the player's top bar and overlay, marks the controls as hidden and switches the window to
 * full screen.
 */
package com.cylania.video.player1.activities;

import android.view.View;
import android.view.WindowManager;

class HideControlsRunnable implements Runnable {

    final VideoViewActivity activity;

    HideControlsRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.controlsVisible = false;
        activity.topBar.setVisibility(View.GONE);
        activity.overlay.setVisibility(View.GONE);
        // Clearing the forced non-fullscreen flag lets the fullscreen flag added next take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Removes any pending posts of this same hide task so it does not run again.
        activity.controlsHandler.removeCallbacks(activity.hideControlsRunnable);
    }
}
