/*
 * Forwards a tap on a folder row's options icon to the adapter's listener as a menu click, with
 * the position captured when the row was bound.
 */
package com.cylania.video.player1.activities.adapter;

import android.view.View;

class FolderOptionsClickListener implements View.OnClickListener
{
        final FolderListAdapter.FolderViewHolder viewHolder;
        final int position;

        FolderOptionsClickListener(FolderListAdapter.FolderViewHolder viewHolder, int position)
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
