/*
 * Confirms deletion of the selected items in an AllVideosFragment. It deletes each file and
 * records the outcome on the item, drops every item marked deleted from both videos and allVideos,
 * ends the activity's action mode, renumbers indices and refreshes the adapter.
 */
package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.activities.AudioModuleActivity;

import java.util.ArrayList;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final AllVideosFragment fragment;
    final ArrayList selected;

    DeleteSelectedListener(AllVideosFragment fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < selected.size(); i++) {

            ((VideoItem) selected.get(i)).setDeleted(fragment.deleteFile((VideoItem) selected.get(i)));
        }
        for (int i = 0; i < fragment.videos.size(); i++) {
            // Only VideoItem entries are checked; entries of other types in videos are left in
            // place.
            if (fragment.videos.get(i) instanceof VideoItem)
                if (((VideoItem) fragment.videos.get(i)).isDeleted()) {
                    // List indexes go stale after the first removal, so allVideos loses the item itself,
                    // and i steps back to check the row that moved into its place.
                    fragment.allVideos.remove(fragment.videos.get(i));
                    fragment.videos.remove(i--);
                }
        }
        ((AudioModuleActivity) fragment.getActivity()).actionMode.finish();
        // Runs after all removals so stored indices match the shortened lists before the adapter
        // rebinds.
        fragment.updateIndices();
        fragment.adapter.notifyDataSetChanged();
        Toast.makeText(fragment.getActivity(), "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
