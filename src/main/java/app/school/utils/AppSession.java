/*
 * Holds the app's single session. On creation it reads the saved SessionData from shared
 * preferences, stamps the package name as app id, and builds the Retrofit service the screens use.
 * Screens read and change data directly and call save() to write the whole object back as JSON.
 * init must run before any getInstance call, and SchoolApplication does this at process start.
 */
package app.school.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fennevan.school.parents.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.school.core.model.AchievementItem;
import app.school.core.model.ClassInfo;
import app.school.core.model.Homework;
import app.school.main.model.SchoolInfo;
import app.school.models.LoginResponse;
import app.school.core.model.StudentAttendance;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in session: the saved data, and the server's API. Answers arrive on the main thread.
 */
public class AppSession {

    public interface LoginListener {

        void onSuccess();

        void onFailure(String reason);
    }

    public interface UrlCallback {

        /**
         * The value's type depends on the request, so the receiver has to cast it.
         */
        void onSuccess(Object value);

        void onError(String message);
    }

    /**
     * Null until init runs; getInstance returns it as it is.
     */
    private static AppSession instance;

    public final Context context;
    public final ApiService apiService;
    public SessionData data;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AppSession(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        String saved = preferences.getString("data", null);
        // A missing key gives a fresh SessionData; otherwise fields absent from the saved JSON
        // keep the defaults set in SessionData.
        data = saved != null ? gson.fromJson(saved, SessionData.class) : new SessionData();
        // Overwritten on every start, so even older saved data carries the installed package's
        // name as app id.
        data.getLoginInfo().setAppId(context.getPackageName());
        Handler mainThread = new Handler(Looper.getMainLooper());
        // callbackExecutor posts each Retrofit callback to the main looper, so onResponse and
        // onFailure can update views directly.
        apiService = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }

    public static void init(Context context) {
        // The application context is kept, because the session outlives any single activity.
        instance = new AppSession(context.getApplicationContext());
    }

    public static AppSession getInstance() {
        return instance;
    }

    public void save() {
        // apply() writes in the background; the in-memory data is already current, so reads right
        // after save see the change.
        preferences.edit().putString("data", gson.toJson(data)).apply();
    }

    public boolean isLoggedIn() {
        // Signed in means auto login is on and a non-empty user id is stored.
        return data.isAutoLogin() && !getUserInfo().getUserId().isEmpty();
    }

    public LoginResponse getUserInfo() {
        return data.getLoginResponse();
    }

    public SchoolInfo getSchoolInfo() {
        return data.getSchoolInfo();
    }

    public SchoolInfo.Preferences getPreferences() {
        return getSchoolInfo().getPreferences();
    }

    public String getLabel() {
        return getPreferences().getLabel();
    }

    public HashMap<String, ClassInfo> getClasses() {
        return getUserInfo().getClasses();
    }

    public ArrayList<StudentAttendance> getStudents() {
        return data.getStudents();
    }

    public Homework getHomework(long sid) {
        // Linear scan that returns the first homework with a matching sid, or null when none
        // matches.
        for (Homework homework : data.getHomeworks()) {
            if (homework.getSid() == sid) {
                return homework;
            }
        }
        return null;
    }

    /**
     * Stores a new homework on this device under the next sid.
     */
    public void saveHomework(Homework homework, boolean viewOnly) {
        if (!viewOnly) {
            // A new homework gets sid = list size + 1; with three stored, the new one gets sid 4.
            // In view mode nothing is added, but the session is still written.
            homework.setSid(data.getHomeworks().size() + 1);
            data.getHomeworks().add(homework);
        }
        save();
    }

    /**
     * Hands the school's documents of the given type to the callback as an ArrayList of
     * AchievementItem.
     */
    public void fetchDocuments(String type, UrlCallback callback) {
        apiService.getDocuments(getUserInfo().getSchoolId(), type).enqueue(new Callback<ArrayList<AchievementItem>>() {
            @Override
            public void onResponse(Call<ArrayList<AchievementItem>> call, Response<ArrayList<AchievementItem>> response) {
                // A non-2xx answer has no body and reaches onError with its HTTP status message; a
                // network failure passes the exception's message.
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AchievementItem>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }
}
