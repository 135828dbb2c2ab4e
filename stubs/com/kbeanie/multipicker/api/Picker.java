package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

/** Stand-in for the image picker library's common part: the callback and the file of the pick. */
abstract class Picker {

    final Activity activity;
    ImagePickerCallback callback;
    String path;

    Picker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void reinitialize(String path) {
        this.path = path;
    }

    void deliver(String path) {
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}
