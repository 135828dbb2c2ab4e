/*
 * Copies the picked image on the calling thread, unlike the library's background processing; a
 * failed copy is only logged and delivers nothing.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the image picker library's gallery picker: copies the picked image into a file. */
public class ImagePicker extends Picker {

    public ImagePicker(Activity activity) {
        super(activity);
    }

    public void pickImage() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3111);
    }

    public void submit(Intent data) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("ImagePicker", "copy failed", e);
            return;
        }
        deliver(file.getPath());
    }
}
