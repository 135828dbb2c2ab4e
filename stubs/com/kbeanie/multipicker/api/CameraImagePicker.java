package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/** Stand-in for the image picker library's camera picker: the camera writes to a file of the app. */
public class CameraImagePicker extends Picker {

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /** Starts the camera and returns the file it is to write. */
    public String pickImage() {
        path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg").getPath();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))), 4222);
        return path;
    }

    public void submit(Intent data) {
        deliver(path);
    }
}
