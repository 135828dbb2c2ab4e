/*
 * Listens to the homework screen's section spinner and hands the activity to
 * AddHomeWorkActivity.refreshSubjects on every selection.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

/** A picked section reloads the screen's subjects. */
public class AddHomeWorkSectionSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkSectionSelectionListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Neither position nor id is passed on, so only the activity is given to refreshSubjects.
        AddHomeWorkActivity.refreshSubjects(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
