package com.cylania.video.player1.activities;

import android.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: compiles only; to be written in full (issue 3).
public class VideoModuleActivity extends AppCompatActivity {
    public ActionMode actionMode;

    public void startSelectionMode() { }
}
