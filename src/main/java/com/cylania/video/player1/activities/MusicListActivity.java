package com.cylania.video.player1.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player1.model.VideoItem;

import java.util.ArrayList;

// SKELETON: compiles only; to be written in full (issue 7).
public class MusicListActivity extends AppCompatActivity {
    ArrayList<VideoItem> getAudioList() { return null; }
}
