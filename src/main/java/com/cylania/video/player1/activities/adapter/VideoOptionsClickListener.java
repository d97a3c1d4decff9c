/*
 * Forwards a tap on a video row's options control to the adapter's callback as a menu click,
 * carrying the position captured when this listener was created.
 */
package com.cylania.video.player1.activities.adapter;

import android.view.View;

class VideoOptionsClickListener implements View.OnClickListener
{
        final VideoListAdapter.VideoViewHolder viewHolder;
        final int position;

        VideoOptionsClickListener(VideoListAdapter.VideoViewHolder viewHolder, int position)
        {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            viewHolder.adapter.callback.onMenuClick(position, view);
        }
}
