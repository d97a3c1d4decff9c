/*
 * Static helpers that act as a user on Robolectric views and read back what the screen shows. Each
 * action and each row lookup drains the main looper, so posted work such as adapter updates,
 * popups and dialogs has run before the next check. dialog, confirm and rename act on the latest
 * dialog shown, so they must follow the action that opened it.
 */
package com.cylania.video.player1.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player1.TestMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/** What a user does and sees: rows, menus, dialogs. */
final class Ui {

    static void setUp() {
        TestMedia.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The file names left in the audio table. */
    static List<String> audioNames() {
        List<String> names = new ArrayList<>();
        // Only _display_name is projected, so column 0 is the file name. No selection means every
        // row, and try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name"}, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    static void idle() {
        // Runs every main-looper task already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(View list, int i) {
        idle();
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // is unscrolled.
        return ((RecyclerView) list).getChildAt(i);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void longClick(View view) {
        view.performLongClick();
        idle();
    }

    /** Taps the row's options view and picks item index of its popup (0 properties, 1 rename, 2 delete). */
    static void menu(View row, int optionsId, int index) {
        click(row.findViewById(optionsId));
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(index);
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the latest dialog (framework or AppCompat AlertDialog). */
    static void confirm() {
        Dialog d = dialog();
        // Dialog itself has no getButton, so the framework and AppCompat dialogs each need their
        // own cast; the DialogInterface constant serves both.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** Types name in the latest rename dialog and presses Ok; returns its field. */
    static EditText rename(String name) {
        // Takes the first EditText found depth-first in the dialog's view tree.
        EditText field = editText(dialog().getWindow().getDecorView());
        field.setText(name);
        confirm();
        return field;
    }

    /**
     * Searches depth-first, with children in index order; returns null when the subtree holds no
     * EditText.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
