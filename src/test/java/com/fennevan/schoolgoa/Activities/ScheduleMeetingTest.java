/*
 * Drives the meeting-scheduling screen with Robolectric as a teacher of school GVS and checks it
 * against the in-process SchoolServer data. Class, section and subject spinners reload the lists
 * below them when their choice changes, so openAs and select idle the main looper after each
 * change before a list is read. save presses the save button and shows the screen's local checks.
 * confirm fills the URL and description, saves, accepts the confirmation dialog and waits for the
 * outcome before counting the server's meetings.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennevan.school.parents.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import app.common.ui.DialogUtils;
import app.school.AppTest;
import app.school.utils.AppDateFormats;
import schoolserver.SchoolServer;

public class ScheduleMeetingTest extends AppTest {

    @Test
    public void classesLoadTheirSectionsSubjectsAndOptionalSubjectsInOrder() {
        ScheduleMeetingActivity meeting = openAs("teacher");
        assertEquals(Arrays.asList("Class 1", "Class 2", "Class 3", "Class 4"), meeting.classNames);
        assertEquals(Arrays.asList("All", "A", "B"), meeting.sectionNames);
        assertEquals(Arrays.asList("Select", "English", "Science"), meeting.subjectNames);
        // With section All chosen, subject position 2 (Science) is the one that brings the Physics
        // and Biology optional subjects.
        select(meeting.subjectSpinner, 2);
        assertEquals(Arrays.asList("Select", "Physics", "Biology"), meeting.optSubjectNames);
        // Section A brings a different subject list, and the optional subjects fall back to just
        // the Select entry.
        select(meeting.sectionSpinner, 1);
        assertEquals(Arrays.asList("Select", "Mathematics", "English", "Science"), meeting.subjectNames);
        assertEquals(Arrays.asList("Select"), meeting.optSubjectNames);

        // Class 2 has no All entry, so its section list starts at A.
        select(meeting.classSpinner, 1);
        assertEquals(Arrays.asList("A", "B"), meeting.sectionNames);
        // A subject is chosen first so the next step can show that a class without sections also
        // drops the chosen subject back to null.
        select(meeting.subjectSpinner, 1);
        select(meeting.classSpinner, 3);
        assertEquals(meeting.getString(R.string.no_sections_for_class), message(dialog()));
        assertEquals(Arrays.asList("Select"), meeting.subjectNames);
        assertEquals(null, meeting.selectedSubject);
    }

    @Test
    public void aTeacherWithoutClassesIsToldSoAndTheScreenCloses() {
        ScheduleMeetingActivity meeting = openAs("newteacher");
        assertEquals(meeting.getString(R.string.no_classes_assigned), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void timesUrlAndDescriptionAreCheckedAndTheUrlIsPastedOrCleared() {
        ScheduleMeetingActivity meeting = openAs("teacher");
        // The start defaults to about one hour from now, with a minute's slack for test time, and
        // the end to exactly one hour after the start.
        long start = time(meeting.startDateView.getText());
        assertTrue(Math.abs(start - System.currentTimeMillis() - 3600000) < 60000);
        assertEquals(start + 3600000, time(meeting.endDateView.getText()));
        // Equal start and end times are refused with the start-after-end toast.
        meeting.endDateView.setText(meeting.startDateView.getText());
        save(meeting);
        assertEquals(meeting.getString(R.string.start_date_cannot_be_greater_than_end_date), ShadowToast.getTextOfLatestToast());
        // An end one minute after the start passes the time check, so the later saves reach the
        // URL check.
        meeting.endDateView.setText(DialogUtils.formatDate(new Date(start + 60000), AppDateFormats.DATE_TIME));

        save(meeting);
        // An empty URL gives invalid_input, while text with a space and no scheme gives
        // invalid_url.
        assertError(meeting.urlField, meeting.getString(R.string.invalid_input));
        meeting.urlField.setText("meet example");
        save(meeting);
        assertError(meeting.urlField, meeting.getString(R.string.invalid_url));
        meeting.urlField.setText("");

        ((ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("invite", "Join at https://meet.example/abc"));
        // The paste button takes only the link out of the surrounding clipboard text.
        meeting.findViewById(R.id.iv_paste_asm).performClick();
        assertEquals("https://meet.example/abc", meeting.urlField.getText().toString());
        // With a URL but no description, the description field is flagged and no confirmation
        // dialog opens.
        save(meeting);
        assertError(meeting.descriptionField, meeting.getString(R.string.invalid_input));
        assertEquals(null, dialog());

        // A second press clears the field and sets the tag back to paste, so the same button
        // switches between pasting and clearing.
        meeting.findViewById(R.id.iv_paste_asm).performClick();
        assertEquals("", meeting.urlField.getText().toString());
        assertEquals("paste", meeting.findViewById(R.id.iv_paste_asm).getTag());
    }

    @Test
    public void aConfirmedMeetingIsStoredByTheServerAndTheScreenCloses() {
        ScheduleMeetingActivity meeting = openAs("teacher");
        select(meeting.sectionSpinner, 1);
        select(meeting.subjectSpinner, 3);
        select(meeting.optSubjectSpinner, 2);
        JsonObject stored = confirm(meeting, " Revision ", 1);
        JsonObject expected = new JsonObject();
        // The URL and description are stored without the spaces that confirm put around them, and
        // every value is stored as a string.
        String[][] fields = {{"classId", "1"}, {"sectionId", "1"}, {"userId", "11"}, {"subjectId", "3"},
                {"optSubjectId", "2"}, {"startDate", meeting.startDateView.getText().toString()},
                {"endDate", meeting.endDateView.getText().toString()},
                {"url", "https://meet.example/abc"}, {"description", "Revision"}};
        for (String[] field : fields) {
            expected.addProperty(field[0], field[1]);
        }
        assertEquals(expected, stored);
        assertEquals(meeting.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void aMeetingTheServerRefusesShowsAnErrorAndTheScreenStays() {
        ScheduleMeetingActivity meeting = openAs("teacher");
        // A description made only of spaces still gets as far as the confirmation, but the server
        // stores nothing and the screen shows an error dialog instead.
        confirm(meeting, "   ", 0);
        assertEquals(meeting.getString(R.string.error), shadowOf(dialog()).getTitle().toString());
        assertFalse(meeting.isFinishing());
    }

    /** Saves and confirms a meeting; the one the server stored, if any. */
    private static JsonObject confirm(ScheduleMeetingActivity meeting, String description, int added) {
        // This is the server's own array, so its size after the click shows how many meetings the
        // server stored.
        JsonArray meetings = SchoolServer.data.getAsJsonArray("meetings");
        int count = meetings.size();
        meeting.urlField.setText(" https://meet.example/abc ");
        meeting.descriptionField.setText(description);
        save(meeting);
        AlertDialog confirm = dialog();
        // Old toasts are cleared so that the wait below ends only on a toast from this save.
        ShadowToast.reset();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A dialog other than the confirmation marks a refusal, and a toast marks a success;
        // either one ends the wait.
        await(() -> dialog() != null && dialog() != confirm || ShadowToast.getLatestToast() != null);
        assertEquals(count + added, meetings.size());
        // The new meeting is appended, so it sits at the old count's index.
        return added == 0 ? null : meetings.get(count).getAsJsonObject();
    }

    private static ScheduleMeetingActivity openAs(String user) {
        ScheduleMeetingActivity meeting = open(signIn("GVS", user, "chalk"), R.string.virtual_class, ScheduleMeetingActivity.class);
        // Idling lets the class, section and subject loads that start when the screen opens finish
        // before the test reads the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return meeting;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(ScheduleMeetingActivity meeting) {
        meeting.findViewById(R.id.btn_save_asm).performClick();
    }

    private static long time(CharSequence text) {
        return DialogUtils.parseDate(text.toString(), AppDateFormats.DATE_TIME).getTime();
    }

    /**
     * The error is cleared after the check so that a later assertion cannot pass on an error left
     * over from an earlier save.
     */
    private static void assertError(EditText field, String error) {
        assertEquals(error, field.getError().toString());
        field.setError(null);
    }
}
