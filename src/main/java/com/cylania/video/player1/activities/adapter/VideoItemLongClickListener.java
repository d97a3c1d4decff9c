/*
 * On a long press of a video row, reports the press to the adapter's callback, flips the item's
 * marked flag, and tints the row light gray when marked or white when not. It then sets the
 * adapter's selectionActive flag. Returning true consumes the press, so no click follows it.
 */
package com.cylania.video.player1.activities.adapter;

import android.graphics.Color;
import android.view.View;

import com.cylania.video.player1.model.VideoItem;

class VideoItemLongClickListener implements View.OnLongClickListener
{
        final VideoListAdapter.VideoViewHolder viewHolder;
        final int position;
        final VideoItem item;

        VideoItemLongClickListener(VideoListAdapter.VideoViewHolder viewHolder, int position, VideoItem item)
        {
            this.viewHolder = viewHolder;
            this.position = position;
            this.item = item;
        }

        @Override
        public boolean onLongClick(View view)
        {
            viewHolder.adapter.callback.onItemLongClick(position, view);
            item.setMarked(!item.isMarked());
            viewHolder.itemRow.setBackgroundColor(item.isMarked() ? Color.LTGRAY: Color.WHITE);
            viewHolder.adapter.selectionActive = true;

            return true;
        }
}
