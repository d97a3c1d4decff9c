package com.cylania.video.player1.view_controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.cylania.video.player1.model.VideoItem;

import java.io.IOException;

public class AlbumArtLoader extends AsyncTask<Void, Void, Bitmap>{
    private MusicViewHolder holder ;
    private VideoItem item ;
    private int position ;
    private Activity activity ;

    public AlbumArtLoader(MusicViewHolder holder, VideoItem item, Activity activity) {
        // Snapshot of the row at start, checked against the holder's live position when the load
        // finishes.
        this.position = holder.position ;
        this.holder = holder ;
        this.item = item ;
        this.activity = activity ;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap image = null ;
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        try {
            // A missing or unreadable file makes setDataSource throw, and a file without embedded
            // art yields a null array. Either exception is caught and null is returned.
            retriever.setDataSource(item.getPath());
            byte[] data = retriever.getEmbeddedPicture();
            image = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return image ;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        try {
            // Only apply the art if the holder still shows the same row
            if (holder.position == position && image != null) {
                holder.thumbnail.setImageBitmap(image);
                // Cached on the item so the adapter does not start another load for it.
                item.setThumbnail(image);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
