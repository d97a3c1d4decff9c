package com.cylania.video.player1.activities

import android.Manifest
import android.app.Activity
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
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylania.video.player1.R
import com.cylania.video.player1.model.VideoDetails
import com.cylania.video.player1.model.VideoItem
import com.cylania.video.player1.activities.adapter.MusicListAdapter
import com.cylania.video.player1.ads.AdManager
import com.cylania.video.player1.dialogs.FilePropertiesDialog
import com.cylania.video.player1.utils.MediaUtils
import com.cylania.video.player1.view_controllers.ItemActionListener
import java.io.File

/**
 * Shows the folder's items from the intent; a long-click starts a selection mode whose bottom-bar
 * buttons act on the adapter's selected items.
 */
class NewMusicListActivity: AppCompatActivity(), ItemActionListener{

    /**
     * Shallow copy of mediaFiles. Removing from one list leaves the other intact, but both hold
     * the same item objects.
     */
    var videoList: ArrayList<Any> = ArrayList() // Items shown in the list
        private set
    var mediaFiles: ArrayList<VideoItem> = ArrayList() // Files passed in by the intent
        private set
    private var folderName: String = ""
    private lateinit var adManager: AdManager

    var adapter: MusicListAdapter? = null // binds the items to the recycler view
        private set

    var actionMode: ActionMode? =null
    /**
     * The callback keeps a reference to this activity for as long as the field lives.
     */
    private val actionModeCallback = SelectionActionModeCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set content view by layout ID (layout file)
        setContentView(R.layout.activity_video_list)

        // Set toolbar as Top bar
        setupToolbar()

        adManager = AdManager(this,true)

        val extras = intent.extras
        // Requires the launching intent to carry extras with "FOLDER_ITEMS"; otherwise the !! or
        // the cast below throws.
        val mediaFiles =
                extras!!.getParcelableArrayList<VideoItem>("FOLDER_ITEMS")

        this.mediaFiles = mediaFiles as ArrayList<VideoItem>
        videoList = mediaFiles.clone() as ArrayList<Any>

        // The toolbar title comes from the first item's folder name; an empty list leaves it
        // empty, and setupList closes the screen.
        folderName =
                (videoList.firstOrNull() as VideoItem?)?.folderName ?: ""
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        toolbar.title = folderName

