/*
 * Covers the parent and teacher document screens against the school server. These are feedback
 * entry, the document lists for each home module, fetch errors, the achievement slider and the
 * storage permission flow. Screens are opened from MainActivity through AppTest.open. load waits
 * until both the activity's documents list and the recycler's laid-out children reach the expected
 * count. centre waits for an image to be loaded, then reads its middle pixel.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.fennevan.school.parents.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import app.school.AppTest;
import app.school.core.model.Feedback;
import app.school.models.LoginResponse;
import app.school.ui.PermissionActivity;
import app.school.utils.AppSession;

public class DocumentsTest extends AppTest {

    /**
     * The asked-permissions set is static, so it is cleared before each test to restart the
     * permission flow from the first request.
     */
    @Before
    public void forgetAskedPermissions() {
        PermissionActivity.askedPermissions.clear();
    }

    @Test
    public void feedbackNeedsADescriptionThenIsStoredAsMine() {
        AddFeedbackActivity feedback = open(signIn("GVS", "parent", "apple"), R.string.feedback, AddFeedbackActivity.class);
        feedback.titleInput.setText("Bus");
        // Saving with a title but no description sets an error on the description field and stores
        // nothing.
        feedback.findViewById(R.id.btn_save_aaf).performClick();
        assertEquals(feedback.getString(R.string.invalid_input), feedback.descriptionInput.getError().toString());
        assertTrue(AppSession.getInstance().data.feedbacks.isEmpty());

        feedback.descriptionInput.setText("The bus is late");
        feedback.findViewById(R.id.btn_save_aaf).performClick();
        Feedback stored = AppSession.getInstance().data.feedbacks.get(0);
        // The stored feedback carries the author "me" along with the entered text.
        assertEquals("The bus is late|me|Bus", stored.description + "|" + stored.author + "|" + stored.title);
        assertEquals("Feedback added successfully", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success dialog's OK finishes the screen.
        await(feedback::isFinishing);
    }

    @Test
    public void eachTypeListsTheSchoolsDocumentsAndARowOpensItsLink() {
        MainActivity main = signIn("GVS", "teacher", "chalk");
        // Each pair is a module title and the number of documents the server returns for it.
        int[][] types = {{R.string.circulars, 2}, {R.string.question_papers, 1}, {R.string.syllabus, 0},
                {R.string.exam_routine, 1}, {R.string.achievements, 2}};
        for (int[] type : types) {
            BaseDocumentActivity documents = load(main, type[0], type[1]);
            assertEquals(main.getString(type[0]), documents.getTitle().toString());
            // The empty text shows only when the count is zero.
            assertEquals(type[1] == 0 ? View.VISIBLE : View.GONE, documents.emptyText.getVisibility());
        }
        BaseDocumentActivity syllabus = load(main, R.string.syllabus, 0);
        assertEquals("No Syllabus available", syllabus.emptyText.getText().toString());
        BaseDocumentActivity achievements = load(main, R.string.achievements, 2);
        // Achievements use a two-column grid, unlike the other types.
        assertEquals(2, ((GridLayoutManager) achievements.recyclerView.getLayoutManager()).getSpanCount());

        BaseDocumentActivity circulars = load(main, R.string.circulars, 2);
        // Tapping the second circular starts an ACTION_VIEW intent on that document's server file.
        circulars.recyclerView.getChildAt(1).performClick();
        Intent link = shadowOf(circulars).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8765/files/parents-meeting.pdf", link.getDataString());
    }

    @Test
    public void aFailingFetchShowsTheErrorDialogWhoseOkCloses() {
        MainActivity main = signIn("GVS", "teacher", "chalk");
        // Replacing the login response with one for schoolId 9 makes the circulars fetch fail.
        AppSession.getInstance().data.setLoginResponse(new Gson().fromJson("{schoolId: '9'}", LoginResponse.class));
        BaseDocumentActivity circulars = open(main, R.string.circulars, BaseDocumentActivity.class);
        // The failed fetch shows the empty text and an error-titled dialog, and OK finishes the
        // screen.
        await(() -> circulars.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error), shadowOf(dialog()).getTitle().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(circulars::isFinishing);
    }

    @Test
    public void anAchievementOpensTheSliderAtItAndPagingChangesTheTitle() {
        BaseDocumentActivity achievements = load(signIn("GVS", "parent", "apple"), R.string.achievements, 2);
        // The first grid image must be decoded from the server's science fair picture.
        assertEquals(SCIENCE_FAIR_BLUE, centre(achievements.recyclerView.getChildAt(0).findViewById(R.id.iv_image_document)));
        achievements.recyclerView.getChildAt(1).performClick();
        // Tapping the second achievement opens the slider at that item, with its title and
        // picture.
        AchievementDetailActivity detail = next(achievements, AchievementDetailActivity.class);
        assertEquals("Football champions", detail.albumTitleText.getText().toString());
        assertEquals(FOOTBALL_GREEN, centre(detail.findViewById(R.id.iv_achievement)));

        SliderLayout slider = detail.findViewById(R.id.iv_achievement);
        ((ViewPager) slider.getChildAt(0)).setCurrentItem(0);
        assertEquals("Science fair winners", detail.albumTitleText.getText().toString());
    }

    @Test
    public void aMissingPermissionIsAskedThenTheSettingsPageIsOffered() {
        MainActivity main = signIn("GVS", "parent", "apple");
        BaseDocumentActivity circulars = open(main, R.string.circulars, BaseDocumentActivity.class);
        // On the first open, a rationale dialog explains the permission, and OK requests it with
        // request code 101.
        assertEquals(main.getString(R.string.permission_for_photo), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(circulars).getLastRequestedPermission() != null);
        assertEquals(101, shadowOf(circulars).getLastRequestedPermission().requestCode);

        BaseDocumentActivity questions = open(main, R.string.question_papers, BaseDocumentActivity.class);
        // Once the permission has been asked and not granted, the next open shows the denied
        // message instead.
        assertEquals(main.getString(R.string.read_permission_denied), message(dialog()));
        // Older started intents are dropped so the settings intent is the next one read.
        shadowOf(questions).clearNextStartedActivities();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(questions).peekNextStartedActivity() != null);
        Intent settings = shadowOf(questions).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // OK opens this package's app-details settings page.
        assertEquals("package:com.fennevan.school.parents", settings.getDataString());
    }

    /**
     * The expected centre colours of the two server pictures.
     */
    private static final int SCIENCE_FAIR_BLUE = Color.rgb(30, 90, 200);
    private static final int FOOTBALL_GREEN = Color.rgb(40, 160, 60);

    /** The centre pixel of the first image shown in the view, once the server's picture is loaded into it. */
    private static int centre(View view) {
        // A one-element array lets the polling lambda keep the image it found.
        ImageView[] image = new ImageView[1];
        await(() -> (image[0] = firstImage(view)) != null && image[0].getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image[0].getDrawable()).getBitmap();
        // For a W×H bitmap the pixel at (W/2, H/2) is read; for example, 400×300 gives (200, 150).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static ImageView firstImage(View view) {
        // The search is depth-first and returns the view itself if it is an image, otherwise the
        // first image found among the children in order.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    /** Opens the documents of the given title from home and waits for the server's list to show. */
    private static BaseDocumentActivity load(MainActivity main, int title, int count) {
        BaseDocumentActivity documents = open(main, title, BaseDocumentActivity.class);
        // For zero documents the wait also requires the empty text, since a count of zero alone is
        // true before the fetch answers.
        await(() -> documents.documents.size() == count && documents.recyclerView.getChildCount() == count
                && (count > 0 || documents.emptyText.getVisibility() == View.VISIBLE));
        return documents;
    }
}
