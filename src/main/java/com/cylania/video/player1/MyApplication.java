package com.cylania.video.player1;

import android.app.Application;

import com.cylania.video.player1.model.VideoItem;

import java.util.ArrayList;

/**
 * The application. The video lists hand the player its playlist through videoItems.
 */
public class MyApplication extends Application {

    public static ArrayList<VideoItem> videoItems = new ArrayList<>();
}
