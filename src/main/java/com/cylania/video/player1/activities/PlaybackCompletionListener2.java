/*
 * Handles the end of a track. After the last playlist entry it shows the play button and turns off
 * the visualizer; otherwise it clicks next so the following entry plays.
 */
package com.cylania.video.player1.activities;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener
{
        final PlayerStartRunnable runnable;

        PlaybackCompletionListener2(PlayerStartRunnable runnable)
        {
            this.runnable = runnable;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            // Unlike the next button, there is no wrap here, so playback stops after the final
            // track.
            if(runnable.activity.currentIndex + 1 == runnable.activity.playlist.size())
            {
                runnable.activity.playButton.setVisibility(View.VISIBLE);
                runnable.activity.pauseButton.setVisibility(View.INVISIBLE);
                if(MusicPlayerActivity.visualizer != null)
                    MusicPlayerActivity.visualizer.setEnabled(false);
            }
            else
                runnable.activity.nextButton.performClick();
        }
}
