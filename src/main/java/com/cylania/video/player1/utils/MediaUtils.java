/*
 * Collects media helpers: text formatting for durations in milliseconds and sizes in bytes, a
 * rename dialog, a three-item popup menu for list rows, a media-scanner request and a VideoItem
 * built from a file on disk. The two formatters are static and used by the folder properties
 * dialog, while the dialog, menu and details builders are instance methods. The class keeps no
 * state between calls.
 */
package com.cylania.video.player1.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaUtils {

    /**
     * Takes milliseconds and drops any fraction of a second: 3,725,000 gives 01:02:05 and 65,000
     * gives 01:05, with hours shown only when non-zero.
     */
    public static String formatDuration(int d){
        String dur;

        int h = d/3600000;
        int m = (d%=3600000) / 60000;
        int s = (d%=60000) / 1000;


        if (h>0) {
            dur = String.format("%02d:%02d:%02d", h, m, s);
        } else {
            dur = String.format("%02d:%02d", m, s);
        }

        return dur;
    }

    public static String formatSize(long size) {
        // Zero and negative sizes return a bare 0 with no unit, which also keeps log10 away from
        // input that is not positive.
        if (size <= 0) {
            return "0";
        }

        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double bytes = size;
        // Index of the largest 1024-based unit that fits
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));

        DecimalFormat format = new DecimalFormat("#,##0.#");
        // Example: 1,536,000 bytes gives a log ratio of about 2.06, so index 2 (MB), and 1,536,000
        // / 1,048,576 is about 1.46, formatted with one decimal as 1.5 MB.
        return format.format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public AlertDialog createRenameDialog(Context context, String title, EditText editText){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rename file");

        editText.setText(title);
        builder.setView(editText);

        // Neither button has a listener, so either one only dismisses the dialog; the caller
        // attaches its own handling and reads editText.
        builder.setPositiveButton("Ok", null);

        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    public android.widget.ListPopupWindow createPopupMenu(Context context, View view){
        ListPopupWindow popupWindow = new ListPopupWindow(context);
        List<HashMap<String,String>> menuRows = new ArrayList<>();

        if (menuRows.isEmpty()){
            menuRows.clear();
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("item_title","Properties");
            menuRows.add(row);
            row = new HashMap<String, String>();
            row.put("item_title", "Rename");
            menuRows.add(row);
            row = new HashMap<String, String>();
            row.put("item_title", "Delete");
            menuRows.add(row);
        }

        // Maps each row's item_title value into the item_text view of the menu item layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, menuRows, R.layout.media_menu_item, new String[] { "item_title"}, new int[] {R.id.item_text});

        popupWindow.setAnchorView(view);
        popupWindow.setAdapter(simpleAdapter);

        //add positioning and dimensions
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int dpWidth = 130;
        // Converts 130 dp to pixels and rounds: at density 3.0 this is 390.
        int width = (int) (dpWidth * displayMetrics.density + 0.5f);

        popupWindow.setWidth(width);
        // Must follow setWidth, since getWidth reads that value. The offset lines the popup's
        // right edge up with the anchor's: a 1080-pixel anchor and a 390-pixel popup give 690.
        popupWindow.setHorizontalOffset(view.getWidth() - popupWindow.getWidth());

        return popupWindow;
    }

    /**
     * Asks the media scanner to index the file at path, as the renames elsewhere do.
     */
    public static void scanMedia(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * A VideoItem for the file at path: name, path, folder path and name, size and duration (0
     * when the file reports none).
     */
    public VideoItem getDetails(String path) {
        File file = new File(path);
        VideoItem item = new VideoItem();
        item.setDisplayName(file.getName());
        item.setPath(path);
        item.setFolderPath(file.getParent());
        // The path must have a parent directory, because getParentFile() returns null otherwise.
        item.setFolderName(file.getParentFile().getName());
        item.setSize(file.length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds. If the source can't be opened or the value
            // can't be parsed, the exception is printed and the item is returned without a
            // duration.
            if (duration != null) item.setDuration(Integer.parseInt(duration));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
