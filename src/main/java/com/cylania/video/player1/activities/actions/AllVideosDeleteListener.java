/*
 * Confirms deletion of one item from AllVideosFragment's single-item delete dialog. On a
 * successful media-store delete it removes the item from both lists, renumbers the indices,
 * refreshes the adapter and shows a toast.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoItem;

class AllVideosDeleteListener implements DialogInterface.OnClickListener {
    final AllVideosFragment fragment;
    final VideoItem item;
    final int position;

    AllVideosDeleteListener(AllVideosFragment fragment, VideoItem item, int pos) {
        this.fragment = fragment;
        this.item = item;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // allVideos is removed from by the item's listIndex and videos by its position. Both
        // removals happen before updateIndices renumbers. If no row is deleted, both lists stay as
        // they are and the dialog is still dismissed.
        if (fragment.deleteFile(item)) {
            fragment.allVideos.remove(item.getListIndex());
            fragment.videos.remove(position);
            fragment.updateIndices();
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Deleted: " + item.getDisplayName(), Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
    }
}
