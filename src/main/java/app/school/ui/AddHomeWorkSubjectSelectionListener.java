/*
 * Spinner listener that stores the chosen subject on the add-homework activity by position, then
 * has the activity rebuild its optional subjects.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

public class AddHomeWorkSubjectSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkSubjectSelectionListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes activity.subjects, so the adapter on this spinner must list subjects in
        // that order.
        activity.selectedSubject = activity.subjects.get(position);
        // Runs after selectedSubject is set, so the rebuild sees the new subject.
        activity.populateOptSubjects();
    }

    /**
     * Left empty, so the previous subject stays selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
