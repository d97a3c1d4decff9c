package com.cylania.video.player1.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cylania.video.player1.R;

/**
 * The start screen: Videos, Music and All videos.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_videos).setOnClickListener(new OpenVideoModuleClickListener(this));
        findViewById(R.id.btn_music).setOnClickListener(new OpenAudioModuleClickListener(this));
        findViewById(R.id.btn_all_videos).setOnClickListener(new MainActionClickListener(this));
    }

    /**
     * True when storage permission is granted; otherwise asks for it, and for the recording
     * permission that the music player's visualizer needs (request code 1), and returns false, so
     * the caller opens nothing until the user taps again.
     */
    public boolean enableButtonsIfPermitted() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, 1);
        return false;
    }
}
