/*
 * Passes a click straight to ActivityHelper.performMainAction with the main activity, so that
 * helper decides what the action does.
 */
package com.cylania.video.player1.activities;

import android.view.View;

import com.cylania.video.player1.ads.ActivityHelper;

final class MainActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityHelper.performMainAction(activity);
    }
}
