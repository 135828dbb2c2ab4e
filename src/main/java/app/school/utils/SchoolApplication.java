/*
 * Creates the session when the process starts, before any activity runs.
 */
package app.school.utils;

import android.app.Application;

public class SchoolApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSession.init(this);
    }
}
