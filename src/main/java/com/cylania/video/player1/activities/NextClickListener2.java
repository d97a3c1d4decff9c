/*
 * Moves the music player to the next playlist entry and plays it, wrapping from the last entry to
 * the first.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class NextClickListener2 implements View.OnClickListener
{
        final MusicPlayerActivity activity;

        NextClickListener2(MusicPlayerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // With 3 entries, index 2 becomes 0 rather than 3.
            activity.currentIndex = activity.currentIndex + 1 == activity.playlist.size() ? 0 : activity.currentIndex + 1;
            activity.playItem(activity.currentIndex);
        }
    }
