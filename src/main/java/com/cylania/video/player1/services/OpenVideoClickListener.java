/*
 * Hands playback from the floating player to VideoViewActivity, passing the item position and the
 * current playback position in milliseconds as extras. It then stops the service whether or not
 * the launch succeeded.
 */
package com.cylania.video.player1.services;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cylania.video.player1.activities.VideoViewActivity;

class OpenVideoClickListener implements View.OnClickListener {
    
    final FloatingViewService service;
    
    OpenVideoClickListener(FloatingViewService service){
        this.service = service;
    }
    
    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(service, VideoViewActivity.class);
            // Starting an activity from a service's context requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ITEM_POSITION", service.itemPosition);
            intent.putExtra("START_FROM", service.videoView.getCurrentPosition());
            service.startActivity(intent);
            service.stopSelf();
        } catch (Exception e) {
            Toast.makeText(service, "Something went wrong", Toast.LENGTH_SHORT).show();
            service.stopSelf();
        }
    }
}
