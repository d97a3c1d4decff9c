/*
 * Turns touch gestures on the video screen into player actions. A single tap shows the controls
 * and schedules them to hide after five seconds, or hides them at once if already shown; a double
 * tap hides them while playing. A scroll seeks when mostly horizontal and adjusts a level when
 * mostly vertical, choosing the level by the touched half of the screen. The seek and adjust paths
 * share timestamps on the activity so each waits one second after the other.
 */
package com.cylania.video.player1.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    final VideoViewActivity activity;

    VideoGestureListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (activity.videoView.isPlaying() && activity.controlsVisible) {
            activity.controlsHandler.post(activity.hideControlsRunnable);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Deltas are start minus current, so a finger moving right or down gives a negative value.
        float motionDeltaX = e1.getRawX() - e2.getRawX();
        float motionDeltaY = e1.getRawY() - e2.getRawY();
        long currentTime = System.currentTimeMillis();
        // prepareGesture runs on every scroll event, even when no action follows.
        activity.prepareGesture();
        // Horizontal swipes seek; vertical swipes adjust a level chosen by the touched screen half.
        if (Math.abs(motionDeltaX) > Math.abs(motionDeltaY)) {
            // A seek needs more than 20 px of horizontal travel and one second since the last
            // level adjustment; it does not wait on its own last seek. seek receives true when the
            // finger moved right.
            if (Math.abs(motionDeltaX) > 20.0F && currentTime >= activity.lastAdjustTime + 1000L) {
                activity.lastSeekTime = currentTime;
                activity.seek(motionDeltaX < 0);
            }
        } else if (Math.abs(motionDeltaY) > 60.0F && currentTime >= (activity.lastSeekTime + 1000L)) {
            if (e1.getX() < VideoViewActivity.getScreenWidth(activity.context) * 0.5) {
                activity.lastAdjustTime = currentTime;
                // Amount is vertical travel as a fraction of screen height, positive for an upward
                // swipe: 300 px up on a 1500 px screen gives 0.2. The left half passes 1, the
                // right half 2; a touch exactly at the centre changes nothing.
                activity.adjustLevel((motionDeltaY / VideoViewActivity.getScreenHeight(activity.context)), 1);
            } else if (e1.getX() > VideoViewActivity.getScreenWidth(activity.context) * 0.5) {
                activity.lastAdjustTime = currentTime;
                activity.adjustLevel((motionDeltaY / VideoViewActivity.getScreenHeight(activity.context)), 2);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Cancelling the pending hide first means each tap that shows the controls starts a fresh
        // five-second timer; while locked, a tap does nothing else.
        activity.controlsHandler.removeCallbacks(activity.hideControlsRunnable);
        if (!activity.locked) {
            if (!activity.controlsVisible) {
                activity.controlsVisible = true;
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.headerLayout.setVisibility(View.VISIBLE);
                activity.controlsHandler.postDelayed(activity.hideControlsRunnable, 5000);
            } else {
               activity.controlsHandler.post(activity.hideControlsRunnable);
            }
        }
        return super.onSingleTapConfirmed(e);
    }
}
