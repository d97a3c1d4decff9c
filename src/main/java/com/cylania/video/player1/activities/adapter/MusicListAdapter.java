/*
 * Shows a mixed list of songs and native ads in a RecyclerView, where each entry's runtime type
 * picks its row layout. Song rows show a thumbnail loaded from the file path, the title, artist,
 * duration and an options icon. Their listeners reach back to this adapter's listener and
 * selectionMode flag. Ad rows render the ad into a container view. clearSelection and
 * getSelectedSongs walk the whole list and skip ad entries.
 */
package com.cylania.video.player1.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.ItemActionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>
{
    private Context context;
    private NativeAdsManager adsManager;
    /**
     * Each entry must be a VideoItem or a NativeAd, because anything that is not a NativeAd gets a
     * song row and is cast to VideoItem when bound.
     */
    ArrayList<Object> items;
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private final int musicViewType;
    private final int bannerViewType;
    private final int adOffset;
    private final int adInterval;
    /**
     * Set true by a long press and reset only by clearSelection. While it is true, taps toggle
     * marks instead of opening songs.
     */
    public boolean selectionMode;
    ItemActionListener listener;

    public MusicListAdapter(Context context, ArrayList<Object> list, ItemActionListener listener)
    {
        this.items = list;
        this.context = context;
        this.musicViewType = 0;
        this.bannerViewType = 1;
        this.adOffset = 6;
        this.adInterval = 7;
        this.selectionMode = false;
        this.listener = listener;

        // Requests one ad per adInterval entries using integer division: 20 entries give 20 / 7 =
        // 2, and fewer than 7 give 0.
        adsManager = new NativeAdsManager(this.context, "YOUR_PLACEMENT_ID", list.size()/adInterval);
    }

    @Override
    public int getItemCount()
    {
        if(items == null)
            return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The entry's class, not its position, decides the row type, so ads can sit anywhere in
        // items.
        if((items.get(position) instanceof NativeAd))
            return bannerViewType;

        return musicViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
        // The banner type gets the ad container layout, and every other type gets a song row.
        if(viewType == bannerViewType)
        {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            viewHolder = new BannerViewHolder(adView);

        } else
            viewHolder = new MusicViewHolder(normalView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof MusicViewHolder)
        {
            // The position is passed unchanged to the row listeners, so it indexes items with ad
            // entries counted.
            VideoItem currentItem  = (VideoItem) items.get(position);
            ((MusicViewHolder) holder).bind(position, currentItem);
        }
        else
        {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            NativeAd nativeAd = (NativeAd) items.get(position);
            // The ad view is rendered on each bind, and old children are removed first so a
            // recycled container never holds two ads.
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            viewHolder.adContainer.removeAllViews();
            viewHolder.adContainer.addView(adView);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout adContainer;

        BannerViewHolder(View itemView)
        {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fbBannerAdContainer);
        }
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder
    {
        TextView infoView;
        ImageView iconView;
        View rowView;
        TextView durationView;
        TextView titleView;
        View optionsView;
        // Outer adapter, reached from the row listeners.
        final MusicListAdapter adapter = MusicListAdapter.this;

        public MusicViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            infoView = itemView.findViewById(R.id.txt_music_info);
            durationView = itemView.findViewById(R.id.txtduration);
            iconView = itemView.findViewById(R.id.imgIcon);
            rowView = itemView.findViewById(R.id.music_item_row);
            optionsView = itemView.findViewById(R.id.music_options);
        }

        public void bind(int position, VideoItem item)
        {
            rowView.setOnClickListener(new MusicItemClickListener(this, position));
            // The tint is set on every bind because a recycled row may still show a previous
            // song's mark.
            rowView.setBackgroundColor(item.isMarked() ? Color.LTGRAY : Color.WHITE);
            rowView.setOnLongClickListener(new MusicItemLongClickListener(this, position, item));
            optionsView.setOnClickListener(new MusicOptionsClickListener(this, position));
            // The info line joins title and artist with " | ", giving text such as "Title |
            // Artist".
            infoView.setText(item.getTitle()+ " | " +item.getArtist());

            // Loads the thumbnail from the song's file path, showing the placeholder while it
            // loads and again if loading fails. dontAnimate turns off the fade-in.
            DrawableTypeRequest<String> requestBuilder = Glide.with(iconView.getContext()).load(item.getPath());
            requestBuilder.centerCrop();
            requestBuilder.placeholder(R.drawable.ic_music_item_place_holder);
            requestBuilder.dontAnimate();
            requestBuilder.error(R.drawable.ic_music_item_place_holder);
            requestBuilder.into(iconView);

            titleView.setText(item.getDisplayName());
            // A TextView scrolls as a marquee only while selected, so this lets a long title
            // scroll.
            titleView.setSelected(true);
            durationView.setText(MediaUtils.formatDuration(item.getDuration()));
        }
    }

    /**
     * Unmarks every song, leaves selection mode and redraws. Ad entries are skipped.
     */
    public void clearSelection()
    {
        for(int i=0; i<items.size(); ++i)
        {
            if(items.get(i) instanceof VideoItem)
            {
                if (((VideoItem) items.get(i)).isMarked())
                    ((VideoItem) items.get(i)).setMarked(false);
            }
        }
        selectionMode = false;
        // Redraws all rows so the cleared songs lose their gray tint.
        notifyDataSetChanged();
    }

    public ArrayList<VideoItem> getSelectedSongs()
    {
        // Songs come back in list order and ad entries never appear. The list is empty when no
        // song is marked.
        ArrayList<VideoItem> selected = new ArrayList<>();

        for(int i=0; i<items.size(); ++i)
        {
            if (items.get(i) instanceof VideoItem)
            {
                if (((VideoItem) items.get(i)).isMarked())
                    selected.add((VideoItem) items.get(i));
            }
        }

        return selected;
    }
}
