/*
 * Reacts to a change of the attendance screen's class spinner. The chosen class becomes current,
 * its sections replace the section list, the section spinner returns to its first entry, and the
 * student list is rebuilt.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

/**
 * The attendance screen's class: loads its sections and picks the first.
 */
public class ClassSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public ClassSelectionListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.classes, so the spinner's entries must keep the order of
        // that list.
        activity.selectedClass = activity.classes.get(position);
        activity.loadSections(activity.selectedClass);
        // The adapter is notified only after loadSections, so it redraws with the new class's
        // sections.
        activity.sectionAdapter.notifyDataSetChanged();
        activity.sectionSpinner.setSelection(0);
        activity.refreshStudents();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
