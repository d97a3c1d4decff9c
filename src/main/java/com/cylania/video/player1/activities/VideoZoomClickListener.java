/*
 * Switches the video to a zoomed layout: shows "100%" for two seconds, swaps the fit and fill
 * buttons for the original-size button, and resizes the video view.
 */
package com.cylania.video.player1.activities;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

class VideoZoomClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    VideoZoomClickListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.zoomText.setVisibility(View.VISIBLE);
        activity.zoomText.setText("100%");
        activity.zoomText.postDelayed(new HidePercentRunnable(this), 2000L);
        activity.fitScreenButton.setVisibility(View.GONE);
        activity.fillScreenButton.setVisibility(View.GONE);
        activity.originalSizeButton.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        // Width is 1000 dp in pixels: at density 2.0 that is 2000 px. The 150 px side margins are
        // raw pixels and do not scale with density.
        layoutParams.width = (int) (1000.0F * displayMetrics.density);
        layoutParams.leftMargin = 150;
        layoutParams.rightMargin = 150;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        // Setting the params back makes the view lay out again with the changed values.
        activity.videoView.setLayoutParams(layoutParams);
    }
}
