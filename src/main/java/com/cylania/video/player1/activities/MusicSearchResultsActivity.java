/*
 * Searches the folder song lists last built by FolderListActivity for display names that contain
 * the QUERY text, ignoring case, and lists the hits. Each hit is recorded twice, in step: the song
 * itself goes to the adapter, and a SearchResult holds its folder index and in-folder index. A
 * tapped row can then be traced back to its folder's list.
 */
package com.cylania.video.player1.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.view_controllers.MusicAdapter;

import java.util.ArrayList;

/**
 * The songs of the audio folders (FolderListActivity.folderSongs) whose names hold the QUERY
 * text, ignoring case. A tap plays the song within its own folder.
 */
public class MusicSearchResultsActivity extends AppCompatActivity {
    // searchResults.get(i) locates the i-th row in folderItems.
    ArrayList<SearchResult> searchResults = new ArrayList<>();
    /**
     * Set in onCreate to the same list object held in FolderListActivity.folderSongs, not a copy,
     * so it reflects that activity's last load.
     */
    ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search_results);
        String query = getIntent().getStringExtra("QUERY");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(query);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.folderItems = FolderListActivity.folderSongs;
        ArrayList<VideoItem> songs = new ArrayList<>();
        // Hits come in folder order, then in order within each folder. Because both lists grow
        // together, row i of songs is searchResults.get(i). For a query of "rock", a song named
        // "Hard ROCK.mp3" at index 3 of folder 1 adds SearchResult(3, 1).
        for (int i = 0; i < this.folderItems.size(); i++) {
            ArrayList<VideoItem> items = this.folderItems.get(i);
            for (int j = 0; j < items.size(); j++) {
                // An empty query matches every song, because every string contains the empty
                // string.
                if (items.get(j).getDisplayName().toLowerCase().contains(query.toLowerCase())) {
                    this.searchResults.add(new SearchResult(j, i));
                    songs.add(items.get(j));
                }
            }
        }
        ListView listView = findViewById(R.id.search_results);
        // Shown instead of the list when nothing matched.
        listView.setEmptyView(findViewById(R.id.empty_message));
        listView.setAdapter(new MusicAdapter(this, R.layout.music_list_item, songs));
        listView.setOnItemClickListener(new MusicSearchItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A matching song: its index within its folder and the folder's index.
     */
    static class SearchResult {
        private final int position;
        private final int folderIndex;

        SearchResult(int position, int folderIndex) {
            this.position = position;
            this.folderIndex = folderIndex;
        }

        /**
         * Index of the song within folderItems.get(getFolderIndex()).
         */
        int getPosition() {
            return this.position;
        }

        int getFolderIndex() {
            return this.folderIndex;
        }
    }
}
