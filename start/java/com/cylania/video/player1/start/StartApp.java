// The start command's host: Robolectric stands in for the device. It seeds the MediaStore
// stand-in with the media files of a folder, grants storage permission as a user would, launches
// MainActivity, prints the texts shown and writes a PNG of the screen. See README.
package com.cylania.video.player1.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylania.video.player1.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;

public class StartApp {
    /**
     * Compared after lowercasing; a file whose extension is in neither list is not inserted.
     */
    static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "3gp", "webm", "mov");
    static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac");

    public static void main(String[] args) {
        // a system property, since Robolectric loads Device in a class loader of its own
        System.setProperty("start.media", new File(args.length > 0 ? args[0] : ".").getAbsolutePath());
        // Running Device through JUnit lets the Robolectric runner build the Android environment
        // it needs.
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Screen of 360 by 640 dp at xhdpi, 2 pixels per dp, so 720 by 1280 pixels; native graphics
     * makes draw produce real pixels for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            File[] files = new File(System.getProperty("start.media")).listFiles();
            // listFiles gives null when the path is not a folder or cannot be read; then nothing
            // is seeded.
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                // For clip.MP4 the last dot is at 4, giving MP4 and then mp4; a name with no dot
                // gives lastIndexOf -1, so the whole name is taken, as README becomes readme and
                // is skipped.
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                boolean video = VIDEO.contains(ext);
                if (!video && !AUDIO.contains(ext)) continue;
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("_display_name", name);
                values.put("_size", file.length());
                app.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                System.out.println((video ? "video: " : "audio: ") + file.getPath());
            }
            // Granted before the activity is built, so permission checks made while it starts
            // already see them.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // setup takes the activity through create, start and resume to visible, so the decor
            // view is laid out with a nonzero size before drawing.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            // Relative to the working directory; an earlier screenshot there is overwritten.
            File png = new File("target/start/main.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }

        static void printTexts(View view) {
            // A view that is invisible or gone hides its whole subtree, even children that are
            // themselves visible; traversal is depth first in child order.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) System.out.println("shown: " + ((TextView) view).getText());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
