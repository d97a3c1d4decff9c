/*
 * Moves to the next playlist entry, wrapping from the last index to 0, and plays it if it is a
 * VideoItem.
 */
package com.cylania.video.player1.activities;

import android.view.View;

import com.cylania.video.player1.model.VideoItem;

class NextClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    NextClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controlsPinned = false;
        // With 3 entries, index 2 wraps to 0 and index 1 becomes 2.
        activity.currentIndex = activity.currentIndex + 1 == activity.playlist.size() ? 0 : activity.currentIndex + 1;
        if (activity.playlist.get(activity.currentIndex) instanceof VideoItem) {
            activity.playCurrent();
        } else {
            // Skip playlist entries that are not videos
            activity.nextButton.performClick();
        }
    }
}