        setupList()// setup recycler view
    }

    /**
     * The public (View) signature lets a layout's android:onClick call these handlers.
     */
    fun onEditClicked (view: View) {
        val selectedItems = adapter!!.selectedSongs
        // An empty selection does nothing; two or more selected items only show a toast.
        if (selectedItems.size > 0) {
            if (selectedItems.size == 1) {
               showRenameDialog(selectedItems[0], selectedItems[0].listIndex) }
            else {
                Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    fun onInfoClicked (view: View) {
        val selectedItems = adapter!!.selectedSongs
        if (selectedItems.size > 0) {
            if (selectedItems.size == 1) {
                showVideoInfo(selectedItems[0])
            } else {
                Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    fun onShareClicked (view: View) {
        shareSelected()
    }

    fun onDeleteClicked (view: View) {
        showDeleteSelectedDialog()
    }


    override fun onResume() {
        super.onResume()
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        // The title is set again on every resume.
        toolbar.title = folderName
    }

    // Ask for confirmation and delete all selected audios
    fun showDeleteSelectedDialog() {
        val selectedSongs = adapter!!.selectedSongs
        if (selectedSongs.size > 0) {
            // No dialog is shown when nothing is selected.
            AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete selected audios?")
                .setPositiveButton("Delete", DeleteAudiosListener(this, selectedSongs))
                .setNegativeButton("cancel", DismissDialogListener)
                .create()
                .show()
        }
    }

    private fun createDeleteDialog(videoFile: VideoItem, position: Int): AlertDialog {
        return AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Do you want to delete following video?\n " + videoFile.displayName)
            .setPositiveButton("Delete", DeleteConfirmListener(this, videoFile, position))
            .setNegativeButton("cancel", CancelDialogListener)
            .create()
    }

    /**
     * Returns false when the permission is missing and a request has just been started; the answer
     * arrives later in onRequestPermissionsResult with request code 1.
     */
    fun checkStoragePermission(): Boolean {// Runtime permission check

        // only for marshmallow and newer versions
        var permissionGranted = true

        // Below Marshmallow, permissions are granted at install time, so permissionGranted stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=
                PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                    this@NewMusicListActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
                permissionGranted = false
            }
        }
        return permissionGranted
    }

    private fun showPopupMenu(anchor: View, position: Int) {
          val popup: ListPopupWindow = MediaUtils().createPopupMenu(this, anchor)
          val selectedVideo = videoList[position] as VideoItem

          // Handle the option picked in the popup menu
          popup.setOnItemClickListener(PopupItemClickListener(this, selectedVideo, position, popup))
          popup.show()
      }

    private fun showRenameDialog(videoFile: VideoItem, position: Int) {
        val nameField = EditText(this)
        // Keeps the text before the first dot, e.g. "song.v2.mp3" gives "song"; a name without a
        // dot is kept whole.
        val oldName: String = videoFile.displayName.substringBefore('.')
        val renameDialog = MediaUtils().createRenameDialog(this, oldName, nameField)
        nameField.setSelection(nameField.text.length) // Set cursor to end of EditText
        // show() must come first, because getButton returns null until the dialog is shown.
        renameDialog.show()
        // Overriding Button click programmatically for validation and then dismiss the dialog
        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            RenameAudioListener(this, nameField, videoFile, oldName, position, renameDialog)
        )
    }


    private fun deleteFromMediaStore(videoFile: VideoItem): Boolean {
        // True only if at least one MediaStore row matched the file path.
        return contentResolver.delete(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.DATA + "=?", arrayOf(videoFile.path)
        ) > 0
    }

    fun showVideoInfo(videoFile: VideoItem) {
        val info = VideoDetails()
        val metadata = MediaMetadataRetriever()
        try {
            // setDataSource throws IllegalArgumentException for a path it cannot open, and the
            // resolution is then left unset.
            metadata.setDataSource(videoFile.path)
            val frameHeight = metadata.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )
            val frameWidth = metadata.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )

            // Width comes first, e.g. width "1920" and height "1080" give "1920 x 1080"; a song
            // has neither.
            if (frameWidth != null && frameHeight != null)
                info.resolution = frameWidth + " x " + frameHeight
        } catch (e: RuntimeException) {
        } finally {
            // The retriever is released whether or not the file could be read; later steps only
            // use the VideoItem.
            metadata.release()
        }

        info.title = videoFile.displayName
        info.path = videoFile.path
        info.duration = MediaUtils.formatDuration(videoFile.duration)
        info.size = MediaUtils.formatSize(videoFile.size)

        FilePropertiesDialog(this, info)
    }

    fun shareSelected() {
        val selectedSongs = adapter!!.selectedSongs
        // Multiple file sharing

        if (selectedSongs.size > 0) {

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
            // Lets the receiving app open the content URIs without storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "audio/*"

            val files = ArrayList<Uri>()

            for (song in selectedSongs) {
                val filePath = song.path
                // The authority must match a provider declared in the manifest; getUriForFile
                // throws IllegalArgumentException for files outside its configured paths.
                files.add(
                    FileProvider.getUriForFile(
                        this,
                        "com.cylania.video.player1.provider",
                        File(filePath)
                    )
                )
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)
            startActivity(shareIntent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 100 is the player started from onItemClick. RESULT_OK sends the whole task to the
        // background; any other result shows an interstitial.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            moveTaskToBack(true)
        } else {
            AdManager.showInterstitial()
        }
    }

    // Handling clicks on the list items
    override fun onItemClick(position: Int, view: View) {

       val intent = Intent(this, MusicPlayerActivity::class.java)
       intent.putExtra("ITEM_POSITION", position)
       // The player gets the same key this activity reads, and ITEM_POSITION indexes videoList.
       intent.putExtra("FOLDER_ITEMS", videoList)

            startActivityForResult(intent, 100)

    }

    override fun onItemLongClick(position: Int, view: View) {
        startSelectionMode()
    }

    override fun onMenuClick(position: Int, view: View) {
        showPopupMenu(view, position)
    }

    fun startSelectionMode() {

           // The guard stops repeated long-clicks from starting a second action mode.
           if (actionMode == null) {
               actionMode = startActionMode(actionModeCallback) // Start Action Mode
               val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
               toolbar.visibility = View.GONE
               val bottomLayout = findViewById<View>(R.id.bottom_selection_actions)
               bottomLayout.visibility = View.VISIBLE
           }
       }

    fun clearSelection() {
         adapter!!.clearSelection()
     }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }


    // Setups List of videos and other data binding
    private fun setupList() {
        if (videoList.size > 0) {
            adapter = MusicListAdapter(this, videoList, this)

            val layoutManager = LinearLayoutManager(applicationContext)

            val recyclerView = findViewById<RecyclerView>(R.id.recylerViewVideos)
            recyclerView.layoutManager = layoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter

        } else {
            // With nothing to show, the activity reports RESULT_OK to its caller and closes
            // itself.
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }
    }


    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        // After setSupportActionBar, supportActionBar is non-null, so the !! holds.
        supportActionBar!!.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
        }
    }


    override fun onOptionsItemSelected( item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow behaves exactly like Back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Handling permission Request response
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun _onBackPressed(view: View) {
        this.onBackPressed()
    }

    /**
     * Selection mode of the list. Ending it clears the marks and brings the toolbar back in place
     * of the bottom selection bar.
     */
    internal class SelectionActionModeCallback(private val activity: NewMusicListActivity) : ActionMode.Callback {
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
     * No-op listeners: tapping an AlertDialog button dismisses the dialog on its own.
     */
    internal object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    internal object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * Deletes every selected song; a song leaves the lists only when its MediaStore row went. The
     * heights are renumbered, as rename and tap read them as list positions. Selection mode ends
     * when at least one was deleted.
     */
    internal class DeleteAudiosListener(private val activity: NewMusicListActivity,
                                        private val selectedSongs: List<VideoItem>) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            var deletedCount = 0
            for (song in selectedSongs) {
                if (activity.deleteFromMediaStore(song)) {
                    activity.mediaFiles.remove(song)
                    activity.videoList.remove(song)
                    deletedCount++
                } else {
                    Toast.makeText(activity, "Can't delete audio " + song.displayName, Toast.LENGTH_SHORT).show()
                }
            }
            activity.videoList.forEachIndexed { i, item -> (item as VideoItem).listIndex = i }
            activity.adapter!!.notifyDataSetChanged()
            if (deletedCount > 0)
                activity.actionMode!!.finish()
        }
    }

    /**
     * Deletes one song, the row at position, when the MediaStore reports its row removed. The rows
     * after it are renumbered and bound again, so their menus and taps reach their own song.
     */
    internal class DeleteConfirmListener(private val activity: NewMusicListActivity, private val song: VideoItem,
                                         private val position: Int) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            if (activity.deleteFromMediaStore(song)) {
                activity.mediaFiles.remove(song)
                activity.videoList.removeAt(position)
                activity.videoList.forEachIndexed { i, item -> (item as VideoItem).listIndex = i }
                activity.adapter!!.notifyDataSetChanged()
                Toast.makeText(activity, "Deleted: " + song.displayName, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "Can't delete audio " + song.displayName, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The rename dialog's confirm button: the dialog closes on a rename or an unchanged name, and
     * stays open with the field's error otherwise.
     */
    internal class RenameAudioListener(private val activity: NewMusicListActivity, private val nameField: EditText,
                                       private val song: VideoItem, private val oldName: String, private val position: Int,
                                       private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            val newName = nameField.text.toString().trim()
            val from = File(song.folderPath, song.displayName)
            val to = File(song.folderPath, newName + song.displayName.substring(oldName.length))
            when {
                newName.isEmpty() -> nameField.error = "Invalid input"
                newName == oldName -> dialog.dismiss()
                to.exists() -> nameField.error = "File name already exists"
                from.renameTo(to) -> {
                    val item = activity.videoList[position] as VideoItem
                    item.displayName = to.name
                    item.path = to.path
                    MediaUtils.scanMedia(activity, from.path)
                    MediaUtils.scanMedia(activity, to.path)
                    activity.adapter!!.notifyItemChanged(position)
                    Toast.makeText(activity, "Renamed file to: $newName", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                else -> nameField.error = "Invalid format"
            }
        }
    }

    /**
     * The row menu built by MediaUtils.createPopupMenu: 0 properties, 1 rename, 2 delete; rename
     * and delete ask for storage permission first.
     */
    internal class PopupItemClickListener(private val activity: NewMusicListActivity, private val song: VideoItem,
                                          private val position: Int, private val popup: ListPopupWindow) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
            when (index) {
                0 -> activity.showVideoInfo(song)
                1 -> if (activity.checkStoragePermission()) activity.showRenameDialog(song, position)
                2 -> if (activity.checkStoragePermission()) activity.createDeleteDialog(song, position).show()
            }
            popup.dismiss()
        }
    }

}
