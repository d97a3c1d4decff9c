package com.cylania.video.player1.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.model.VideoItem;

import java.util.ArrayList;

// SKELETON: compiles only; to be written in full (issue 7).
public class MusicSearchResultsActivity extends AppCompatActivity {
    ArrayList<SearchResult> searchResults = new ArrayList<>();
    ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<>();

    static class SearchResult {
        int getPosition() { return 0; }
        int getFolderIndex() { return 0; }
    }
}
