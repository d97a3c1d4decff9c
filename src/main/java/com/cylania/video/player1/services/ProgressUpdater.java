/*
 * Refreshes the floating player's seek bar and time label, then posts itself again on the video
 * view every 100 ms. The loop lasts until an exception occurs, which is printed and skips the
 * repost, ending the loop.
 */
package com.cylania.video.player1.services;

import android.annotation.SuppressLint;

class ProgressUpdater implements Runnable {

    final FloatingViewService service;

    ProgressUpdater(FloatingViewService service){
        this.service = service;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {

        try {
            // Remove pending progress updates
            service.videoView.removeCallbacks(service.progressUpdater);
            // Get the current video-time and update the seekBar-position
            double position = service.videoView.getCurrentPosition();
            if (position > 0) {
                service.seekBar.setMax(service.videoView.getDuration());
                service.seekBar.setProgress((int) position);
            }
            // Format the video-time
            long hours = (long)(position / (60 * 60 * 1000));
            // Example: 3,725,000 ms gives 1 hour; the remainder 125,000 gives 2 minutes; the
            // remainder 5,000 gives 5 seconds, shown as 01:02:05. Under an hour only mm:ss is
            // shown.
            position %= (60 * 60 * 1000);
            long minutes = (long)(position / (60 * 1000));
            position %= (60 * 1000);
            long seconds = (long)(position / (1000));

            String time;
            if (hours > 0) {
                time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                time = String.format("%02d:%02d", minutes, seconds);
            }

            service.timeText.setText(time);

            service.videoView.postDelayed(this, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
