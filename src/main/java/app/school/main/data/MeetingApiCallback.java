/*
 * Retrofit callback for a body-less meeting call. Success is decided only by the HTTP status, and
 * the listener gets either onSuccess or the status or error message.
 */
package app.school.main.data;

import app.school.utils.AppSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the listener whether the server stored the meeting.
 */
public class MeetingApiCallback implements Callback<Void> {

    public final AppSession appSession;
    public final AppSession.LoginListener listener;

    public MeetingApiCallback(AppSession appSession, AppSession.LoginListener listener) {
        this.appSession = appSession;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // isSuccessful means a 2xx status; there is no body to check.
        if (response.isSuccessful()) {
            listener.onSuccess();
        } else {
            listener.onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        listener.onFailure(t.getMessage());
    }
}
