/*
 * Reports the long press to the adapter's listener before toggling, then tints the row light gray
 * when marked or white when not. Returning true consumes the press, so no click follows it.
 */
package com.cylania.video.player1.activities.adapter;

import android.graphics.Color;
import android.view.View;

import com.cylania.video.player1.model.VideoFolder;

/**
 * Long press marks or unmarks a folder, using its marked flag, and turns on selection mode.
 */
class FolderItemLongClickListener implements View.OnLongClickListener
{
    final FolderListAdapter.FolderViewHolder viewHolder;
    final int position;
    final VideoFolder folder;

    FolderItemLongClickListener(FolderListAdapter.FolderViewHolder viewHolder, int position, VideoFolder folder)
    {
        this.viewHolder = viewHolder;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // The listener is called first, so if it reads this folder it sees the mark from before
        // the toggle.
        viewHolder.adapter.listener.onItemLongClick(position, view);
        folder.setMarked(!folder.isMarked());
        viewHolder.rowView.setBackgroundColor(folder.isMarked() ? Color.LTGRAY: Color.WHITE);
        viewHolder.adapter.selectionMode = true;

        return true;
    }
}
