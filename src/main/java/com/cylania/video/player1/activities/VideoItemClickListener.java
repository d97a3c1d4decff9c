package com.cylania.video.player1.activities;

import android.widget.AdapterView;

// SKELETON: compiles only; to be written in full (issue 7).
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final AllVideoListActivity activity;

    VideoItemClickListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
    }
}
