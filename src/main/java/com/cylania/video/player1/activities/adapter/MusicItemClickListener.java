/*
 * Handles a tap on a song row. In selection mode it fires the row's long press, which toggles the
 * song's mark; otherwise it reports an item click with the bound position to the adapter's
 * listener.
 */
package com.cylania.video.player1.activities.adapter;

import android.view.View;

class MusicItemClickListener implements View.OnClickListener
{
        final MusicListAdapter.MusicViewHolder viewHolder;
        final int position;

        MusicItemClickListener(MusicListAdapter.MusicViewHolder viewHolder, int position)
        {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            if (viewHolder.adapter.selectionMode)
                viewHolder.rowView.performLongClick();
            else
                viewHolder.adapter.listener.onItemClick(position, view);
        }
}
