/*
 * Toggles the floating player's controls and play/pause button together on a confirmed single tap,
 * based on the controls' visibility before the tap. The pending hide task is removed and posted
 * again for 5000 ms, so the controls hide five seconds after the latest tap rather than an earlier
 * one.
 */
package com.cylania.video.player1.services;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final FloatingViewService service;
    GestureListener(FloatingViewService service){
        this.service = service;
    }
    
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            service.controlsView.removeCallbacks(service.hideControlsRunnable);

            int visibility = service.controlsView.getVisibility();
            service.controlsView.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
            service.playPauseButton.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);

            service.controlsView.postDelayed(service.hideControlsRunnable, 5000);

            return super.onSingleTapConfirmed(e);
        }
    
}
