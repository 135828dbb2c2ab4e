/*
 * Turns a Vimeo video into a playable link for VideosActivity. On success it takes the video's
 * last file, or the first HLS file when the last one is not HLS. It stores that file's link in the
 * session's vimeoUrls under videoKey, saves the session and passes the link to the optional
 * UrlCallback. A missing video or an empty file list shows a toast tagged "2", and a Vimeo failure
 * shows a message tagged "1". Only the failure path reports to the callback.
 */
package app.school.ui;

import android.widget.Toast;

import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.error.VimeoError;
import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.VideosActivity;

import app.common.ui.DialogUtils;
import app.school.utils.AppSession;

public class VideoCallback extends ModelCallback {
    public final VideosActivity activity;
    public final String videoKey;
    public final AppSession.UrlCallback callback;

    public VideoCallback(VideosActivity activity, Class cls, String videoKey, AppSession.UrlCallback callback) {

        // cls goes to ModelCallback, but success casts the model to Video regardless of cls.
        super(cls);

        this.activity = activity;
        this.videoKey = videoKey;
        this.callback = callback;
    }


    @Override
    public void success(Object model) {



        Video realVideo = (Video) model;
        if (realVideo != null && (realVideo.files != null && realVideo.files.size() >= 1)) {
            // Example: files with qualities SD, HLS, HD make HD the last file; it is not HLS, so
            // the loop switches to the HLS file at index 1.
            VideoFile videoFile = realVideo.files.get(realVideo.files.size() - 1);


            // Prefer an HLS stream when the last file is not one
            if (!videoFile.quality.name().equalsIgnoreCase("HLS")) {
                for (VideoFile file : realVideo.files) {
                    if (file.quality.name().equalsIgnoreCase("HLS")) {
                        videoFile = file;
                        break;
                    }
                }
            }



            DialogUtils.dismissProgress();

            AppSession session = AppSession.getInstance();
            session.data.vimeoUrls.put(videoKey, videoFile.link);
            session.save();
            if (callback != null) callback.onSuccess(videoFile.link);
        } else {

            DialogUtils.dismissProgress();
            Toast.makeText(activity,
                    activity.getString(R.string.some_error_occured_performing_this_operation_s, "2"),
                    Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void failure(VimeoError error) {
        DialogUtils.dismissProgress();
        DialogUtils.showMessage(activity, activity.getString(R.string.some_error_occured_performing_this_operation_s, "1"));

        // The callback gets Vimeo's own error message, while the user sees only the generic tagged
        // message.
        if (callback != null) callback.onError(error.getErrorMessage());
    }

}
