/*
 * Stops the owning FloatingViewService when the view it is attached to is clicked.
 */
package com.cylania.video.player1.services;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
     
    final FloatingViewService service;
    
    CloseClickListener(FloatingViewService service){
        this.service = service;
    }
    
    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
