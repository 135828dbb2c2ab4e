package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/** Stand-in for the image picker library's callback: only the member this app implements. */
public interface ImagePickerCallback {

    void onImagesChosen(List<ChosenImage> images);
}
