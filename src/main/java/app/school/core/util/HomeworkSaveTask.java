/*
 * Runnable that writes a new timestamped ZIP into the app's files folder. For each path, in list
 * order, it decodes the image, scales it down so its longest side is at most largestSide, and
 * writes it as JPEG at the given quality. It reports either the ZIP's absolute path or the
 * IOException message through the callback. The callback runs on whatever thread executes run().
 */
package app.school.core.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.school.utils.ErrorCallback;

/** Shrinks the images to the largest side, compresses them and packs them into one ZIP in the files folder. */
public class HomeworkSaveTask implements Runnable {

    private final Activity activity;
    private final List<String> imagePaths;
    private final ErrorCallback listener;
    private final int largestSide;
    private final int quality;

    public HomeworkSaveTask(Activity activity, List<String> imagePaths, ErrorCallback listener, int largestSide, int quality) {
        this.activity = activity;
        // The paths are copied, so changes the caller makes after construction do not affect the
        // run.
        this.imagePaths = new ArrayList<>(imagePaths);
        this.listener = listener;
        this.largestSide = largestSide;
        this.quality = quality;
    }

    @Override
    public void run() {
        // The millisecond timestamp gives each run its own file name.
        File zip = new File(activity.getFilesDir(), "homework_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < imagePaths.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(i));
                // Images are only ever shrunk. With largestSide 1024, a 4000x3000 image gives
                // scale 0.256 and ends up 1024x768, while an 800x600 image keeps scale 1.
                float scale = Math.min(1f, (float) largestSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                // Entries are numbered from 1 in list order: image1.jpg, image2.jpg, and so on.
                out.putNextEntry(new ZipEntry("image" + (i + 1) + ".jpg"));
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.closeEntry();
            }
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        // Runs after try-with-resources has closed the stream, so the ZIP is complete when the
        // path is reported.
        listener.onSuccess(zip.getAbsolutePath());
    }
}
