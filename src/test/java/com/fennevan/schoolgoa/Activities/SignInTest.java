/*
 * Walks the sign-in path from the school-code screen to the login screen and then the home screen,
 * using the test server's school GVS and its teacher and parent accounts. Server replies arrive
 * asynchronously, so the tests wait with await before they read dialogs or toasts. next checks
 * which activity a screen has started. storeParentLogin leaves a saved parent session whose
 * automatic login has not finished, so that the school-code step attempts that login itself.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.fennevan.school.parents.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.school.AppTest;
import app.school.utils.AppSession;

public class SignInTest extends AppTest {

    @Test
    public void schoolCodeIsCheckedBeforeTheLoginScreen() {
        SchoolCodeActivity schoolCode = start();
        // An empty code is flagged on the field.
        submit(schoolCode, "");
        assertEquals(schoolCode.getString(R.string.invalid_input), schoolCode.schoolCodeField.getError().toString());

        // An unknown code brings an error dialog and starts no next screen.
        submit(schoolCode, "NOPE");
        await(() -> dialog() != null);
        assertEquals(schoolCode.getString(R.string.error), shadowOf(dialog()).getTitle().toString());
        assertNull(shadowOf(schoolCode).getNextStartedActivity());
    }

    @Test
    public void loginRefusesWrongCredentialsAndUserTypesThenOpensHomeFromEveryStart() {
        SchoolCodeActivity schoolCode = start();
        submit(schoolCode, "GVS");
        LoginActivity login = next(schoolCode, LoginActivity.class);
        // The first pair has a wrong password and the second is a user the app refuses. Both get
        // the same toast and leave the login screen open.
        for (String[] refused : new String[][]{{"teacher", "wrong"}, {"visitor", "guest"}}) {
            ShadowToast.reset();
            login(login, refused[0], refused[1]);
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(login.getString(R.string.wrong_username_or_password), ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        }
        login(login, "teacher", "chalk");
        next(login, MainActivity.class);

        // Reloading the session from storage lets a fresh splash screen find the signed-in user
        // and go straight to the home screen.
        AppSession.init(RuntimeEnvironment.getApplication());
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void storedParentLoginSignsInAutomatically() {
        // The correct password is stored here, so the automatic attempt succeeds.
        storeParentLogin("apple");
        SchoolCodeActivity schoolCode = start();
        submit(schoolCode, "GVS");
        next(schoolCode, MainActivity.class);
        assertTrue(AppSession.getInstance().data.isAutoLogin());
    }

    @Test
    public void refusedAutomaticLoginOffersTryAgainThenTheLoginScreen() {
        // A wrong stored password makes the automatic attempt fail.
        storeParentLogin("stale");
        SchoolCodeActivity schoolCode = start();
        submit(schoolCode, "GVS");
        await(() -> dialog() != null);
        AlertDialog refused = dialog();
        assertEquals(schoolCode.getString(R.string.unable_to_auto_login), message(refused));

        // Declining the retry brings a second dialog, whose positive button leads to the login
        // screen.
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> dialog() != null && dialog() != refused);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(schoolCode, LoginActivity.class);
        assertFalse(AppSession.getInstance().data.isAutoLogin());
    }

    @Test
    public void schoolDetailsShowTheSchoolAsTheServerHoldsIt() {
        MainActivity main = signIn("GVS", "teacher", "chalk");
        SchoolDetailsActivity details = open(main, R.string.school, SchoolDetailsActivity.class);
        // Both head rows are awaited because the details come from an asynchronous server reply.
        await(() -> details.headDetailsLayout.getChildCount() == 2);
        assertEquals("Green Valley School", details.organisationView.getText().toString());
        assertEquals("Panaji", details.cityView.getText().toString());
        assertEquals("office@greenvalley.example", details.emailView.getText().toString());
        assertEquals("0832-555-0100", details.phoneView.getText().toString());
        assertEquals("12 Lake Road, Panaji", details.addressView.getText().toString());
        String heads = "";
        // Rows are joined as label=value; and checked with contains, so their order on screen does
        // not matter.
        for (int i = 0; i < 2; i++) {
            TextView label = details.headDetailsLayout.getChildAt(i).findViewById(R.id.tv_head_element_label);
            TextView value = details.headDetailsLayout.getChildAt(i).findViewById(R.id.tv_head_element_value);
            heads += label.getText() + "=" + value.getText() + ";";
        }
        assertTrue(heads, heads.contains("Principal=Maria Fernandes;") && heads.contains("Vice principal=Rahul Naik;"));
    }

    /** Signs the parent in, then leaves the session as an interrupted automatic login does. */
    private static void storeParentLogin(String password) {
        signIn("GVS", "parent", "apple");
        AppSession session = AppSession.getInstance();
        // The password is stored as given, so the later automatic attempt uses it.
        session.data.getLoginInfo().setPassword(password);
        session.data.setAutoLogin(false);
        // The session is saved and then re-initialised, so the next screen reads it back from what
        // was stored.
        session.save();
        AppSession.init(RuntimeEnvironment.getApplication());
    }
}
