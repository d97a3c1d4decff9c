/*
 * Toggles the floating player between playing and paused. The button then shows what the next
 * click will do: the play icon while paused, the pause icon while playing.
 */
package com.cylania.video.player1.services;

import android.view.View;

import com.cylania.video.player1.R;

class PlayPauseListener implements View.OnClickListener {

    final FloatingViewService service;

    PlayPauseListener(FloatingViewService service){
        this.service = service;
    }

    @Override
    public void onClick(View v) {

        if (service.videoView.isPlaying()) {
            service.videoView.pause();
            service.playPauseButton.setImageDrawable(service.getApplicationContext().getResources().getDrawable(R.drawable.ic_action_play));
        } else {
            service.videoView.start();
            service.playPauseButton.setImageDrawable(service.getApplicationContext().getResources().getDrawable(R.drawable.ic_action_pause));
        }
    }
}
