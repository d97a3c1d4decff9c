/*
 * Stops the owning FloatingViewService when playback reaches its end, so the service does not
 * outlive the finished video.
 */
package com.cylania.video.player1.services;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener{
    
    final FloatingViewService service;
    
    CompletionListener(FloatingViewService service){
        this.service = service;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        service.stopSelf();
    }
}
