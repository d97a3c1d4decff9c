package com.cylania.video.player1.activities

import android.content.DialogInterface
import android.widget.Toast
import com.cylania.video.player1.model.VideoItem

// Delete selected videos
internal class SelectedVideosDeleteListener(
    private val context: VideoListActivity,
    private val selectedVideos: ArrayList<VideoItem>
) : DialogInterface.OnClickListener {

    /**
     * The context here is VideoListActivity, which owns folderItems and deleteFromResolver.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        for (index in 0 until selectedVideos.size) {
            // Each item's deleted flag is set to whether its MediaStore row was
            // removed.
            selectedVideos[index].isDeleted = context.deleteFromResolver(selectedVideos[index])
        }

        // Remove the deleted items from the lists, last first so indexes stay valid
        for (position in context.videoList.size - 1 downTo 0) {

            if (context.videoList[position] is VideoItem) {
                if ((context.videoList[position] as VideoItem).isDeleted) {
                    // This relies on listIndex holding the item's index in folderItems.
                    context.folderItems.removeAt((context.videoList[position] as VideoItem).listIndex)
                    context.videoList.removeAt(position)
                }
            }
        }
        // Throws unless an action mode is active, so this dialog must only open during selection.
        context.actionMode!!.finish() // Action picked, so close the CAB
        // A full refresh, since any number of positions may have been removed.
        context.adapter!!.notifyDataSetChanged() // Notify the adapter

        Toast.makeText(context, "Deleted selected videos ", Toast.LENGTH_SHORT).show()

        dialog.dismiss()
    }
}
