/*
 * Handles the result of saving a meeting in ScheduleMeetingActivity. Both outcomes dismiss the
 * progress dialog. Success shows a saved toast and finishes the activity. Failure ignores msg and
 * shows a generic error dialog, leaving the screen open.
 */
package app.school.ui;

import android.widget.Toast;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

import app.common.ui.DialogUtils;
import app.school.utils.AppSession;

public class ScheduleMeetingCallback implements AppSession.LoginListener {
    public final ScheduleMeetingActivity activity;

    public ScheduleMeetingCallback(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

        DialogUtils.dismissProgress();
        Toast.makeText(activity, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(String msg) {

        DialogUtils.dismissProgress();
        DialogUtils.showErrorDialog(activity, false);
    }
}
