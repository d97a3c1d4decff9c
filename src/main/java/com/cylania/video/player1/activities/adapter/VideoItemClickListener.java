package com.cylania.video.player1.activities.adapter;

import android.view.View;

import com.cylania.video.player1.model.VideoItem;

/**
 * Row tap in the video list.
 */
class VideoItemClickListener implements View.OnClickListener
{
        final VideoListAdapter.VideoViewHolder viewHolder;
        final VideoItem item;

        VideoItemClickListener(VideoListAdapter.VideoViewHolder viewHolder, VideoItem item)
        {
            this.viewHolder = viewHolder;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            // In selection mode a tap toggles the mark just as a long press does.
            if (viewHolder.adapter.selectionActive)
                viewHolder.itemRow.performLongClick();
            else
                viewHolder.adapter.callback.onItemClick(item.getHeight(), view);
        }
}
