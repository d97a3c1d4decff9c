/*
 * Handles a tap on a video row. While the adapter's selectionActive flag is set it fires the row's
 * long press instead; otherwise it passes the bound position to the adapter's callback as an item
 * click.
 */
package com.cylania.video.player1.activities.adapter;

import android.view.View;

class VideoItemClickListener implements View.OnClickListener
{
        final VideoListAdapter.VideoViewHolder viewHolder;
        final int position;

        VideoItemClickListener(VideoListAdapter.VideoViewHolder viewHolder, int position)
        {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            if (viewHolder.adapter.selectionActive)
                viewHolder.itemRow.performLongClick();
            else
                viewHolder.adapter.callback.onItemClick(position, view);
        }
}
