package com.cylania.video.player1.activities;

import android.widget.AdapterView;

// SKELETON: compiles only; to be written in full (issue 7).
class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AllVideoListActivity activity;

    VideoItemLongClickListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        return true;
    }
}
