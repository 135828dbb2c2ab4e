package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

/**
 * The slot type is read from its spinner when attendance is marked; a change clears the list.
 */
public class SlotTypeSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public SlotTypeSelectionListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.refreshStudents();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
