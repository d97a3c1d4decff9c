/*
 * Hides the zoom percentage label; VideoZoomClickListener posts it two seconds after showing that
 * label and reaches the activity through that listener.
 */
package com.cylania.video.player1.activities;

import android.view.View;

class HidePercentRunnable implements Runnable {

    final VideoZoomClickListener parent;

    @Override
    public void run() {
        parent.activity.zoomText.setVisibility(View.GONE);
    }

    HidePercentRunnable(VideoZoomClickListener videoZoomClickListener) {
        parent = videoZoomClickListener;
    }
}
