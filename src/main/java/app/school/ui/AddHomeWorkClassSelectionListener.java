/*
 * Reacts to a class picked in the homework screen's class spinner. It stores the class on the
 * activity, reloads that class's sections and refreshes the section adapter. It then either
 * selects the first section and reloads subjects, or shows an error dialog when the class has no
 * sections.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

import app.common.ui.DialogUtils;

public class AddHomeWorkClassSelectionListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkClassSelectionListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        activity.selectedClass = activity.classes.get(position);
        // loadSections must run before notifyDataSetChanged and the size check, since both read
        // the refreshed activity.sections.
        activity.loadSections(activity.selectedClass);
        //Refresh layout
        activity.sectionAdapter.notifyDataSetChanged();

        if (activity.sections.size() > 0)
        {
            activity.sectionSpinner.setSelection(0);
            activity.reloadSubjects();

        }
        else
        {
            DialogUtils.showDialog(activity, activity.getString(R.string.no_sections_for_class),
                            R.string.error, R.string.ok, null, -1, null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
