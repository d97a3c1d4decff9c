/*
 * Applies the audio track picked in a radio-group dialog by mapping the checked button's position
 * to a player track index, switching the player to it, and closing the dialog.
 */
package com.cylania.video.player1.activities;

import android.app.Dialog;
import android.os.Build;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylania.video.player1.R;

class AudioTrackSelectListener implements RadioGroup.OnCheckedChangeListener
{
    final VideoViewActivity activity;
    final RadioGroup group;
    final Dialog dialog;

    AudioTrackSelectListener(VideoViewActivity activity, RadioGroup group, Dialog dialog)
    {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        RadioButton checkedButton = group.findViewById(checkedId);
        // The child position indexes audioTrackIndexes, so the group's buttons must be in that
        // list's order: position 1 maps to the second audio track's index.
        int index = group.indexOfChild(checkedButton);
        activity.selectedAudioTrack = activity.audioTrackIndexes.get(index);
        checkedButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
        // selectTrack exists only from API 16 (Jelly Bean), and that is also the only level at
        // which the prepared listener stores mediaPlayer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            activity.mediaPlayer.selectTrack(activity.selectedAudioTrack);
        dialog.dismiss();
    }
}
