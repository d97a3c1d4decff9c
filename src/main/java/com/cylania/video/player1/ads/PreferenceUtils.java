/*
 * Reads and writes int values in the app's default shared preferences; savePreference uses a
 * video's path as the key for its resume position, and a missing key reads as 0.
 */
package com.cylania.video.player1.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cylania.video.player1.model.VideoItem;

public class PreferenceUtils {

    public static int getPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, 0);
    }

    public static int getPreferenceCapped(Context context, String key, int cap) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int value = preferences.getInt(key, 0);
        // Any stored value at or above cap reads as 0: with cap 5, a stored 7 gives 0 and a stored
        // 4 gives 4.
        if (value >= cap) {
            value = 0;
        }
        return value;
    }


    public static void savePreference(Context context, VideoItem videoItem) {
        // commit writes synchronously, and its boolean result is discarded.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(videoItem.getPath(), videoItem.getResumePosition()).commit();
    }
}
