/*
 * Fills video list rows from VideoItem entries, reusing row views through a VideoViewHolder stored
 * as each view's tag. A thumbnail already on the item is shown directly; otherwise Glide loads one
 * from the file path. A playback position saved under the item's path in PreferenceUtils drives a
 * read-only progress bar and percentage, shown only when that position is above zero.
 */
package com.cylania.video.player1.view_controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.ads.PreferenceUtils;
import com.cylania.video.player1.utils.MediaUtils;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VideoItem> {

    Activity activity;
    private LayoutInflater inflater ;

    public VideoAdapter(Activity context, int resource, ArrayList<VideoItem> objects) {
        super(context, resource, objects);
        activity = context ;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Create a view holder for recycling
        VideoViewHolder holder = null ;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item, parent, false) ;
            holder = new VideoViewHolder(convertView, position) ;
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag() ;
            holder.position = position ;
        }

        VideoItem item = getItem(position) ;

        if (item.getThumbnail() == null) {

            // Glide loads the image from the file path, cropped to fill the view, with the
            // placeholder drawn while loading and also when loading fails; dontAnimate shows the
            // result without a fade.
            DrawableTypeRequest<String> request = Glide.with(activity).load(item.getPath()) ;
            request.centerCrop();
            request.placeholder(R.drawable.ic_video_item_place_holder);
            request.dontAnimate();
            request.error(R.drawable.ic_video_item_place_holder) ;
            request.into(holder.thumbnail) ;

        } else {
            // A reused row may still show, or be loading, the previous video's image.
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setImageBitmap(item.getThumbnail());
        }
        holder.title.setText(item.getDisplayName());
        holder.title.setSelected(true);
        // Setting the maximum to the duration lets the saved position serve as progress directly,
        // in the same units.
        holder.seekBar.setMax(item.getDuration());
        int savedPosition = PreferenceUtils.getPreference(activity, item.getPath()) ;
        if (savedPosition > 0) {
            // The cast to float keeps the fraction; for example a saved position of 30000 with a
            // duration of 120000 gives 0.25, shown as "25%".
            float percent = ((float) savedPosition / item.getDuration()) * 100 ;
            holder.percent.setText(Math.round(percent) + "%");
            holder.seekBar.setProgress(savedPosition);
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }
        holder.duration.setText(MediaUtils.formatDuration(item.getDuration()));

        // Outline clipping needs API 21, so older devices show the thumbnail unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.thumbnail.setClipToOutline(true);
        }

        return convertView ;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
