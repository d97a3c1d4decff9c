/*
 * Shows video folders in a RecyclerView, one row per folder with its name, a count such as "3
 * videos" and an options icon. Each bind attaches click, long-click and options listeners that
 * reach back through the view holder to this adapter's listener and selectionMode flag. Marked
 * rows are tinted light gray, and clearSelection and getSelectedFolders read and reset those marks
 * across the whole list. Only the folder view type is produced, so each position maps straight to
 * an entry of folders.
 */
package com.cylania.video.player1.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.view_controllers.ItemActionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>
{
    private Context context;
    private NativeAdsManager adsManager;
    /**
     * The caller's list is held by reference, and marks live on the VideoFolder objects
     * themselves, so they survive row recycling.
     */
    ArrayList<VideoFolder> folders;
    private final int folderViewType;
    private ArrayList<NativeAd> nativeAds;
    private final int adViewType;
    private final int adOffset;
    private final int adInterval;
    /**
     * Set true by a long press and reset only by clearSelection. While it is true, a tap toggles a
     * folder's mark instead of opening the folder.
     */
    public boolean selectionMode;
    /**
     * Singular unit word; bind appends "s" when a folder has more than one video.
     */
    String unitLabel;
    ItemActionListener listener;

    public FolderListAdapter(Context context, String videoLabel, ArrayList<VideoFolder> folders, ItemActionListener listener)
    {
        this.folders = folders;
        this.context = context;
        this.folderViewType = 0;
        this.adViewType = 1;
        this.adOffset = 4;
        this.adInterval = 5;
        this.selectionMode = false;
        this.nativeAds = new ArrayList<>();
        this.unitLabel = videoLabel;
        this.listener = listener;

        // Requests one ad per adInterval folders using integer division: 12 folders give 12 / 5 =
        // 2, and fewer than 5 folders give 0.
        adsManager = new NativeAdsManager(this.context, "YOUR_PLACEMENT_ID", folders.size()/adInterval);
    }

    @Override
    public int getItemCount()
    {
        // A null list is shown as an empty list.
        if(folders == null)
            return 0;
        return folders.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so it changes whenever a folder moves.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return folderViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
        return new FolderViewHolder(normalView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            VideoFolder currentFolder  = folders.get(position);
            // The holder's adapter position is captured by the row listeners and later reported
            // back through ItemActionListener.
            viewHolder.bind(holder.getAdapterPosition(), currentFolder);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        TextView countView;
        View rowView;
        ImageView optionsView;
        // Outer adapter, reached from the row listeners.
        final FolderListAdapter adapter = FolderListAdapter.this;

        public FolderViewHolder(View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.no_of_videos);
            rowView = itemView.findViewById(R.id.folder_item_row);
            optionsView = itemView.findViewById(R.id.folder_options);
        }

        public void bind(int position, VideoFolder folder)
        {
            nameView.setText(folder.getName());

            // With label "video", a count of 1 shows "1 video" and a count of 3 shows "3 videos".
            String unit  = " "+unitLabel;
            if(folder.getVideoCount()>1)
                unit +="s";
            countView.setText(folder.getVideoCount()+unit);
            // The tint is set on every bind because a recycled row may still carry a previous
            // folder's color.
            rowView.setBackgroundColor(folder.isMarked() ? Color.LTGRAY : Color.WHITE);

            // Each bind creates new listeners that capture this row's position and folder,
            // replacing those left from whatever the view showed before.
            rowView.setOnClickListener(new FolderItemClickListener(this, position));
            rowView.setOnLongClickListener(new FolderItemLongClickListener(this, position, folder));
            optionsView.setOnClickListener(new FolderOptionsClickListener(this, position));
        }
    }

    public void clearSelection()
    {
        for(int i=0; i<folders.size(); ++i)
        {
            if(folders.get(i) instanceof VideoFolder)
            {
                if (folders.get(i).isMarked())
                    folders.get(i).setMarked(false);
            }
        }
        // Redraws all rows so the cleared folders lose their gray tint.
        selectionMode = false;
        notifyDataSetChanged();
    }

    public ArrayList<VideoFolder> getSelectedFolders()
    {
        // Returns marked folders in list order, or an empty list when none are marked.
        ArrayList<VideoFolder> items = new ArrayList<>();

        for(int i=0; i<folders.size(); ++i)
        {
            if (folders.get(i) instanceof VideoFolder)
            {
                if (folders.get(i).isMarked())
                    items.add(folders.get(i));
            }
        }

        return items;
    }
}
