/*
 * Shows a list that mixes VideoItem rows and NativeAd rows, picking the view type from each
 * element's class. A video row shows a Glide thumbnail, saved playback progress read from
 * PreferenceUtils by file path, and click, long-click and menu listeners built for that position.
 * Selection is the marked flag on each VideoItem, so clearSelection and getSelectedVideos scan the
 * whole list.
 */
package com.cylania.video.player1.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;
import com.cylania.video.player1.ads.PreferenceUtils;
import com.cylania.video.player1.utils.MediaUtils;
import com.cylania.video.player1.view_controllers.ItemActionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_VIDEO = 0, VIEW_TYPE_AD = 1;
    private final int adSpacing = 6;
    /**
     * One ad slot per seven entries: six videos plus the ad.
     */
    private final int adStep = adSpacing + 1;
    public boolean selectionActive = false;
    ArrayList<Object> items;
    ItemActionListener callback;
    private Context context;
    private NativeAdsManager adsManager;
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public VideoListAdapter(Context context, ArrayList<Object> items, ItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.callback = listener;
        // Requested ad count is items.size() / 7 in integer division, e.g. 20 items ask for 2 ads
        // and fewer than 7 ask for none.
        adsManager = new NativeAdsManager(context, "YOUR_PLACEMENT_ID", items.size() / adStep);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any NativeAd element becomes an ad row; every other element is treated as a video.
        if (items.get(position) instanceof NativeAd) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        if (viewType == VIEW_TYPE_AD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new AdViewHolder(v);
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AdViewHolder)) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.bind(position, (VideoItem) items.get(position));
        } else {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            NativeAd currentAd = (NativeAd) items.get(position);
            // The ad view is rendered again on every bind, and the container is cleared first so a
            // recycled holder never shows two ads.
            View adView = NativeAdView.render(context, currentAd, NativeAdView.Type.HEIGHT_300);
            adViewHolder.adContainer.removeAllViews();
            adViewHolder.adContainer.addView(adView);
        }
    }

    /**
     * Unmarks every VideoItem, ends selection mode and rebinds all rows so the grey highlight goes
     * away.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i) instanceof VideoItem))
                if (((VideoItem) items.get(i)).isMarked()) {
                    ((VideoItem) items.get(i)).setMarked(false);
                }
        }
        selectionActive = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the marked items in list order; an empty list means nothing is selected.
     */
    public ArrayList<VideoItem> getSelectedVideos() {
        ArrayList<VideoItem> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i) instanceof VideoItem))
                if (((VideoItem) items.get(i)).isMarked()) {
                    selected.add((VideoItem) items.get(i));
                }
        }
        return selected;
    }

    /**
     * Drops the entry at position. The entries after it move up one, so their stored index
     * (listIndex) is renumbered and every row is bound again with its new position.
     */
    public void removeItem(int position) {
        items.remove(position);
        for (int i = position; i < items.size(); i++) ((VideoItem) items.get(i)).setListIndex(i);
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, percentView, durationView;
        View itemRow;

        SeekBar progressBar;

        View progressLayout;
        ImageView iconView;
        ImageView optionsButton;
        // Outer adapter, reached from the row listeners.
        final VideoListAdapter adapter = VideoListAdapter.this;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            percentView = itemView.findViewById(R.id.progress_percent);
            durationView = itemView.findViewById(R.id.txtduration);
            iconView = itemView.findViewById(R.id.imgIcon);
            progressBar = itemView.findViewById(R.id.progress_seekbar);
            progressBar.setEnabled(false);
            progressLayout = itemView.findViewById(R.id.progress_layout);
            itemRow = itemView.findViewById(R.id.video_item_row);
            optionsButton = itemView.findViewById(R.id.video_options);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconView.setClipToOutline(true);
            }
        }

        /**
         * Binds one video row. position is fixed into new listeners on each bind, so rows have to
         * be rebound after items shift.
         */
        public void bind(final int position, final VideoItem item) {
            // Load a thumbnail from the file when the item has none
            if (item.getThumbnail() == null) {
                DrawableTypeRequest<String> request = Glide.with(iconView.getContext()).load(item.getPath());
                request.centerCrop();
                request.placeholder(R.drawable.ic_video_item_place_holder);
                request.dontAnimate();
                request.error(R.drawable.ic_video_item_place_holder);
                request.into(iconView);
            } else {
                // A recycled row may still show, or be loading, the previous video's image.
                Glide.clear(iconView);
                iconView.setImageBitmap(item.getThumbnail());
            }

            // Marked rows are light grey and all others white; setting both cases resets recycled
            // rows.
            itemRow.setBackgroundColor(item.isMarked() ? Color.LTGRAY : Color.WHITE);
            itemRow.setOnClickListener(new VideoItemClickListener(this, position));

            itemRow.setOnLongClickListener(new VideoItemLongClickListener(this, position, item));

            optionsButton.setOnClickListener(new VideoOptionsClickListener(this, position));
            titleView.setText(item.getDisplayName());
            titleView.setSelected(true);
            progressBar.setMax(item.getDuration());
            // Saved playback position for this file
            int playbackPosition = PreferenceUtils.getPreference(iconView.getContext(), item.getPath());
            if (playbackPosition > 0) {
                // Percent played is position / duration * 100, e.g. 30000 of 120000 gives 25.0 and
                // the text "25%".
                float percent = ((float) playbackPosition / item.getDuration()) * 100;
                percentView.setText(Math.round(percent) + "%");
                progressBar.setProgress(playbackPosition);
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                // Hidden when no position above zero is saved, so a recycled row does not keep the
                // previous video's progress.
                progressLayout.setVisibility(View.GONE);
            }
            durationView.setText(MediaUtils.formatDuration(item.getDuration()));
        }
    }

    /**
     * Holds the container into which onBindViewHolder places the rendered native ad.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fbBannerAdContainer);
        }

    }
}
