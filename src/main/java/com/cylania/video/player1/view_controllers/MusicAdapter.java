/*
 * Fills audio list rows from VideoItem entries, reusing row views through a MusicViewHolder stored
 * as each view's tag. When an item has no thumbnail, AlbumArtLoader decodes its embedded art off
 * the main thread and stores the bitmap on the item. Later calls for that row then set the stored
 * bitmap directly.
 */
package com.cylania.video.player1.view_controllers;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.utils.MediaUtils;

import java.util.ArrayList;

public class MusicAdapter extends ArrayAdapter<VideoItem> {
    Activity activity ;
    private LayoutInflater inflater ;

    public MusicAdapter(Activity context, int resource, ArrayList<VideoItem> objects) {
        super(context, resource, objects);
        activity = context ;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder = null ;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.music_list_item, parent, false);
            holder = new MusicViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag() ;
            // A reused holder must carry its new position, because AlbumArtLoader compares it with
            // the position it started with and drops art meant for a row that has since scrolled
            // away.
            holder.position = position ;
        }

        VideoItem item = getItem(position) ;
        holder.info.setText(item.getTitle() + " | " + item.getArtist());

        //Add Album art
        if (item.getThumbnail() == null) {
            // THREAD_POOL_EXECUTOR lets the loads for several visible rows run in parallel instead
            // of one after another.
            new AlbumArtLoader(holder, item, activity)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            holder.thumbnail.setImageBitmap(item.getThumbnail());
        }

        holder.title.setText(item.getDisplayName());
        holder.title.setSelected(true);
        holder.duration.setText(MediaUtils.formatDuration(item.getDuration()));

        return convertView ;
    }


}
