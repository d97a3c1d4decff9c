/*
 * Once the video is prepared, fills the activity's parallel lists of audio track names and player
 * track indexes, then selects the first track. Below API 16 both lists stay empty,
 * selectedAudioTrack stays -1 and the audio-track icon stays hidden. The prepared player is kept
 * on the activity so the track dialog can switch tracks later.
 */
package com.cylania.video.player1.activities;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.cylania.video.player1.R;

import java.util.ArrayList;
import java.util.Locale;

class AudioTracksPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoViewActivity activity;

    AudioTracksPreparedListener(VideoViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        activity.videoView.setBackgroundColor(Color.TRANSPARENT);

        activity.audioTrackNames = new ArrayList<>();
        activity.audioTrackIndexes = new ArrayList<>();
        // -1 means no track is chosen, and it stays -1 when the video has no audio track.
        activity.selectedAudioTrack = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            activity.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);

            MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            int audioTrackNumber = 0;
            for (int i = 0; i < trackInfo.length; i++)
            {
                // Only audio tracks are listed, but i is still their position in the full track
                // array, which is the index selectTrack takes.
                if (trackInfo[i].getTrackType() !=  MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                    continue;
                String lang = trackInfo[i].getLanguage();
                String trackName = "";
                // An undetermined or empty language gets a numbered name. For example, two such
                // tracks become "Audio track #1" and "Audio track #2", because the counter counts
                // only these.
                if (lang.equals("und") || lang.isEmpty())
                    trackName = "Audio track #" + ++audioTrackNumber;
                else
                {
                    Locale locale = new Locale(lang);
                    // Names the language in its own language, so a French track shows "français".
                    trackName = locale.getDisplayLanguage(locale);
                }
                activity.audioTrackNames.add(trackName);
                activity.audioTrackIndexes.add(i);
                Log.d("AudioTrack", i + " : " + trackName);
            }
            if (!activity.audioTrackIndexes.isEmpty())
                activity.selectedAudioTrack = activity.audioTrackIndexes.get(0);

            activity.mediaPlayer = mediaPlayer;
        }
    }
}
