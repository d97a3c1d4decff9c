/*
 * Shows each video folder as a list row with its name and a count followed by a caller-supplied
 * unit word, which gets an "s" only above one. getView fills each row from the folder at that
 * position, and FolderViewHolder looks up the row's two text views.
 */
package com.cylania.video.player1.view_controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.model.VideoItem;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<VideoFolder> {
    String unitLabel ;
    Activity activity ;
    ArrayList<ArrayList<VideoItem>> folderSongs = new ArrayList<>();

    public FolderAdapter(Activity context, int resource, ArrayList<VideoFolder> objects, String label , ArrayList<ArrayList<VideoItem>> folderSongs) {
        super(context, resource, objects);
        this.unitLabel = label;
        this.activity=context;
        this.folderSongs =folderSongs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the recycled convertView passed in is
        // overwritten and no holder is kept as a tag.
        convertView = LayoutInflater.from(activity).inflate(R.layout.folder_list_item, parent, false);
        FolderViewHolder holder = new FolderViewHolder(convertView) ;

        VideoFolder folder = getItem(position) ;
        holder.name.setText(folder.getName());

        String unit = " " + unitLabel ;
        // Only counts above one add "s": with the label "clip", 1 gives "1 clip", 4 gives "4
        // clips" and 0 gives "0 clip".
        if (folder.getVideoCount() > 1) unit += "s" ;
        holder.count.setText(folder.getVideoCount() + unit);

        return convertView ;
    }



    static class FolderViewHolder {

        TextView name ;
        TextView count ;

        public FolderViewHolder(View view) {
            name = view.findViewById(R.id.folder_name) ;
            count = view.findViewById(R.id.no_of_videos) ;
        }
    }

}
