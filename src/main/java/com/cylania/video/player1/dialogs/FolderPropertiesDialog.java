/*
 * Shows a video folder's name, parent path, total duration, size and video count in a dialog that
 * opens on construction. The folder is stored before show(), which runs onCreate to inflate the
 * layout, fill the views and size the window to 92% of the screen width. Unlike the file dialog,
 * raw duration and size are formatted here through MediaUtils. The OK button dismisses the dialog.
 */
package com.cylania.video.player1.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylania.video.player1.R;
import com.cylania.video.player1.model.VideoFolder;
import com.cylania.video.player1.utils.MediaUtils;

public class FolderPropertiesDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    VideoFolder folder;
    public FolderPropertiesDialog(Activity activity, VideoFolder folder) {
        super(activity);
        this.activity = activity;
        this.folder = folder;
        show();
    }

    public void showFolderInfo(VideoFolder folder){
        TextView title = findViewById(R.id.dialog_title);
        title.setText(folder.getName());

        TextView path = findViewById(R.id.file_location);
        // Shows the text before the last '/', so /sdcard/Movies/Trips shows /sdcard/Movies; the
        // path must contain a '/', or substring throws.
        path.setText(folder.getPath().substring(0, folder.getPath().lastIndexOf("/")));

        TextView duration = findViewById(R.id.file_duration);
        duration.setText(MediaUtils.formatDuration(folder.getTotalDuration()));

        TextView size = findViewById(R.id.file_size);
        size.setText(MediaUtils.formatSize(folder.getSize()));

        TextView numFiles = findViewById(R.id.no_of_files);
        // Joining the count to an empty string turns it into decimal text, since setText with a
        // bare int would be read as a resource id.
        numFiles.setText("" + folder.getVideoCount());
    }
    public void setDialogWidth() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams w_lp = window.getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int outerMargin = (metrics.widthPixels * 8) / 100;
        int dialogWidth = metrics.widthPixels - outerMargin;
        w_lp.width = dialogWidth;
        window.setAttributes(w_lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        showFolderInfo(folder);
        setDialogWidth();
        setCancelable(true);
    }
}
