/*
 * Collects a username and password and checks that both are filled in. It stores them in the
 * session's login info, then sends the login request with the stored school's code and the app id;
 * LoginCallback handles the answer.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.ui.LoginCallback;
import app.school.utils.AppSession;

/**
 * Signs in to the school found on the school code screen.
 */
public class LoginActivity extends AppCompatActivity {

    public EditText usernameField, passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameField = findViewById(R.id.et_username_al);
        passwordField = findViewById(R.id.et_password_al);
        findViewById(R.id.btn_login_al).setOnClickListener(view -> login());
    }

    public final void login() {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Only the first empty field gets an error and focus; the username is trimmed, while the
        // password is kept exactly as typed.
        if (username.isEmpty()) {
            usernameField.setError(getString(R.string.invalid_input));
            usernameField.requestFocus();
        } else if (password.isEmpty()) {
            passwordField.setError(getString(R.string.invalid_input));
            passwordField.requestFocus();
        } else {
            AppSession appSession = AppSession.getInstance();
            // The credentials are only held in memory here; they reach storage the next time
            // save() is called.
            appSession.data.getLoginInfo().setUsername(username);
            appSession.data.getLoginInfo().setPassword(password);
            DialogUtils.showProgress(this, null);
            // The session must already hold a school, because its code is sent with the
            // credentials.
            appSession.apiService.login(username, password, appSession.getSchoolInfo().getCode(),
                    appSession.data.getLoginInfo().getAppId()).enqueue(new LoginCallback(this));
        }
    }
}
