/*
 * Opens the player for a tapped search result. The tapped row indexes searchResults; that result
 * supplies the track position and the index of its folder, whose item list is sent as
 * FOLDER_ITEMS. The player is started for a result with request code 100.
 */
package com.cylania.video.player1.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MusicSearchItemClickListener implements AdapterView.OnItemClickListener {

    final MusicSearchResultsActivity activity;

    MusicSearchItemClickListener(MusicSearchResultsActivity musicSearchResultsActivity) {
        activity = musicSearchResultsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, MusicPlayerActivity.class);
        // Position inside the folder, not the row number in the search list.
        intent.putExtra("ITEM_POSITION", activity.searchResults.get(position).getPosition());
        intent.putExtra("FOLDER_ITEMS", activity.folderItems.get(activity.searchResults.get(position).getFolderIndex()));
        activity.startActivityForResult(intent, 100);
    }
}
