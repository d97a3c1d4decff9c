/*
 * On a long press of a song row, tells the adapter's listener, flips the song's marked flag, and
 * tints the row light gray when marked or white when not. It then turns on the adapter's selection
 * mode. Returning true consumes the press, so no normal click follows it.
 */
package com.cylania.video.player1.activities.adapter;

import android.graphics.Color;
import android.view.View;

import com.cylania.video.player1.model.VideoItem;

class MusicItemLongClickListener implements View.OnLongClickListener
{
        final MusicListAdapter.MusicViewHolder viewHolder;
        final int position;
        final VideoItem item;

        MusicItemLongClickListener(MusicListAdapter.MusicViewHolder viewHolder, int position, VideoItem item)
        {
            this.viewHolder = viewHolder;
            this.position = position;
            this.item = item;
        }

        @Override
        public boolean onLongClick(View view)
        {
            viewHolder.adapter.listener.onItemLongClick(position, view);
            item.setMarked(!item.isMarked());
            viewHolder.rowView.setBackgroundColor(item.isMarked() ? Color.LTGRAY : Color.WHITE);
            viewHolder.adapter.selectionMode = true;

            return true;
        }
}
