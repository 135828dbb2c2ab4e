/*
 * Handles the session result after a school code is entered in SchoolCodeActivity. On success it
 * checks the stored login response: a non-empty user id with user type "parent" (any case) retries
 * login for schoolCode, and anything else shows the login form. On failure it shows msg, or an
 * offline notice when DialogUtils.isOnline reports no connection.
 */
package app.school.ui;

import android.os.Build;
import android.text.TextUtils;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.SchoolCodeActivity;

import app.common.ui.DialogUtils;
import app.school.utils.AppSession;

public class SchoolCodeCallback implements AppSession.LoginListener {
    public final SchoolCodeActivity activity;
    public final String schoolCode;

    public SchoolCodeCallback(SchoolCodeActivity activity, String schoolCode) {
        this.activity = activity;
        this.schoolCode = schoolCode;
    }

    @Override
    public void onSuccess() {

        DialogUtils.dismissProgress();

        if (!TextUtils.isEmpty(AppSession.getInstance().data.getLoginResponse().getUserId())
                && AppSession.getInstance().data.getLoginResponse().getUserType().equalsIgnoreCase("parent"))
        {
            SchoolCodeActivity.retryLogin(activity, schoolCode, false);
        }
        else
        {
            SchoolCodeActivity.showLogin(activity);
        }
    }

    @Override
    public void onFailure(String msg) {

        DialogUtils.dismissProgress();
        // Skips the dialog once the activity is gone. isDestroyed exists only from API 17, so
        // older devices rely on the null check alone.
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        String message = msg;
        if (!DialogUtils.isOnline(activity)) {
            message = activity.getString(R.string.you_appear_to_be_offline);
        }
        DialogUtils.showDialog(activity, message, R.string.error, R.string.ok, null, -1, null);
    }
}
