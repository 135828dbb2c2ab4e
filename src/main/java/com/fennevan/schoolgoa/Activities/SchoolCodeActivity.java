/*
 * Takes a school code, trims it, and requests the school's details along with the app id from the
 * saved login info. The reply goes to a SchoolCodeCallback wrapped in SchoolCodeApiCallback.
 * loginAutomatically logs in with the saved username and password against a code and opens the
 * main screen on success; on failure it offers the login screen or another try. The static helpers
 * and the runOnUiThread wrappers let other classes drive these steps, including from threads other
 * than the main one.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.utils.AppSession;
import app.school.main.data.AutoLoginApiCallback;
import app.school.main.data.SchoolCodeApiCallback;
import app.school.ui.SchoolCodeCallback;

public class SchoolCodeActivity extends AppCompatActivity {

    public EditText schoolCodeField;

    public static void retryLogin(SchoolCodeActivity activity, String schoolCode, boolean retry) {
        activity.loginAutomatically(schoolCode, retry);
    }

    /**
     * Posted through runOnUiThread so it can be called from a network callback thread. The
     * activity finishes right after starting the next one, so Back does not return here.
     */
    public final void startIntentAndFinish(final Intent intent) {
        runOnUiThread(() -> {
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_code);

        this.schoolCodeField = findViewById(R.id.et_school_code_asc);
        // Returning the submit result consumes the Done action only when a request was sent;
        // otherwise the action is left unhandled.
        this.schoolCodeField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return this.submitSchoolCode();
            }
            return false;
        });

        findViewById(R.id.tv_submit_asc).setOnClickListener(view -> this.submitSchoolCode());
    }

    /**
     * Does the same as startIntentAndFinish with a login-screen intent, except that the intent is
     * built on the calling thread.
     */
    public final void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        runOnUiThread(() -> {
            startActivity(intent);
            finish();
        });
    }

    public final boolean submitSchoolCode() {
        boolean isInputValid = true;

        // Emptiness is checked on the trimmed code, which is what gets sent.
        if (TextUtils.isEmpty(this.schoolCodeField.getText().toString().trim())) {
            this.schoolCodeField.setError(getString(R.string.invalid_input));
            this.schoolCodeField.requestFocus();
            isInputValid = false;
        }

        if (isInputValid) {
            DialogUtils.showProgress(this, getString(R.string.fetching_school_details));
            String schoolCode = this.schoolCodeField.getText().toString().trim();
            AppSession appSession = AppSession.getInstance();
            SchoolCodeCallback callback = new SchoolCodeCallback(this, schoolCode);
            appSession.apiService.fetchSchool(schoolCode, appSession.data
                    .getLoginInfo().getAppId(), "API_KEY_PLACEHOLDER")
                    .enqueue(new SchoolCodeApiCallback(appSession, callback));
            return true;
        }
        return false;
    }

    public static void showLogin(SchoolCodeActivity activity) {
        activity.openLogin();
    }

    public static void launchIntent(SchoolCodeActivity activity, Intent intent) {
        activity.startIntentAndFinish(intent);
    }

    /**
     * The auto-login flag is cleared and saved before the request, and set again only on success.
     * A failed or interrupted attempt leaves it off. retry only picks the progress message, and
     * a retry passes true.
     */
    public final void loginAutomatically(String schoolCode, boolean retry) {
        AppSession.getInstance().data.setAutoLogin(false);
        AppSession.getInstance().save();
        DialogUtils.showProgress(this, getString(!retry ? R.string.logging_you_automatically : R.string.trying_to_login_automatically));
        AppSession appSession = AppSession.getInstance();
        AppSession.LoginListener loginListener = new AppSession.LoginListener() {
            @Override
            public void onSuccess() {
                DialogUtils.dismissProgress();
                AppSession.getInstance().data.setAutoLogin(true);
                AppSession.getInstance().save();
                launchIntent(SchoolCodeActivity.this, new Intent(SchoolCodeActivity.this, MainActivity.class));
            }

            @Override
            public void onFailure(String reason) {
                DialogUtils.dismissProgress();
                DialogUtils.showDialog(SchoolCodeActivity.this, SchoolCodeActivity.this.getString(R.string.unable_to_auto_login), R.string.error, R.string.ok, (dialogInterface, i) -> showLogin(SchoolCodeActivity.this), R.string.try_again,
                        (dialogInterface, i) -> retryLogin(SchoolCodeActivity.this, schoolCode, true));
            }
        };
        appSession.apiService.login(AppSession.getInstance().data.getLoginInfo().getUsername(),
                AppSession.getInstance().data.getLoginInfo().getPassword(),
                schoolCode, appSession.data.getLoginInfo().getAppId()).enqueue(new AutoLoginApiCallback(appSession, loginListener));
    }

}
