/*
 * Moves the progress bar to the player position and shows that position as elapsed-time text. It
 * reposts itself 100 ms later only after a successful update, so any exception prints its trace
 * and ends the loop.
 */
package com.cylania.video.player1.activities;

import android.annotation.SuppressLint;

class ProgressUpdateRunnable implements Runnable 
{
    final MusicPlayerActivity activity;

    ProgressUpdateRunnable(MusicPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void run()
    {
        try
        {
            activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
            activity.progressBar.setProgress((int) activity.currentPosition);
            double currentTime = activity.currentPosition;
            // Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives
            // 1 h, then 125,000 ms left gives 2 min, then 5,000 ms left gives 5 s.
            int hrs = (int) (currentTime / (1000 * 60 * 60));
            currentTime = currentTime % (1000 * 60 * 60);
            int mnts = (int) ((currentTime) / (1000 * 60));
            currentTime = currentTime % (1000 * 60);
            int scs = (int) ((currentTime) / (1000));

            String curtime = "";
            // Hours are shown only when nonzero, so 3,725,000 ms shows 01:02:05 and 125,000 ms
            // shows 02:05.
            if (hrs > 0) {
                curtime = String.format("%02d:%02d:%02d", hrs, mnts, scs);
            } else {
                curtime = String.format("%02d:%02d", mnts, scs);
            }
            activity.timeView.setText(curtime);
            activity.handler.postDelayed(this, 100);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
