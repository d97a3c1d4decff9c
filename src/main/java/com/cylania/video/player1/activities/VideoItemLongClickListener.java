/*
 * A long press on a video row opens that row's popup menu in AllVideoListActivity. Returning true
 * consumes the press, so no normal click follows it.
 */
package com.cylania.video.player1.activities;

import android.view.View;
import android.widget.AdapterView;

class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AllVideoListActivity activity;

    VideoItemLongClickListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.showPopupMenu(view, position);
        return true;
    }
}
