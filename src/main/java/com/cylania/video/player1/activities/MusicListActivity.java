/*
 * Shows the songs of one folder, passed in the intent as the parcelable list FOLDER_ITEMS, in a
 * list whose rows come from MusicAdapter. Taps go to MusicItemClickListener, and the up arrow acts
 * as back.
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
 * The songs of one folder, passed as FOLDER_ITEMS; a tap plays the song within this list.
 */
public class MusicListActivity extends AppCompatActivity {
    ArrayList<VideoItem> audioList;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        // The list must be present and non-empty, because the title below reads its first item.
        this.audioList = getIntent().getParcelableArrayListExtra("FOLDER_ITEMS");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // A folder always holds at least one song, whose folder name is the title.
        toolbar.setTitle(this.audioList.get(0).getFolderName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.listView = findViewById(R.id.music_list);
        this.listView.setAdapter(new MusicAdapter(this, R.layout.music_list_item, this.audioList));
        this.listView.setOnItemClickListener(new MusicItemClickListener(this));
    }

    /**
     * Returns the same list the adapter shows, so a row position indexes straight into it.
     */
    ArrayList<VideoItem> getAudioList() {
        return this.audioList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up navigation is handled as a back press, which returns to whatever screen opened
            // this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
