/*
 * Extends Robolectric's media retriever shadow so a test can put picture bytes in the static map
 * under a file path; setDataSource records the path and getEmbeddedPicture looks it up.
 */
package com.cylania.video.player1.screens;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.HashMap;
import java.util.Map;

/** Robolectric's retriever plus an embedded picture per file path. */
@Implements(MediaMetadataRetriever.class)
public class ShadowArtRetriever extends ShadowMediaMetadataRetriever {
    static final Map<String, byte[]> pictures = new HashMap<>();
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        // Gives null for a path with no entry, and for a retriever whose data source was never
        // set.
        return pictures.get(path);
    }
}
