/*
 * Makes the picked section current on the attendance screen and reloads the students. The position
 * indexes activity.sections, so the spinner must list sections in that list's order.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

public class SectionSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public SectionSelectionListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedSection = activity.sections.get(position);
        activity.refreshStudents();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
