/*
 * Handles the result of a homework file request for HomeworkViewActivity. Both paths hide the
 * loading indicator first. On success, the returned response goes to DialogUtils.openFile with a
 * title built from the session label in lower case. On error, a generic error dialog is shown.
 */
package app.school.ui;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.HomeworkViewActivity;

import app.common.ui.DialogUtils;
import app.school.utils.AppSession;
import app.school.utils.ErrorCallback;

public class HomeworkViewCallback implements ErrorCallback {


    public final HomeworkViewActivity activity;

    public HomeworkViewCallback(HomeworkViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {

        HomeworkViewActivity.hideLoading(activity);
        DialogUtils.openFile(response, activity,
                activity.getString(R.string.open_s, AppSession.getInstance().getLabel().toLowerCase()));
    }

    @Override
    public void onError(String error) {

        HomeworkViewActivity.hideLoading(activity);
        DialogUtils.showErrorDialog(activity, false);
    }
}
