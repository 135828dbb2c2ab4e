/*
 * Handles the answer to a school details request for the details screen. The returned school
 * replaces the one in the session, the whole session is written to storage, and the screen is
 * filled again.
 */
package app.school.ui;

import com.fennevan.schoolgoa.Activities.SchoolDetailsActivity;

import app.school.main.model.SchoolInfo;
import app.school.utils.AppSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the school as fetched and shows it again. A failed fetch leaves the stored details up.
 */
public class SchoolDetailsCallback implements Callback<SchoolInfo> {

    public final SchoolDetailsActivity activity;

    public SchoolDetailsCallback(SchoolDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SchoolInfo> call, Response<SchoolInfo> response) {
        // Retrofit gives a body only for successful status codes, so an HTTP error, like a null
        // body, changes nothing.
        if (response.body() != null) {
            AppSession.getInstance().data.setSchoolInfo(response.body());
            // save() writes the entire session as JSON, not only the school.
            AppSession.getInstance().save();
            activity.populateDetails();
        }
    }

    @Override
    public void onFailure(Call<SchoolInfo> call, Throwable t) {

    }
}
