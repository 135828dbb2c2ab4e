package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

/** A picked section reloads the screen's subjects. */
public class SectionSelectListener2 implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public SectionSelectListener2(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AddHomeWorkActivity.refreshSubjects(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
