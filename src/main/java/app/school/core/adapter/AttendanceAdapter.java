/*
 * Shows one row per StudentAttendance, with a button whose text comes from TEXTS at the student's
 * status. While enabled is true, a tap moves the status through NEXT and writes it straight into
 * the student object. Because of this, the caller reads the marked attendance back from the same
 * list it passed in.
 */
package app.school.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;

import java.util.List;

import app.school.core.model.StudentAttendance;

/**
 * A row per student: the name, and a button showing the status that a tap moves on, P, A, NA,
 * while enabled.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.Holder> {

    /** Texts and next statuses, by status: 0 absent, 1 present, 2 not applicable. */
    private static final int[] TEXTS = {R.string.A, R.string.P, R.string.NA};
    /**
     * Indexed by the current status: from 1 (P) the next is 0 (A), then 2 (NA), then 1 again.
     * Statuses outside 0 to 2 make both array lookups throw.
     */
    private static final int[] NEXT = {2, 0, 1};

    /**
     * Read at tap time, not at bind time, so changing it takes effect on rows already on screen
     * without rebinding.
     */
    public boolean enabled;
    /**
     * The caller's list is kept by reference, so status changes made here show up in it.
     */
    private final List<StudentAttendance> students;
    private final Context context;

    public AttendanceAdapter(List<StudentAttendance> students, Context context) {
        this.students = students;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.attendance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StudentAttendance student = students.get(position);
        holder.name.setText(student.getName());
        holder.status.setText(TEXTS[student.getStatus()]);
        // The listener is set again on every bind, so a recycled holder acts on the student it now
        // shows.
        holder.status.setOnClickListener(v -> {
            if (enabled) {
                // The button text is refreshed directly rather than through a notify call, so only
                // this row changes.
                student.setStatus(NEXT[student.getStatus()]);
                holder.status.setText(TEXTS[student.getStatus()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final Button status;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_student_name);
            status = view.findViewById(R.id.btn_attendance_status);
        }
    }
}
