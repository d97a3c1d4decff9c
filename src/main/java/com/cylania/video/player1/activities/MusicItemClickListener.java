/*
 * Opens the music player for a tapped row, passing the row position and the whole audio list so
 * the player can start there and step through it.
 */
package com.cylania.video.player1.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MusicItemClickListener implements AdapterView.OnItemClickListener
{
    final MusicListActivity activity;

    MusicItemClickListener(MusicListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
    {
        Intent intent = new Intent(activity.getApplicationContext(), MusicPlayerActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        intent.putExtra("FOLDER_ITEMS", activity.getAudioList());
        // Request code 100 identifies this player's result in the list activity.
        activity.startActivityForResult(intent, 100);
    }
}
