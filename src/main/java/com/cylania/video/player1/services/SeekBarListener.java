/*
 * Seeks the floating player's video when the user drags the seek bar, in milliseconds, since the
 * bar's max is the duration. Only user changes seek, because the progress updater's own
 * setProgress calls also arrive here with fromUser false.
 */
package com.cylania.video.player1.services;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
    
    final FloatingViewService service;
    
    SeekBarListener(FloatingViewService service){
        this.service = service;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (service.videoView != null) {
            if (fromUser) {
                service.videoView.seekTo(progress);
            }
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    
    }
}
