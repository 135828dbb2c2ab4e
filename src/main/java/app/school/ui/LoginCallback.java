/*
 * Retrofit callback for the login request made by LoginActivity. Either outcome dismisses the
 * progress dialog first. A response is accepted only when its body is present, its user id is not
 * empty and AppDateFormats.isValid accepts its user type. The body is then stored in the app
 * session and saved, and the user is sent to MainActivity. Every other response shows a
 * wrong-credentials toast, and a network failure shows an error dialog, so the user stays on the
 * login screen.
 */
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallback implements Callback<LoginResponse> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {

        DialogUtils.dismissProgress();
        DialogUtils.showErrorDialog(activity, false);
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

        DialogUtils.dismissProgress();
        // Each else binds to the nearest if. A null response.body(), an empty user id, or a user type
        // rejected by AppDateFormats.isValid all lead to the same wrong-credentials toast.
        if (response.body() != null) if (!response.body().getUserId().equals(""))
            if (AppDateFormats.isValid(response.body().getUserType())) {
                AppSession appSession = AppSession.getInstance();
                // The session is filled and saved before MainActivity is started, so the new
                // screen finds the login response already in AppSession.
                appSession.data.setLoginResponse(response.body());

                appSession.save();

                Toast.makeText(activity, R.string.login_successful, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing LoginActivity removes it from the back stack, so going back from
                // MainActivity does not return to the login form.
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
