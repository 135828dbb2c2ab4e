/*
 * Mirrors the homework screen's optional subject spinner into the activity's selectedOptSubject
 * field.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

/** Sets the picked optional subject; position 0 is the "Select" placeholder. */
public class OptionalSubjectSelectListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public OptionalSubjectSelectListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Indexes are offset by the leading entry: position 1 gives optSubjects.get(0), and
        // position 0 leaves no subject chosen.
        activity.selectedOptSubject = position == 0 ? null : activity.optSubjects.get(position - 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
