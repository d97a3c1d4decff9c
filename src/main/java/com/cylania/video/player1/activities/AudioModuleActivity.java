package com.cylania.video.player1.activities;

import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: compiles only; to be written in full (issue 5).
public class AudioModuleActivity extends AppCompatActivity {
    public ActionMode actionMode;

    public void startSelectionMode() { }
    static int getCurrentTab(AudioModuleActivity activity) { return 0; }
    static void setCurrentTab(AudioModuleActivity activity, int tab) { }
    void refreshFragment(int tab) { }
    View findCachedViewById(int id) { return null; }
}
