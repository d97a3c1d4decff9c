package com.cylania.video.player1.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cylania.video.player1.MyApplication;

/**
 * Plays the tapped video. The player reads the list from MyApplication and the position from the
 * intent.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final AllVideoListActivity activity;

    VideoItemClickListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, VideoViewActivity.class);
        MyApplication.videoItems = activity.videos;
        intent.putExtra("ITEM_POSITION", position);
        // Request code 100 is checked in onActivityResult.
        activity.startActivityForResult(intent, 100);
    }
}
