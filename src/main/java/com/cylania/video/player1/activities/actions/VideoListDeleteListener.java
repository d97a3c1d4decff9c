/*
 * Confirms deletion of one item from VideoListFragment. When deleteVideoFile succeeds, it removes
 * the item from allVideos and videoItems, renumbers, refreshes the adapter and shows a toast. The
 * dialog is dismissed whether or not the delete succeeded.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoItem;

class VideoListDeleteListener implements DialogInterface.OnClickListener {
    final VideoListFragment fragment;
    final VideoItem item;
    final int position;

    VideoListDeleteListener(VideoListFragment fragment, VideoItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // On success, allVideos is removed from by listIndex and videoItems by position. Indices are
        // then renumbered before the refresh.
        if (fragment.deleteVideoFile(item)) {
            // The removal by listIndex has to come before updateIndices. With four items and
            // listIndex 2 removed, the old index 3 then becomes 2.
            fragment.allVideos.remove(item.getListIndex());
            fragment.videoItems.remove(position);
            fragment.updateIndices();
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Deleted: " + item.getDisplayName(), Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
    }
}
