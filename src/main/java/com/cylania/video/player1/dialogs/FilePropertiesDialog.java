/*
 * Shows a video's title, file name, path, duration, size and resolution in a dialog that opens as
 * soon as it is constructed. The constructor stores the details before calling show(), because
 * show() runs onCreate, which inflates the layout, fills the text views from the stored object and
 * then sizes the window. Duration, size and resolution are shown as given, with no formatting
 * here. The OK button dismisses the dialog, and it can also be cancelled.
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
import com.cylania.video.player1.model.VideoDetails;

public class FilePropertiesDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public FilePropertiesDialog(Activity activity, VideoDetails details) {
        super(activity);
        this.activity = activity;
        // Must be set before show() below, since onCreate reads it.
        this.mediaFile = details;
        show();
    }
    VideoDetails mediaFile;

    public void showFileInfo(VideoDetails details){
        TextView title = findViewById(R.id.dialog_title);
        String titleText = details.getTitle();
        // The heading is the text before the last '.', so "clip.v1.mp4" becomes "clip.v1"; a
        // title without a '.' is shown whole.
        int dot = titleText.lastIndexOf('.');
        title.setText(dot < 0 ? titleText : titleText.substring(0, dot));

        TextView fileName = findViewById(R.id.file_name);
        fileName.setText(details.getTitle());

        TextView filePath = findViewById(R.id.file_location);
        filePath.setText(details.getPath());

        TextView duration = findViewById(R.id.file_duration);
        duration.setText(details.getDuration());

        TextView size = findViewById(R.id.file_size);
        size.setText(details.getSize());

        TextView resolution = findViewById(R.id.file_resolution);
        resolution.setText(details.getResolution());
    }

    public void setDialogWidth() {

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The dialog takes 92% of the screen width, using integer division: on a 1080-pixel screen
        // the margin is 86 and the width 994.
        int outerMargin = (metrics.widthPixels * 8) / 100;
        int dialogWidth = metrics.widthPixels - outerMargin;
        wlp.width = dialogWidth;
        window.setAttributes(wlp);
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
        // Requesting no title must come before setContentView, and the findViewById calls in
        // showFileInfo work only after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_file_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        showFileInfo(mediaFile);
        setDialogWidth();
        setCancelable(true);
    }
}
