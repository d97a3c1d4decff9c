/*
 * Lets the user drag a floating window by updating its WindowManager layout position as the finger
 * moves. Every event is first passed to the service's gesture detector, so taps still reach it.
 * Down records where the window and finger started, move places the window at its start plus the
 * finger's offset, and up checks whether the finger barely moved.
 */
package com.cylania.video.player1.services;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class DragTouchListener implements View.OnTouchListener{
    
    final FloatingViewService service; final WindowManager.LayoutParams params; final View view;
    
    private float touchStartX, touchStartY; private int windowStartX, windowStartY;
    
    DragTouchListener(FloatingViewService service, WindowManager.LayoutParams params, View view){
        this.service = service; this.params = params; this.view = view;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    
        service.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                windowStartX = params.x; windowStartY = params.y;
            
                // Raw screen coordinates are used because the view moves with the window, which
                // would shift view-relative coordinates during the drag.
                touchStartX = event.getRawX(); touchStartY = event.getRawY();
                // Returning true on down is needed for the following move and up events to be
                // delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                int diffX = (int) (event.getRawX() - touchStartX); int diffY = (int) (event.getRawY() - touchStartY);
            
                // Treat a release close to the start point as a tap
                if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {
                    // The limit is under 10 pixels on both axes; such a tap shows the passed view
                    // only while the service reports itself collapsed.
                    if (service.isViewCollapsed()) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a window at x=100 with a touch starting at raw x=300 moves to x=140
                // when the finger reaches 340.
                params.x = windowStartX
                        + (int) (event.getRawX() - touchStartX);
                params.y = windowStartY
                        + (int) (event.getRawY() - touchStartY);
                service.windowManager.updateViewLayout(service.floatingView, params);
                return true;
        }
        return false;
    }
}
