/*
 * Drives the teacher attendance screen end to end: it signs in, opens the module from home, and
 * waits until the session has students and a section is chosen. Tests select class, section, slot
 * type and lecture through the spinners, press mark to list students, and tap the first row's
 * status button. They save through the confirmation dialog and then read the stored records back
 * from AppSession. The rows helper flattens the visible rows into a "name:status" string.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevan.school.parents.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.common.ui.DialogUtils;
import app.school.AppTest;
import app.school.utils.AppDateFormats;
import app.school.utils.AppSession;
import app.school.core.model.AttendanceRecord;

public class AttendanceTest extends AppTest {

    @Test
    public void dayWiseAttendanceIsSavedPendingThenShownReadOnly() {
        // The "GVS" teacher has classes whose marked lists hold one student each.
        AttendanceTeacherActivity screen = openAttendance("GVS", "teacher");
        // The date field starts at today in the app's date format.
        assertEquals(DialogUtils.formatDate(new Date(), AppDateFormats.DATE_FORMAT), screen.dateText.getText().toString());
        pick(screen.classSpinner, 1);
        mark(screen);
        assertEquals("Dev Shetty:P", rows(screen));
        pick(screen.sectionSpinner, 1);
        // Changing the section empties the list until mark is pressed again.
        assertEquals("", rows(screen));
        mark(screen);
        // One tap moves a student from P to A.
        tap(screen);
        assertEquals("Esha Naik:A", rows(screen));
        assertEquals("Save the attendance of Class 2 B?", save(screen));
        assertEquals(screen.getString(R.string.attendance_saved_successfully), message(dialog()));

        // The session is re-initialised from the application before the stored attendances are
        // read. Exactly one record must match the selected date and the class and section values.
        AppSession.init(RuntimeEnvironment.getApplication());
        ArrayList<AttendanceRecord> records = AppSession.getInstance().data.getAttendances();
        assertEquals(1, records.size());
        assertTrue(records.get(0).matches(DialogUtils.convertDate(screen.selectedDate), "", "2", "4"));
        // Marking the saved class again shows the saved status, and the button reads Pending and
        // is disabled.
        mark(screen);
        tap(screen);
        assertEquals("Esha Naik:A", rows(screen));
        assertEquals("Pending", screen.addButton.getText().toString());
        assertFalse(screen.addButton.isEnabled());
    }

    @Test
    public void allNotApplicableIsRefusedAndADateChangeClearsTheList() {
        AttendanceTeacherActivity screen = openAttendance("GVS", "teacher");
        pick(screen.sectionSpinner, 1);
        mark(screen);
        // Two taps take the status from P through A to NA.
        tap(screen);
        tap(screen);
        assertEquals("Chitra Gaonkar:NA", rows(screen));
        screen.addButton.performClick();
        // Pressing No in the confirmation keeps the screen open and the list as it was.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals("Chitra Gaonkar:NA", rows(screen));
        // Pressing Yes with every student NA is refused, and nothing is stored.
        save(screen);
        assertEquals(screen.getString(R.string.add_valid_attendance), message(dialog()));
        assertTrue(AppSession.getInstance().data.getAttendances().isEmpty());

        // Picking yesterday in the date dialog updates the date text and clears the marked list.
        screen.findViewById(R.id.ll_date_attendance).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DialogUtils.formatDate(yesterday.getTime(), AppDateFormats.DATE_FORMAT), screen.dateText.getText().toString());
        assertEquals("", rows(screen));
    }

    @Test
    public void teacherWithoutActiveClassesIsToldSoAndTheScreenCloses() {
        // "newteacher" has no active classes, so the screen shows a dialog whose OK finishes it.
        AttendanceTeacherActivity screen = open(signIn("GVS", "newteacher", "chalk"), R.string.student_attendance, AttendanceTeacherActivity.class);
        assertEquals(screen.getString(R.string.no_classes_assigned_for_attendance), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lectureWiseSlotTypeSetsEveryStatusAndRecordsMatchByLecture() {
        // The "HILL" school shows the slot type spinner and defaults the lecture to the first one.
        AttendanceTeacherActivity screen = openAttendance("HILL", "hillteacher");
        assertEquals(View.VISIBLE, screen.slotTypeSpinner.getVisibility());
        assertEquals("First lecture", screen.lectureSpinner.getSelectedItem());
        // Slot type 1 marks every student A at once.
        pick(screen.slotTypeSpinner, 1);
        mark(screen);
        assertEquals("Asha Kamat:A;Ben Dias:A", rows(screen));
        assertEquals("Save the attendance of Class 1 A, First lecture?", save(screen));
        String timestamp = DialogUtils.convertDate(screen.selectedDate);
        // The extra trailing value makes the stored record match by lecture as well.
        assertTrue(AppSession.getInstance().data.getAttendances().get(0).matches(timestamp, "", "1", "1", "1"));

        pick(screen.lectureSpinner, 1);
        mark(screen);
        // Another lecture has nothing saved, so the button offers Save; going back to the first
        // lecture shows Pending again.
        assertEquals(screen.getString(R.string.save), screen.addButton.getText().toString());
        pick(screen.lectureSpinner, 0);
        mark(screen);
        assertEquals("Pending", screen.addButton.getText().toString());
    }

    private static AttendanceTeacherActivity openAttendance(String code, String user) {
        AttendanceTeacherActivity screen = open(signIn(code, user, "chalk"), R.string.student_attendance, AttendanceTeacherActivity.class);
        await(() -> !AppSession.getInstance().getStudents().isEmpty() && screen.selectedSection != null);
        return screen;
    }

    private static void idle() {
        // The looper runs 100 ms ahead, enough for spinner and click callbacks posted with delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private static void mark(AttendanceTeacherActivity screen) {
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        idle();
    }

    /** Taps the first row's status. */
    private static void tap(AttendanceTeacherActivity screen) {
        // Only the first laid-out row is tapped, so single-row lists are the ones used.
        screen.attendanceList.getChildAt(0).findViewById(R.id.btn_attendance_status).performClick();
    }

    /** Save, then Yes; gives the confirmation's text. */
    private static String save(AttendanceTeacherActivity screen) {
        screen.addButton.performClick();
        AlertDialog confirm = dialog();
        String text = message(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return text;
    }

    /** The listed rows as name:status, ';'-separated. */
    private static String rows(AttendanceTeacherActivity screen) {
        String rows = "";
        // Only the child views currently laid out are read, so an empty or unmarked list gives "".
        for (int i = 0; i < screen.attendanceList.getChildCount(); i++) {
            View row = screen.attendanceList.getChildAt(i);
            rows += (i > 0 ? ";" : "") + ((TextView) row.findViewById(R.id.tv_student_name)).getText()
                    + ":" + ((TextView) row.findViewById(R.id.btn_attendance_status)).getText();
        }
        return rows;
    }
}
