package com.cylania.video.player1.activities

import android.content.DialogInterface
import android.widget.Toast
import com.cylania.video.player1.model.VideoItem

// Delete selected videos
internal class SelectedVideosDeleteListener(
    private val context: VideoListActivity,
    private val itemsList1: ArrayList<VideoItem>
) : DialogInterface.OnClickListener {

    /**
     * The context here is VideoListActivity, which owns folderItems and deleteFromMediaStore.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val countSingleItemsList= itemsList1.size
        for (singleItem in 0 until countSingleItemsList) {
            // Each item's selected flag is overwritten with whether its MediaStore row was
            // removed.
            itemsList1[singleItem].isSelected = context.deleteFromResolver(itemsList1[singleItem])
        }

        // Remove the deleted items from the lists, last first so indexes stay valid
        val countVideoList = context.videoList.size
        for (videoList in countVideoList - 1 downTo 0) {

            if (context.videoList[videoList] is VideoItem) {
                if ((context.videoList[videoList] as VideoItem).isSelected) {
                    // This relies on height holding the item's index in folderItems.
                    context.folderItems.removeAt((context.videoList[videoList] as VideoItem).height)
                    context.videoList.removeAt(videoList)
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
