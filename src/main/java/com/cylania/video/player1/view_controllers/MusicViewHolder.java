/*
 * Holds one audio row's views, found once at inflation, plus the position the row currently shows,
 * which the adapter updates on reuse and AlbumArtLoader checks before setting art.
 */
package com.cylania.video.player1.view_controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylania.video.player1.R;

public class MusicViewHolder {
    TextView title ;
    TextView info ;
    TextView duration ;
    ImageView thumbnail ;
    int position ;

    MusicViewHolder(View view, int pos) {
        title = view.findViewById(R.id.txtTitle) ;
        info = view.findViewById(R.id.txt_music_info) ;
        duration = view.findViewById(R.id.txtduration) ;
        thumbnail = view.findViewById(R.id.imgIcon) ;
        position = pos ;
    }

}
