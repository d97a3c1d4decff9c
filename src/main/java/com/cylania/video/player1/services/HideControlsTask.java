/*
 * Hides the play/pause button and controls if the controls are visible; it is the delayed task the
 * tap handler posts, and any exception is printed and swallowed.
 */
package com.cylania.video.player1.services;

import android.view.View;

class HideControlsTask implements Runnable{

    final FloatingViewService service;
    HideControlsTask(FloatingViewService service){
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (service.controlsView.getVisibility() == View.VISIBLE) {
                service.playPauseButton.setVisibility(View.GONE);
                service.controlsView.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
