/*
 * Moves to the previous playlist entry, wrapping from index 0 to the last, and plays it if it is a
 * VideoItem.
 */
package com.cylania.video.player1.activities;

import android.view.View;

import com.cylania.video.player1.model.VideoItem;

class PreviousClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    PreviousClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controlsPinned = false;
        // With 3 entries, index 0 becomes 3 - 1 = 2 and index 2 becomes 1.
        activity.currentIndex = (activity.currentIndex == 0 ? activity.playlist.size() : activity.currentIndex) - 1;
        if (activity.playlist.get(activity.currentIndex) instanceof VideoItem) {
            activity.playCurrent();
        } else {
            // Skip playlist entries that are not videos
            activity.previousButton.performClick();
        }
    }
}
