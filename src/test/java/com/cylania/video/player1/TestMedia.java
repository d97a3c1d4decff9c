/*
 * Creates media for Robolectric tests. register installs MediaStoreProvider under the "media"
 * authority and must run before any insert, since add inserts through the content resolver. add
 * writes a 2048-byte file and inserts a row into the video or audio table with path, name, size,
 * duration, artist and album. It then registers the path with ShadowMediaPlayer, so a player
 * opening it reports that duration.
 */
package com.cylania.video.player1;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediastore.MediaStoreProvider;

/**
 * Test media: real files under external storage, their rows in the MediaStore stand-in, and the
 * media info Robolectric's MediaPlayer needs to play them.
 */
public final class TestMedia {

    private TestMedia() {
    }

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A folder under external storage, created. */
    public static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // The result is ignored, so an existing folder is reused.
        dir.mkdirs();
        return dir;
    }

    public static File addVideo(File dir, String name, int durationMs) {
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dir, name, durationMs, null, null);
    }

    public static File addAudio(File dir, String name, int durationMs, String artist, String album) {
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, dir, name, durationMs, artist, album);
    }

    private static File add(Uri table, File dir, String name, int durationMs, String artist, String album) {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes; _size below then records 2048.
            out.write(new byte[2048]);
        } catch (IOException e) {
            // Fails the test at once instead of passing a checked exception on.
            throw new AssertionError(e);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("duration", durationMs);
        values.put("artist", artist);
        values.put("album", album);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        playable(file.getPath(), durationMs);
        return file;
    }

    /** Lets MediaPlayer and VideoView open path. */
    public static void playable(String path, int durationMs) {
        // The second argument is a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
