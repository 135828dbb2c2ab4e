/*
 * Opens the main screen when the session reports a login and the school-code screen otherwise,
 * then finishes so Back does not return to the splash screen.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevan.school.parents.R;

import app.school.utils.AppSession;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (AppSession.getInstance().isLoggedIn()) {
            this.startActivity(new Intent(this, MainActivity.class));
        } else {
            this.startActivity(new Intent(this, SchoolCodeActivity.class));
        }
        this.finish();
    }

}
