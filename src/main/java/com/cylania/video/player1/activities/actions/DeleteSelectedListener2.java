package com.cylania.video.player1.activities.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player1.activities.VideoModuleActivity;
import com.cylania.video.player1.model.VideoItem;

import java.util.ArrayList;

class DeleteSelectedListener2 implements DialogInterface.OnClickListener {
    final VideoListFragment fragment;
    final ArrayList selected;

    DeleteSelectedListener2(VideoListFragment fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The deleted flag carries each delete result. Items whose deletion failed
        // are not flagged and stay in the lists.
        for (int x = 0; x < selected.size(); x++) {
            ((VideoItem) selected.get(x)).setDeleted(fragment.deleteVideoFile((VideoItem) selected.get(x)));
        }

        for (int x = 0; x < fragment.videoItems.size(); x++) {
            // Only VideoItem entries are checked. The same item leaves allVideos, and x steps back
            // so the entry shifted into slot x is checked too; updateIndices renumbers afterwards.
            if (fragment.videoItems.get(x) instanceof VideoItem && ((VideoItem) fragment.videoItems.get(x)).isDeleted()) {
                fragment.allVideos.remove(fragment.videoItems.get(x));
                fragment.videoItems.remove(x);
                x--;
            }
        }
        ((VideoModuleActivity) fragment.getActivity()).actionMode.finish();
        fragment.updateIndices();
        fragment.adapter.notifyDataSetChanged();
        Toast.makeText(fragment.getActivity(), "Deleted selected videos ", Toast.LENGTH_SHORT).show();

        dialogInterface.dismiss();
    }
}
