/*
 * Takes the outcome of a background job for the homework screen. On success the returned string is
 * used as a file path and the homework is saved with it; on failure an error dialog is shown.
 */
package app.school.ui;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

import java.io.File;

import app.common.ui.DialogUtils;
import app.school.utils.ErrorCallback;

/** Saves the homework with the ZIP of images that HomeworkSaveTask packed. */
public class HomeworkImageUploadListener implements ErrorCallback {

    public final AddHomeWorkActivity activity;

    public HomeworkImageUploadListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.cameraFile = new File(response);
        // runOnUiThread moves the save onto the main thread whichever thread delivered the result,
        // and runs it at once if already there.
        activity.runOnUiThread(() -> activity.saveHomework(activity.viewOnly));
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(() -> DialogUtils.showErrorDialog(activity, false));
    }
}
