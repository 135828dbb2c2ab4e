/*
 * Forwards each pick in the meeting screen's section spinner to its static handler, which reads
 * the selection from the screen itself; clearing the selection has no effect.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Hands the chosen section to the meeting screen.
 */
public class SectionSelectListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public SectionSelectListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ScheduleMeetingActivity.handleSectionSelected(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
