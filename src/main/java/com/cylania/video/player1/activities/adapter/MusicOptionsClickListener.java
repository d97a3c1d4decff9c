/*
 * Forwards a tap on a song row's options control to its adapter's listener, passing the row
 * position and the tapped view.
 */
package com.cylania.video.player1.activities.adapter;

import android.view.View;

/**
 * Opens the options menu for the song row.
 */
class MusicOptionsClickListener implements View.OnClickListener
{
        final MusicListAdapter.MusicViewHolder viewHolder;
        /**
         * Fixed at construction, so a tap reports the position given then.
         */
        final int position;

        MusicOptionsClickListener(MusicListAdapter.MusicViewHolder viewHolder, int position)
        {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            viewHolder.adapter.listener.onMenuClick(position, view);
        }
}
