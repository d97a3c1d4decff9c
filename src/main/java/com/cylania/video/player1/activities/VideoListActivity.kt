/*
 * Shows the videos of one folder, passed in the launching intent, as a list and lets the user
 * play, rename, delete, share and inspect them, either one at a time from a row's popup menu or
 * several at once in selection mode. onCreate reads the items into folderItems, copies them into
 * videoList for the adapter and builds the toolbar and list; an empty list closes the screen. The
 * adapter reports row taps, long presses and menu taps through ItemActionListener, which open the
 * player, enter selection mode or show the popup. In selection mode the toolbar is swapped for a
 * bottom bar whose buttons act on the adapter's selected videos. Renames and deletions update the
 * MediaStore, the lists and the adapter.
 */
package com.cylania.video.player1.activities

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylania.video.player1.MyApplication
import com.cylania.video.player1.R
import com.cylania.video.player1.model.VideoDetails
import com.cylania.video.player1.model.VideoItem
import com.cylania.video.player1.activities.adapter.VideoListAdapter
import com.cylania.video.player1.ads.AdManager
import com.cylania.video.player1.dialogs.FilePropertiesDialog
import com.cylania.video.player1.utils.MediaUtils
import com.cylania.video.player1.view_controllers.ItemActionListener
import java.io.File

class VideoListActivity : AppCompatActivity(), ItemActionListener {
    /**
     * Non-null only while selection mode runs: enterSelectionMode sets it and onDestroyActionMode
     * clears it, and SelectedVideosDeleteListener dereferences it.
     */
    var actionMode: ActionMode? = null
    private val actionModeCallback = SelectionActionCallback(this)
    /**
     * Stays null when the folder list is empty, so every adapter!! call assumes setupRecyclerView
     * has built it.
     */
    var adapter: VideoListAdapter? = null
        private set
    private var folderName = ""
    /**
     * The list handed to the player. A rename writes the same index here and in videoList, so a
     * row position also indexes this list.
     */
    var folderItems = ArrayList<VideoItem>()
        private set
    private lateinit var adManager: AdManager

    /**
     * Typed as Any, so each entry is cast back to VideoItem where it is read.
     */
    var videoList = ArrayList<Any>()
        private set

