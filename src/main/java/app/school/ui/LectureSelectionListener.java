/*
 * Stores the lecture picked in the attendance screen's lecture spinner and reloads the students;
 * the position indexes activity.lectures, so the spinner must list lectures in that list's order.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

public class LectureSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public LectureSelectionListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedLecture = activity.lectures.get(position);
        activity.refreshStudents();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
