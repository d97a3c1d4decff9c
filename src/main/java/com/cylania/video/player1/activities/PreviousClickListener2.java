/*
 * Moves the music player to the previous playlist entry and plays it, wrapping from the first
 * entry to the last.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class PreviousClickListener2 implements View.OnClickListener
{
        final MusicPlayerActivity activity;

        PreviousClickListener2(MusicPlayerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // With 3 entries, index 0 becomes 3 - 1 = 2.
            activity.currentIndex = (activity.currentIndex == 0 ? activity.playlist.size(): activity.currentIndex) - 1;
            activity.playItem(activity.currentIndex);
        }
}