    /**
     * The body is empty because a dialog button click already closes the dialog, so Cancel only
     * dismisses it.
     */
    internal object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    internal object CancelMultiDeleteListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    /**
     * Deletes each selected video on its own. A failure on one item does not stop the loop over
     * the rest.
     */
    internal class SelectedVideosDeleteListener(private val activity: VideoListActivity,
                                                private val selectedVideos: List<VideoItem>) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            var deletedCount = 0
            for (videoItem in selectedVideos) {
                try {
                    if (activity.deleteFromResolver(videoItem)) {
                        activity.folderItems.remove(videoItem)
                        // Removes by the listIndex the item carries rather than by a position
                        // captured when the dialog was built.
                        activity.adapter!!.removeItem(videoItem.listIndex)
                        deletedCount++
                    }
                } catch (e: Exception) {
                    Toast.makeText(activity, "Can't delete video " + videoItem.displayName, Toast.LENGTH_SHORT).show()
                }

            }
            // Finishing the mode runs onDestroyActionMode, which clears the marks and restores the
            // toolbar. If nothing was removed, the mode and its selection stay open. The !!
            // assumes this dialog was opened from selection mode.
            if (deletedCount > 0)
                activity.actionMode!!.finish()

        }
    }

    /**
     * Selection mode of the list. Ending it clears the marks and brings the toolbar back in place
     * of the bottom selection bar.
     */
    internal class SelectionActionCallback(private val activity: VideoListActivity) : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode) {
            activity.clearSelection()
            activity.actionMode = null
            activity.findViewById<View>(R.id.my_toolbar).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.bottom_selection_actions).visibility = View.GONE
        }
    }

    /**
     * position is the row index captured when the popup opened. It is passed on to
     * DeleteClickListener, which removes that row from the adapter on success.
     */
    private fun buildDeleteDialog(videoItem: VideoItem, position: Int): AlertDialog {
        return AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete following video?\n ${videoItem.displayName}")
                .setPositiveButton("Delete", DeleteClickListener(this,videoItem,position))
                .setNegativeButton("cancel",CancelClickListener)
                .create()
    }

    internal class  DeleteClickListener(private val activity: VideoListActivity, private val videoItem: VideoItem,val position:Int) : DialogInterface.OnClickListener {

        /**
         * The same toast is shown whether the resolver removed zero rows or threw an exception.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            try {
                if (activity.deleteFromResolver(videoItem)){
                    activity.folderItems.remove(videoItem)
                    activity.adapter!!.removeItem(position)
                }else{
                    Toast.makeText(activity, "Can't delete video " + videoItem.displayName, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, "Can't delete video " + videoItem.displayName, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showPopupMenu(view: View, position: Int) {
        val popup = MediaUtils().createPopupMenu(this, view)
        val item = videoList[position] as VideoItem
        // popupPosition is the row of MediaUtils.createPopupMenu: 0 properties, 1 rename, 2 delete.
        popup.setOnItemClickListener { _, _, popupPosition, _ ->
            when (popupPosition) {
                 2 -> {
                    // When the permission is missing, a request is sent and no dialog is shown.
                    // onRequestPermissionsResult only calls super, so after granting, the user
                    // must choose Delete again.
                    if (checkStoragePermission()) {
                        buildDeleteDialog(item, position).show()
                    }
                    popup.dismiss()
                }
                1 -> {
                    showRenameDialog(item, position)
                    popup.dismiss()
                }

                // Row 3 shares one file. FileProvider turns the path into a content URI under the
                // app's provider authority, and the read grant flag lets the chosen app open it.
                3 -> {
                    popup.dismiss()
                    val intentShareFile = Intent(Intent.ACTION_SEND)
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intentShareFile.type = "video/*"
                    val uri = FileProvider.getUriForFile(this, "com.cylania.video.player1.provider", File(item.path))
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(Intent.createChooser(intentShareFile, "Share File"))
                }

                 0 -> {
                    showInfo(item)
                    popup.dismiss()
                }
            }
        }

        popup.show()
    }

    /**
     * Prefills the dialog with the base name. On confirm, it renames the file in its own directory
     * and swaps the row's item for one read from the new path.
     */
    private fun showRenameDialog(videoItem: VideoItem, position: Int) {
        val editText = EditText(this)
        val videoName = videoItem.displayName
        // The base name is everything before the last dot, e.g. "clip.v1.mp4" gives "clip.v1",
        // leaving ".mp4" as the extension; a name without a dot is all base name.
        val dotIndex = videoName.lastIndexOf('.')
        val baseName = if (dotIndex < 0) videoName else videoName.substring(0, dotIndex)
        val alertDialog = MediaUtils().createRenameDialog(this, baseName, editText)
        // Places the cursor after the prefilled base name.
        editText.setSelection(editText.text.length)
        alertDialog.show()
        // getButton returns null until the dialog is shown, so the listener is attached after
        // show(). Replacing the default listener keeps the dialog open when the rename fails,
        // because it is dismissed only on success.
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            // The typed text, trimmed of spaces and control characters, gets the old extension
            // back. For example, " holiday " for "clip.v1.mp4" gives "holiday.mp4".
            val newName = editText.text.toString().trim { it <= ' ' } + videoItem.displayName.substring(baseName.length)
            val oldFile = File(videoItem.path)
            val oldPath = videoItem.path
            // Keeps everything up to and including the last '/', so the file stays in its
            // directory.
            val newFile = File(oldPath.substring(0, oldPath.lastIndexOf('/') + 1) + newName)
            if (oldFile.renameTo(newFile)) {
                // Drops the MediaStore row of the old path; the scan then registers the new path.
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.VideoColumns.DATA + "=?", arrayOf(videoItem.path))
                MediaUtils.scanMedia(applicationContext, newFile.absolutePath)
                // The new item keeps the row's index and replaces the old one in the player's list too.
                videoList[position] = MediaUtils().getDetails(newFile.absolutePath)!!.also { it.listIndex = position; folderItems[position] = it }
                adapter!!.notifyDataSetChanged()
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Returns true when at least one MediaStore video row whose DATA column equals this exact path
     * was removed.
     */
    fun deleteFromResolver(videoItem: VideoItem): Boolean {
        val rowsDeleted = contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", arrayOf(videoItem.path))
        return rowsDeleted > 0
    }


    /**
     * Takes a View so its signature fits an android:onClick handler; the other on...Clicked
     * methods taking a View follow the same pattern.
     */
    fun _onBackPressed(view: View) {
        onBackPressed()
    }

    private fun setupRecyclerView() {
        // Closes with RESULT_OK before any adapter is created, which leaves adapter null.
        if (videoList.size <= 0) {
            setResult(RESULT_OK)
            onBackPressed()
        } else {
            // The activity is passed as the ItemActionListener that receives the row callbacks.
            adapter = VideoListAdapter(this, videoList, this)
            val layoutManager = LinearLayoutManager(applicationContext)
            val recyclerView = findViewById<RecyclerView>(R.id.recylerViewVideos)
            recyclerView.layoutManager = layoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
        }
    }

    override fun onItemClick(position: Int, v: View) {
        val intent = Intent(this, VideoViewActivity::class.java)
        // The player gets its list through this static field rather than the intent. The position
        // indexes into folderItems, which lines up with videoList.
        MyApplication.videoItems = folderItems
        intent.putExtra("ITEM_POSITION", position)
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100)
    }

    /**
     * The position is unused here; only selection mode is entered.
     */
    override fun onItemLongClick(position: Int, view: View) {
        enterSelectionMode()
    }

    override fun onMenuClick(position: Int, view: View) {
        showPopupMenu(view, position)
    }

    fun showInfo(videoItem: VideoItem) {
        val videoDetails = VideoDetails()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoItem.path)
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            // A missing or unreadable file, or one without both values, leaves the resolution unset.
            if (height != null && width != null) videoDetails.resolution = "$width x $height"
        } catch (e: RuntimeException) {
        } finally {
            retriever.release()
        }
        videoDetails.title = videoItem.displayName
        videoDetails.path = videoItem.path
        videoDetails.duration = MediaUtils.formatDuration(videoItem.duration)
        videoDetails.size = MediaUtils.formatSize(videoItem.size)
        FilePropertiesDialog(this, videoDetails)
    }

    fun confirmDeleteSelected() {
        val selectedVideos = adapter!!.selectedVideos
        if (selectedVideos.size > 0) {
            AlertDialog.Builder(this)
                    .setTitle("Delete")
                    .setMessage("Do you want to delete selected videos?")
                    .setPositiveButton("Delete", VideoListActivity.SelectedVideosDeleteListener(this, selectedVideos))
                    .setNegativeButton("cancel", VideoListActivity.CancelMultiDeleteListener)
                    .create().show()
        }
    }

    fun clearSelection() {
        adapter!!.clearSelection()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the player (request 100) sends the task to the background. Any other
        // result, cancel included, shows an interstitial through AdManager's static call.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            moveTaskToBack(true)
        } else {
            AdManager.showInterstitial()
        }
    }

    override fun onBackPressed() {
        // Calls finish before the default back handling, which would also finish the activity.
        finish()
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        setupToolbar()
        adManager = AdManager(this, true)
        val bundle = intent.extras
        // Requires the launching intent to carry a FOLDER_ITEMS parcelable list; without it, the
        // !! throws.
        folderItems = bundle!!.getParcelableArrayList("FOLDER_ITEMS")!!
        // Working copy shown by the adapter; folderItems is what the player receives
        videoList = folderItems.clone() as ArrayList<Any>
        // An empty list leaves the title empty, and setupRecyclerView closes the screen.
        folderName = (videoList.firstOrNull() as VideoItem?)?.folderName ?: ""
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        toolbar.title = folderName
        setupRecyclerView()
    }

    fun onDeleteClicked(view: View) {
        confirmDeleteSelected()
    }

    fun onEditClicked(view: View) {
        val selectedVideos = adapter!!.selectedVideos
        if (selectedVideos.size > 0) {
            if (selectedVideos.size == 1) {
                // The item's listIndex serves as the row position, so the rename replaces that
                // index in both lists.
                showRenameDialog(selectedVideos[0], selectedVideos[0].listIndex)

            } else {
                Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun onInfoClicked(view: View) {
        val selectedVideos = adapter!!.selectedVideos
        if (selectedVideos.size > 0) {
            if (selectedVideos.size == 1) {
                showInfo(selectedVideos[0])
            } else {
                Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        // Sets the title again each time the screen returns to the foreground.
        toolbar.title = folderName
    }

    fun onShareClicked(view: View) {
        shareSelected()
    }

    fun checkStoragePermission(): Boolean {
        var permissionGranted = true
        // Below API 23 the permission is granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                permissionGranted = false
            }
        }
        return permissionGranted
    }

    fun shareSelected() {
        val selectedVideos = adapter!!.selectedVideos
        if (selectedVideos.size > 0) {
            val intent = Intent()
            // Starts the send intent directly, with no chooser unlike the single-file share, and
            // gives read access to every URI in the list.
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "video/*"
            val uris = ArrayList<Uri>()
            for (item in selectedVideos) {
                val path = item.path
                val uri = FileProvider.getUriForFile(this, "com.cylania.video.player1.provider", File(path))
                uris.add(uri)
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            startActivity(intent)
        }
    }

    fun enterSelectionMode() {
        // The null check makes repeated long presses do nothing while the mode is already open.
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback)
            val toolbar = findViewById<ViewGroup>(R.id.my_toolbar)
            toolbar.visibility = View.GONE
            val bottomActionLayout = findViewById<View>(R.id.bottom_selection_actions)
            bottomActionLayout.visibility = View.VISIBLE
        }
    }

    fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar must run first so that supportActionBar is non-null and shows the up
        // arrow, which onOptionsItemSelected treats as back.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
    }

}
