package com.cylania.video.player1.activities.adapter;

import android.view.View;

import com.cylania.video.player1.model.VideoItem;

/**
 * Row tap in the music list.
 */
class MusicItemClickListener implements View.OnClickListener
{
        final MusicListAdapter.MusicViewHolder viewHolder;
        final VideoItem item;

        MusicItemClickListener(MusicListAdapter.MusicViewHolder viewHolder, VideoItem item)
        {
            this.viewHolder = viewHolder;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            // In selection mode a tap toggles the mark just as a long press does.
            if (viewHolder.adapter.selectionMode)
                viewHolder.rowView.performLongClick();
            else
                viewHolder.adapter.listener.onItemClick(item.getHeight(), view);
        }
}
