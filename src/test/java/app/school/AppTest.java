package app.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.MainActivity;
import com.fennevan.schoolgoa.Activities.SchoolCodeActivity;
import com.fennevan.schoolgoa.Activities.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.common.ui.DialogUtils;
import schoolserver.SchoolServer;

/**
 * Runs the app from its start against the school server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    /** The progress dialog is static: it must not outlive this test's looper. */
    @After
    public void dismissProgress() {
        DialogUtils.dismissProgress();
    }

    /** Runs the main looper until the condition holds, while answers come in on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one starts next, once it has. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static SchoolCodeActivity start() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), SchoolCodeActivity.class);
    }

    public static void submit(SchoolCodeActivity schoolCode, String code) {
        schoolCode.schoolCodeField.setText(code);
        schoolCode.findViewById(R.id.tv_submit_asc).performClick();
    }

    public static void login(LoginActivity login, String username, String password) {
        login.usernameField.setText(username);
        login.passwordField.setText(password);
        login.findViewById(R.id.btn_login_al).performClick();
    }

    /** From the app's start through the school code and login screens to home. */
    public static MainActivity signIn(String code, String username, String password) {
        SchoolCodeActivity schoolCode = start();
        submit(schoolCode, code);
        LoginActivity login = next(schoolCode, LoginActivity.class);
        login(login, username, password);
        return next(login, MainActivity.class);
    }

    /** Opens the home screen's module with the given title. */
    public static <T extends Activity> T open(MainActivity main, int title, Class<T> type) {
        int position = Arrays.asList(main.getResources().getStringArray(R.array.modules)).indexOf(main.getString(title));
        shadowOf((ListView) main.findViewById(R.id.lv_modules_main)).performItemClick(position);
        return next(main, type);
    }

    /** The latest dialog, unless it is a progress dialog. */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog ? null : (AlertDialog) dialog;
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
