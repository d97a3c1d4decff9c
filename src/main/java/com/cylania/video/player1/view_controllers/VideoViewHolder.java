/*
 * Holds one video row's views, found once at inflation, and the position the row currently shows,
 * which the adapter updates on reuse.
 */
package com.cylania.video.player1.view_controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylania.video.player1.R;

public class VideoViewHolder {
    TextView title ;
    TextView percent ;
    TextView duration ;
    ImageView thumbnail ;
    SeekBar seekBar ;
    View progressLayout ;
    int position ;


    VideoViewHolder(View view, int pos) {
        title = view.findViewById(R.id.txtTitle) ;
        percent = view.findViewById(R.id.progress_percent) ;
        duration = view.findViewById(R.id.txtduration) ;
        thumbnail = view.findViewById(R.id.imgIcon) ;
        seekBar = view.findViewById(R.id.progress_seekbar) ;
        // Disabled so the bar only displays saved progress and the user cannot drag it.
        seekBar.setEnabled(false);
        progressLayout = view.findViewById(R.id.progress_layout) ;
        position = pos ;
    }
}
