/*
 * Does nothing when clicked. Setting it on a view still makes that view take and consume clicks.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    NoOpClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
