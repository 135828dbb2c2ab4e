package app.school.ui;

import android.content.Intent;
import android.widget.Toast;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.MainActivity;

import app.common.ui.DialogUtils;
import app.school.models.LoginResponse;
import app.school.utils.AppDateFormats;
import app.school.utils.AppSession;

import q.b;
import q.d_2;
import q.e0;

public class LoginCallback implements d_2<LoginResponse> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(b<LoginResponse> call, Throwable t) {

        DialogUtils.dismissProgress();
        DialogUtils.showErrorDialog(activity, false);
    }

    @Override
    public void onResponse(b<LoginResponse> call, e0<LoginResponse> response) {

        DialogUtils.dismissProgress();
        // Each else binds to the nearest if. A null response.b, an empty user id, or a user type
        // rejected by AppDateFormats.isValid all lead to the same wrong-credentials toast.
        if (response.b != null) if (!response.b.getUserId().equals(""))
            if (AppDateFormats.isValid(response.b.getUserType())) {
                AppSession appSession = AppSession.getInstance();
                appSession.data.setLoginResponse(response.b);

                // The session is saved before MainActivity starts, so it finds the stored login.
                appSession.save();

                // The activity is finished so that Back does not return to the login form.
                Toast.makeText(activity, R.string.login_successful, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();

            } else
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wrong_username_or_password),
                        Toast.LENGTH_LONG).show();
        else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wrong_username_or_password),
                    Toast.LENGTH_LONG).show();
        }
        else
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wrong_username_or_password),
                    Toast.LENGTH_LONG).show();

    }
}
