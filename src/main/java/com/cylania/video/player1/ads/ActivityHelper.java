package com.cylania.video.player1.ads;

import android.content.Intent;

import com.cylania.video.player1.activities.AllVideoListActivity;
import com.cylania.video.player1.activities.MainActivity;

public class ActivityHelper {

    /**
     * The main screen's third button: opens the All Videos screen once storage permission is
     * granted, and otherwise only asks for it.
     */
    public static void performMainAction(MainActivity activity) {
        if (activity.enableButtonsIfPermitted()) {
            activity.startActivity(new Intent(activity, AllVideoListActivity.class));
        }
    }
}
