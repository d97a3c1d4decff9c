/*
 * Callbacks for a row's click, long click and menu tap, each given the row position and the
 * touched view.
 */
package com.cylania.video.player1.view_controllers;

import android.view.View;

public interface ItemActionListener {

    public void onItemClick(int itemPos, View clickedView);

    public void onItemLongClick(int itemPos, View clickedView) ;

    public void onMenuClick(int itemPos, View clickedView) ;

}
