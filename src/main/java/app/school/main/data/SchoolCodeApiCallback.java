/*
 * Retrofit callback for a school-code lookup: a returned SchoolInfo is stored in the session and
 * saved, then onSuccess runs; otherwise the listener gets a failure message.
 */
package app.school.main.data;

import app.school.main.model.SchoolInfo;
import app.school.utils.AppSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the school that a code names, then tells the listener.
 */
public class SchoolCodeApiCallback implements Callback<SchoolInfo> {

    public final AppSession appSession;
    public final AppSession.LoginListener listener;

    public SchoolCodeApiCallback(AppSession appSession, AppSession.LoginListener listener) {
        this.appSession = appSession;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<SchoolInfo> call, Response<SchoolInfo> response) {
        // Any non-null body is accepted; unlike the login callback, no field inside it is checked.
        if (response.body() != null) {
            appSession.data.setSchoolInfo(response.body());
            appSession.save();
            listener.onSuccess();
        } else {
            listener.onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<SchoolInfo> call, Throwable t) {
        listener.onFailure(t.getMessage());
    }
}
