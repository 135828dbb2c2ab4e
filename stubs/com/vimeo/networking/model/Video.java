/* Stand-in for the Vimeo networking library's video model: only the members this app reads. */
package com.vimeo.networking.model;

import java.util.ArrayList;

public class Video {

    public ArrayList<VideoFile> files;
}
