package com.kbeanie.multipicker.api.entity;

/** Stand-in for the image picker library's chosen image: the file it was saved to. */
public class ChosenImage {

    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
