/* Stand-in for the Vimeo networking library's video file model: only the members this app reads. */
package com.vimeo.networking.model;

import com.google.gson.annotations.SerializedName;

public class VideoFile {

    public enum Quality {
        @SerializedName("hls") HLS,
        @SerializedName("hd") HD,
        @SerializedName("sd") SD
    }

    public Quality quality;
    public String link;
}
