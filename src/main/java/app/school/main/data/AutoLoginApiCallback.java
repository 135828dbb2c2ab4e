/*
 * Retrofit callback for a login call. A response counts as success only when it has a body with a
 * non-empty userId. It is then stored in the session and saved before the listener hears success.
 * Every other case reports a message through onFailure.
 */
package app.school.main.data;

import android.text.TextUtils;

import app.school.models.LoginResponse;
import app.school.utils.AppSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the login that the server grants, then tells the listener.
 */
public class AutoLoginApiCallback implements Callback<LoginResponse> {

    public final AppSession appSession;
    public final AppSession.LoginListener listener;

    public AutoLoginApiCallback(AppSession appSession, AppSession.LoginListener listener) {
        this.appSession = appSession;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // A 200 response whose userId is empty is still a failure, reported with the HTTP status
        // message.
        if (response.body() != null && !TextUtils.isEmpty(response.body().getUserId())) {
            appSession.data.setLoginResponse(response.body());
            // Saving before onSuccess means the listener already sees the stored login.
            appSession.save();
            listener.onSuccess();
        } else {
            listener.onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        // Network or conversion failures report the throwable's message.
        listener.onFailure(t.getMessage());
    }
}
