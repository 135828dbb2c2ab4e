/*
 * Lets a teacher record one day's attendance for a chosen class and section, and also for a
 * lecture when the session is in lecture-wise mode. onCreate fills the class list (and lectures)
 * from the session cache and wires the spinners. Picking a date clears the roster, and
 * prepareAttendance then looks for a stored record matching the date, class, section (and
 * lecture). If none exists, it builds a new editable one; otherwise it shows the stored one
 * read-only. The Save handler copies each student's status into the record and appends it to the
 * session's attendance list as pending. The students list is shared with the adapter and always
 * changed in place, followed by notifyDataSetChanged.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.ui.ClassSelectionListener;
import app.school.ui.LectureSelectionListener;
import app.school.ui.SectionSelectionListener;
import app.school.ui.SlotTypeSelectionListener;
import app.school.core.adapter.AttendanceAdapter;
import app.school.core.model.AttendanceRecord;
import app.school.core.model.ClassInfo;
import app.school.core.model.ClassSection;
import app.school.core.model.LectureInfo;
import app.school.core.model.StudentAttendance;
import app.school.utils.AppDateFormats;
import app.school.utils.AppSession;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceTeacherActivity extends AppCompatActivity {

    /**
     * Set only by setDate in DATE_FORMAT; both prepareAttendance and the Save handler parse it
     * back into a Date.
     */
    public String selectedDate = "";

    /**
     * Either a record found in the session's attendance list or a fresh one built by
     * prepareAttendance; the Save handler fills and appends it.
     */
    public AttendanceRecord attendance;
    /**
     * Backing list of attendanceAdapter, filled from the session student cache filtered by the
     * selected class and section.
     */
    public ArrayList<StudentAttendance> students = new ArrayList<>();

    public ClassInfo selectedClass;
    public ClassSection selectedSection;
    public List<ClassInfo> classes = new ArrayList<>();
    public ArrayList<String> classNames = new ArrayList<>();
    public List<ClassSection> sections = new ArrayList<>();
    public List<String> sectionNames = new ArrayList<>();

    //region Views
    public Spinner classSpinner, sectionSpinner;
    public RecyclerView attendanceList;
    public Button addButton;
    public AttendanceAdapter attendanceAdapter;
    public TextView noDataText, dateText;
    //endregion

    public int year, month, day;
    /**
     * Kept as a field, unlike the class adapter, and wraps sectionNames, which loadSections
     * refills in place.
     */
    public ArrayAdapter<String> sectionAdapter;

    //region Lecture Related Fields and Views
    public Spinner lectureSpinner, slotTypeSpinner;
    /**
     * Read once in onCreate; it picks the layout and decides whether the lecture id takes part in
     * record matching and the save title.
     */
    public boolean lectureWise = false;
    public ArrayList<String> lectureNames = new ArrayList<>();
    public LectureInfo selectedLecture;
    public List<LectureInfo> lectures = new ArrayList<>();
    public List<String> slotTypeNames = new ArrayList<>();
    //endregion


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lecture-wise layout is the one that carries the lecture and slot type spinners.
        lectureWise = AppDateFormats.isLectureWise();
        if (lectureWise)
            setContentView(R.layout.activity_attendance_teacher_lecture_wise);
        else
            setContentView(R.layout.activity_attendance_teacher);

        setSupportActionBar(findViewById(R.id.tb_teacher_attendance));
        //noinspection ConstantConditions
        getSupportActionBar().setCustomView(R.layout.custom_toolbar_layout);
        TextView tv = getSupportActionBar().getCustomView().findViewById(R.id.tv_tb_title);
        tv.setText(R.string.student_attendance);

        View imgBack = getSupportActionBar().getCustomView().findViewById(R.id.img_back);
        imgBack.setOnClickListener(v -> onBackPressed());

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        final Button markAttendanceButton = findViewById(R.id.btn_mark_attendance);
        dateText = findViewById(R.id.tv_date);
        noDataText = findViewById(R.id.tv_no_data_aat);
        classSpinner = findViewById(R.id.sp_class_attendance);
        sectionSpinner = findViewById(R.id.sp_section_attendance);
        lectureSpinner = findViewById(R.id.sp_lecture_attendance);
        slotTypeSpinner = findViewById(R.id.sp_slot_type_attendance);
        attendanceList = findViewById(R.id.rv_mark_attendance);

        // The id 999 is the one onCreateDialog answers with a date picker.
        findViewById(R.id.ll_date_attendance).setOnClickListener(view -> showDialog(999));

        noDataText.setText(R.string.click_on_mark_attendance_button_to_start);

        //noinspection ConstantConditions
        addButton = getSupportActionBar().getCustomView().findViewById(R.id.btn_tb_add);
        addButton.setOnClickListener(view -> {
            final String title;
            // Confirmation text is the class and section names, plus the lecture name in
            // lecture-wise mode.
            String str = selectedClass.getName() + " " + selectedSection.getName();

            if (lectureWise)
                str = str + ", "
                        + selectedLecture.getName();

            title = getString(R.string.confirm_attendance_save_message, str);

            final AlertDialog dialog =
                    DialogUtils.showDialog(AttendanceTeacherActivity.this,
                            title, R.string.confirm,
                            R.string.yes, (di, which) -> { //- Yes
                                // Stays false when no class or section is selected, when the
                                // roster is empty, or when every status is 2; any of these shows
                                // an error instead of saving.
                                boolean atLeastOneNotHoliday = false;
                                if (selectedClass != null && selectedSection != null) {
                                    attendance.setClassId(selectedClass.getId());
                                    attendance.setSectionId(selectedSection.getId());
                                    if (lectureWise && selectedLecture != null)
                                        attendance.setLectureId(selectedLecture.getId());
                                    // Converts the displayed date into TIMESTAMP_FORMAT, the same
                                    // form prepareAttendance stores as sAcDate on new records.
                                    final Date date = DialogUtils.parseDate(selectedDate, AppDateFormats.DATE_FORMAT);
                                    attendance.setDate(DialogUtils.formatDate(date, AppDateFormats.TIMESTAMP_FORMAT));
                                    // The map is rebuilt from the current roster, so only students
                                    // listed now end up in the record.
                                    attendance.getAttendanceMap().clear();
                                    for (int i = 0; i < students.size(); i++) {
                                        int status = students.get(i).getStatus();
                                        attendance.getAttendanceMap().put(students.get(i).getStudentId(), status);
                                        // Once one status other than 2 has been seen, later
                                        // students no longer change the flag.
                                        if (!atLeastOneNotHoliday)
                                            atLeastOneNotHoliday = status != 2;
                                    }
                                }

                                if (!atLeastOneNotHoliday)
                                    DialogUtils.showDialog(AttendanceTeacherActivity.this,
                                            getString(R.string.add_valid_attendance),
                                            R.string.error, R.string.Ok, null, -1, null);
                                else {

                                    //Saving Local Attendance
                                    AppSession appSession = AppSession.getInstance();
                                    final ArrayList<AttendanceRecord> records = appSession.data.getAttendances();
                                    // The record is appended to the session list and the whole
                                    // session persisted, so it is found by the lookup in later
                                    // prepareAttendance calls.
                                    attendance.setStatus("pending");
                                    records.add(attendance);
                                    appSession.save();
                                    DialogUtils.showDialog(AttendanceTeacherActivity.this,
                                            getString(R.string.attendance_saved_successfully),
                                            R.string.success, R.string.ok, null, -1, null);

                                    // Runs the lookup again over the list that now holds this
                                    // record.
                                    prepareAttendance();
                                }
                            }, R.string.cancel, null);
            // AlertDialog buttons exist only once the dialog is shown, so the negative button is
            // recoloured from the show listener.
            dialog.setOnShowListener(di -> {
                Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setTextColor(getResources().getColor(R.color.cancel_red));
            });
            dialog.show();
        });
        addButton.setText(R.string.save);
        // Save stays disabled until prepareAttendance decides the record is new and the student
        // cache is filled.
        addButton.setEnabled(false);

        // Starts on today's date; setDate also clears the roster, so nothing shows until Mark
        // Attendance is pressed.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        setDate(year, month, day);
        // The adapter holds the students list itself, which is why every later change mutates it
        // in place.
        attendanceAdapter = new AttendanceAdapter(students, this);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        attendanceList.setLayoutManager(layoutManager);
        attendanceList.setItemAnimator(new DefaultItemAnimator());
        attendanceList.setAdapter(attendanceAdapter);

        classes.clear();
        classNames.clear();
        sections.clear();
        sectionNames.clear();

        // Only classes whose active flag is non-zero are offered.
        for (String key : AppSession.getInstance().getClasses().keySet()) {
            final ClassInfo info = AppSession.getInstance().getClasses().get(key);
            if (info.getActive() != 0)
                classes.add(info);
        }

        if (classes.size() > 0) {
            // Ids must be integer strings, or parseInt throws. Numeric order puts "3" before "10"
            // (3 - 10 = -7), where string order would not.
            Collections.sort(classes, (classInfo, t1) -> Integer.parseInt(classInfo.getId()) - Integer.parseInt(t1.getId()));
            for (ClassInfo classInfo : classes)
                classNames.add(classInfo.getName());
        }

        if (lectureWise) {
            lectures.clear();
            lectureNames.clear();

            //Populate lectures arrays.
            lectures.addAll(AppSession.getInstance().data.getLectures());
            // Lectures are shown in ascending getOrder.
            if (lectures.size() > 1) {
                Collections.sort(lectures, (lectureInfo, t1) -> lectureInfo.getOrder() - t1.getOrder());
            }

            for (LectureInfo lecture : lectures)
                lectureNames.add(lecture.getName());
        }

        // With classes present, loadAttendance(false) refreshes the student cache without enabling
        // Save.
        if (classes.size() > 0) {
            markAttendanceButton.setOnClickListener(v -> prepareAttendance());
            loadAttendance(false);
        } else
            markAttendanceButton.setEnabled(false);

        // With no active classes, the error dialog closes the screen on dismiss, and the early
        // return skips all spinner setup.
        if (classes.size() <= 0) {
            DialogUtils.showDialogWithDismiss(AttendanceTeacherActivity.this,
                    getString(R.string.no_classes_assigned_for_attendance),
                    R.string.error, R.string.ok, -1, dialog -> finish());
            return;
        }

        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, classNames);
        classAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        classSpinner.setAdapter(classAdapter);
        classSpinner.setOnItemSelectedListener(new ClassSelectionListener(this));

        sectionAdapter = new ArrayAdapter<>
                (AttendanceTeacherActivity.this, R.layout.spinner_item, sectionNames);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        sectionSpinner.setAdapter(sectionAdapter);
        sectionSpinner.setOnItemSelectedListener(new SectionSelectionListener(this));

        if (lectureWise) {
            ArrayAdapter<String> lectureAdapter = new ArrayAdapter<>
                    (AttendanceTeacherActivity.this, R.layout.spinner_item, lectureNames);
            lectureAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            lectureSpinner.setAdapter(lectureAdapter);
            lectureSpinner.setOnItemSelectedListener(new LectureSelectionListener(AttendanceTeacherActivity.this));
            lectureSpinner.setSelection(0);

            // Positions 0, 1 and 2 of this list are turned into statuses 1, 0 and 2 by
            // prepareAttendance for new records.
            String[] slotType = {getString(R.string.P), getString(R.string.A), getString(R.string.NA)};

            slotTypeNames.clear();
            Collections.addAll(slotTypeNames, slotType);
            ArrayAdapter<String> slotTypeAdapter = new ArrayAdapter<>
                    (AttendanceTeacherActivity.this, R.layout.spinner_item, slotTypeNames);
            slotTypeAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            slotTypeSpinner.setAdapter(slotTypeAdapter);
            slotTypeSpinner.setOnItemSelectedListener(new SlotTypeSelectionListener(this));
            lectureSpinner.setSelection(0);
        }

        // Selecting the first class hands control to ClassSelectionListener.
        classSpinner.setSelection(0);

    }

    /**
     * Fetches the user's students into the session cache and persists them. Save is only enabled
     * when prep is true, which prepareAttendance passes for a new record with an empty cache; the
     * record's list is then built again from the fetched students.
     */
    public final void loadAttendance(final boolean prep) {
        DialogUtils.showProgress(this, null);
        AppSession.getInstance().apiService.getStudents(AppSession.getInstance().getUserInfo().getUserId(), "0000-00-00 00:00:00")
                .enqueue(new Callback<ArrayList<StudentAttendance>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StudentAttendance>> call,
                                           Response<ArrayList<StudentAttendance>> response) {
                        DialogUtils.dismissProgress();
                        if (response.body() != null) {
                            AppSession.getInstance().data.setStudents(response.body());
                            AppSession.getInstance().save();
                            if (prep)
                                setSaveEnabled(prep);
                            if (prep && !response.body().isEmpty())
                                prepareAttendance();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StudentAttendance>> call, Throwable t) {
                        DialogUtils.dismissProgress();
                        DialogUtils.showErrorDialog(AttendanceTeacherActivity.this, true);
                    }
                });
    }

    /**
     * Ties the adapter's enabled flag to the Save button, so statuses can be edited exactly when
     * they can be saved.
     */
    public void setSaveEnabled(final boolean prep) {
        attendanceAdapter.enabled = prep;
        addButton.setEnabled(prep);
    }

    /**
     * Receives the picker's zero-based month, the same convention Calendar.set uses in setDate.
     */
    public DatePickerDialog.OnDateSetListener dateListener = (datePicker, year, month, day) -> setDate(year, month, day);

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 999) {
            final DatePickerDialog dialog = new DatePickerDialog(this,
                    dateListener, year, month, day);
            // The picker's upper bound is the current moment, so future days cannot be chosen.
            dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                Log.d("", "home pressed");
                finish();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every date change, so rows and statuses from the previous date are not shown against
     * the new one.
     */
    public void refreshStudents() {
        students.clear();
        // setDate first runs in onCreate before the adapter is created, hence the null check.
        if (attendanceAdapter != null) {
            attendanceAdapter.notifyDataSetChanged();
        }

        noDataText.setVisibility(students.size() > 0 ? View.GONE : View.VISIBLE);

    }

    public final void prepareAttendance() {
        // Without a section there is nothing to match or list, so it returns before touching any
        // record.
        if (selectedSection == null) {
            Toast.makeText(AttendanceTeacherActivity.this,
                    R.string.select_valid_section, Toast.LENGTH_SHORT).show();
            return;
        }

        final Calendar cal = Calendar.getInstance();
        Date date = DialogUtils.parseDate(selectedDate, AppDateFormats.DATE_FORMAT);
        cal.setTime(date);
        // sAcDate is the timestamp form; sCalDate is built by hand with no zero padding. Calendar
        // month 2, day 5 gives year-3-5. Both are given to matches.
        final String sAcDate = DialogUtils.formatDate(cal.getTime(), AppDateFormats.TIMESTAMP_FORMAT);
        final String sCalDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

        final boolean isNew;
        // look for a stored record for this date, class and section (and lecture)
        AttendanceRecord found = null;
        // The first stored record that matches wins. In lecture-wise mode the lecture id is part
        // of the match, so each lecture keeps its own record.
        if (lectureWise) {
            AppSession appSession = AppSession.getInstance();
            String classId = selectedClass.getId();
            String sectionId = selectedSection.getId();
            String lectureId = selectedLecture.getId();
            for (AttendanceRecord record : appSession.data.getAttendances()) {
                if (record.matches(sAcDate, sCalDate, classId, sectionId, lectureId)) {
                    found = record;
                    break;
                }
            }
            attendance = found;
            isNew = attendance == null;
        } else {
            AppSession appSession = AppSession.getInstance();
            String classId = selectedClass.getId();
            String sectionId = selectedSection.getId();
            for (AttendanceRecord record : appSession.data.getAttendances()) {
                if (record.matches(sAcDate, sCalDate, classId, sectionId)) {
                    found = record;
                    break;
                }
            }
            attendance = found;
            isNew = attendance == null;
        }

        // New record: Save is enabled at once if students are cached. Otherwise
        // loadAttendance(true) fetches them, enables Save and calls back here once students
        // arrive.
        if (isNew) {
            attendance = new AttendanceRecord();
            attendance.setClassId(selectedClass.getId());
            attendance.setSectionId(selectedSection.getId());
            attendance.setDate(sAcDate);

            if (selectedLecture != null)
                attendance.setLectureId(selectedLecture.getId());

            addButton.setText(R.string.save);

            if (AppSession.getInstance().getStudents().size() > 0) {
                setSaveEnabled(true);
            } else
                loadAttendance(true);
        } else {
            // A stored record is shown read-only, with its status text as the button label.
            setSaveEnabled(false);
            //noinspection ConstantConditions
            if (attendance != null)
                addButton.setText(attendance.getStatusText());
        }

        //Load data from local storage.
        if (attendance != null) {
            // The roster is rebuilt from the cache each time, so it follows the currently selected
            // class and section.
            students.clear();

            for (int i = 0; i < AppSession.getInstance().getStudents().size(); i++) {
                if (selectedClass.getId().equals(AppSession.getInstance().getStudents().get(i).getClassId()) &&
                        selectedSection.getId().equals(AppSession.getInstance().getStudents().get(i).getSectionId())) {
                    students.add(AppSession.getInstance().getStudents().get(i));
                    // A student missing from the record's map defaults to status 1.
                    int status = 1;
                    if (attendance.getAttendanceMap().containsKey(AppSession.getInstance().getStudents().get(i).getStudentId())) {
                        status = attendance.getAttendanceMap().get(AppSession.getInstance().getStudents().get(i).getStudentId());
                    }
                    AppSession.getInstance().getStudents().get(i).setStatus(status);
                }
            }

            if (isNew) {
                // In the plain layout the slot type view is absent, so findViewById gives null and
                // position 0 (status 1) is used. If nothing is selected, the position is -1 and
                // every student keeps -1.
                int selectedStatus = slotTypeSpinner == null ? 0 : slotTypeSpinner.getSelectedItemPosition();
                for (int i = 0; i < students.size(); i++) {
                    students.get(i).setStatus(-1);
                    if (selectedStatus == 0) {
                        students.get(i).setStatus(1);
                    } else if (selectedStatus == 1) {
                        students.get(i).setStatus(0);
                    } else if (selectedStatus == 2) {
                        students.get(i).setStatus(2);
                    }
                }
            }
        } else {
            DialogUtils.showDialog(AttendanceTeacherActivity.this,
                    getString(R.string.data_not_found),
                    R.string.error, R.string.ok, null, -1, null);
        }

        // Mutations above went straight into the shared list, so the adapter must be told
        // afterwards.
        attendanceAdapter.notifyDataSetChanged();
        noDataText.setVisibility(students.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Refills sections and sectionNames in place, keeping only active sections sorted by numeric
     * id, so the adapters wrapping them stay valid.
     */
    public void loadSections(ClassInfo classInfo) {
        sections.clear();
        sectionNames.clear();
        for (ClassSection section : classInfo.getSections()) {
            if (section.getActive() != 0)
                sections.add(section);
        }

        if (sections.size() > 0) {
            Collections.sort(sections, (sectionInfo, t1) -> Integer.parseInt(sectionInfo.getId()) - Integer.parseInt(t1.getId()));
            for (ClassSection section : sections)
                sectionNames.add(section.getName());
        }
    }

    public final void setDate(final int year, final int month, final int day) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; the other fields keep the current time, which
        // DATE_FORMAT then formats.
        calendar.set(year, month, day);
        selectedDate = DialogUtils.formatDate(calendar.getTime(), AppDateFormats.DATE_FORMAT);
        dateText.setText(selectedDate);
        refreshStudents();
    }

}
