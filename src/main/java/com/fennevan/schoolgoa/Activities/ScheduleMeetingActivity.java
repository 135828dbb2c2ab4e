/*
 * Lets the user schedule an online meeting for a class, optionally narrowed to a section, subject
 * and optional subject, with a start time, an end time, a link and a description. onCreate fills
 * the class spinner from the session. Each level loads the next: a class loads its sections, a
 * section loads its subjects, and a subject loads its optional subjects, and each step clears the
 * choices below it. The public static handle methods expose these steps to other classes. Saving
 * validates the form, asks for confirmation, and then posts a MeetingRequest built from the
 * selections, wrapping a ScheduleMeetingCallback in the request's callback.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.utils.AppDateFormats;
import app.school.utils.AppSession;
import app.school.main.data.MeetingApiCallback;
import app.school.core.model.ClassInfo;
import app.school.core.model.ClassSection;
import app.school.main.model.MeetingRequest;
import app.school.core.model.OptionalSubject;
import app.school.core.model.Subject;
import app.school.ui.BaseActivity;
import app.school.ui.ClassSelectListener;
import app.school.ui.OptSubjectSelectListener;
import app.school.ui.ScheduleMeetingCallback;
import app.school.ui.SectionSelectListener;
import app.school.ui.SubjectSelectListener;
import app.school.ui.UrlTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScheduleMeetingActivity extends BaseActivity {

    public TextView startDateView;
    public TextView endDateView;
    public Spinner classSpinner;
    public Spinner sectionSpinner;
    public Spinner subjectSpinner;
    public Spinner optSubjectSpinner;

    public ArrayAdapter<String> sectionAdapter;
    public ArrayAdapter<String> subjectAdapter;
    public ArrayAdapter<String> optSubjectAdapter;

    /**
     * Each model list runs parallel to a names list below that backs a spinner adapter. classes
     * and sections line up index for index with their names. subjectNames and optSubjectNames
     * start with a "Select" entry, so each model item sits one index earlier than its spinner
     * position.
     */
    public List<ClassInfo> classes = new ArrayList<>();
    public List<ClassSection> sections = new ArrayList<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<OptionalSubject> optSubjects = new ArrayList<>();

    public ArrayList<String> classNames = new ArrayList<>();
    public ArrayList<String> sectionNames = new ArrayList<>();
    public ArrayList<String> subjectNames = new ArrayList<>();
    public ArrayList<String> optSubjectNames = new ArrayList<>();

    /**
     * Null while nothing is chosen; a null here sends a null id in the meeting request.
     */
    public Subject selectedSubject;
    public OptionalSubject selectedOptSubject;

    public EditText urlField;
    public EditText descriptionField;

    // Rebuilds the optional subject list for the selected subject
    public static void handleSubjectSelected(ScheduleMeetingActivity activity) {
        activity.onSubjectChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_meeting);

        this.classSpinner = findViewById(R.id.sp_class_asm);
        this.sectionSpinner = findViewById(R.id.sp_section_asm);
        this.subjectSpinner = findViewById(R.id.sp_subject_asm);
        this.optSubjectSpinner = findViewById(R.id.sp_opt_subject_asm);
        this.urlField = findViewById(R.id.et_url_asm);
        this.endDateView = findViewById(R.id.tv_end_date_asm);

        // The button's tag chooses its action: "paste" copies plain-text clipboard content into
        // the link field, and "clear" empties the field.
        final ImageView pasteButton = findViewById(R.id.iv_paste_asm);
        pasteButton.setOnClickListener(view -> {
            String clipboardText = "";
            if (view.getTag().equals("paste")) {
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only a primary clip described as plain text is read; otherwise clipboardText
                // stays empty and the toast below is shown.
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription() != null && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData item = clipboard.getPrimaryClip();
                    clipboardText = item.getItemAt(0).getText().toString();
                }

                if (clipboardText.contains("http://")) {
                    clipboardText = clipboardText.substring(clipboardText.indexOf("http://"));
                } else if (clipboardText.contains("https://")) {
                    clipboardText = clipboardText.substring(clipboardText.indexOf("https://"));
                }

                if (!TextUtils.isEmpty(clipboardText)) {
                    urlField.setText(clipboardText);
                } else {
                    Toast.makeText(this, R.string.nothing_to_paste, Toast.LENGTH_SHORT).show();
                }
            } else if (view.getTag().equals("clear")) {
                urlField.setText("");
            }
        });

        // Checks run in order and stop at the first failure: a class is chosen, start is before
        // end, the link is present, the link is well formed, and the description is present. The
        // confirmation dialog is shown only when all of them pass.
        findViewById(R.id.btn_save_asm).setOnClickListener(view -> {
            boolean isInputValid = true;

            if (this.classSpinner.getSelectedItem() == null) {
                Toast.makeText(this, R.string.select_valid_class, Toast.LENGTH_SHORT).show();
                isInputValid = false;
            } else {
                Date startDate = DialogUtils.parseDate(this.startDateView.getText().toString(), AppDateFormats.DATE_TIME);
                Date endDate = DialogUtils.parseDate(this.endDateView.getText().toString(), AppDateFormats.DATE_TIME);
                // before() is false for equal instants, so a meeting whose start equals its end is
                // rejected, as is one that ends before it starts.
                if (!startDate.before(endDate)) {
                    Toast.makeText(this, R.string.start_date_cannot_be_greater_than_end_date, Toast.LENGTH_SHORT).show();
                    isInputValid = false;
                }
            }

            if (isInputValid) {
                if (this.urlField.getText().length() <= 0) {
                    this.urlField.setError(getString(R.string.invalid_input));
                    this.urlField.requestFocus();
                    isInputValid = false;
                } else if (!URLUtil.isValidUrl(this.urlField.getText().toString().trim())) {
                    this.urlField.setError(getString(R.string.invalid_url));
                    this.urlField.requestFocus();
                    isInputValid = false;
                } else if (this.descriptionField.getText().length() <= 0) {
                    this.descriptionField.setError(getString(R.string.invalid_input));
                    this.descriptionField.requestFocus();
                    isInputValid = false;
                }
            }

            if (isInputValid) {
                // The start text is split on spaces: the first part is the date and the next two
                // together form the time. The DATE_TIME format must therefore give at least three
                // space-separated parts, or these indexes go out of range.
                String[] dateTimes = this.startDateView.getText().toString().split(" ");
                String startDate = dateTimes[0];
                String startTime = dateTimes[1] + " " + dateTimes[2];
                ClassSection currentSection = selectedSection();
                // The message names the class followed by the section's name, if any. For the
                // combined section built in loadSections, it reads, for example, "5 A, B" for
                // class 5 with sections A and B.
                DialogUtils.showDialog(this,
                        getString(R.string.s_save_confirmation_for_s_on_s_at_s, getString(R.string.virtual_class),
                                selectedClass().getName() + (currentSection != null ? " " + currentSection.getName() : ""),
                                startDate, startTime),
                        R.string.confirm,
                        R.string.yes, (dialogInterface, i) -> {
                    // Section and subject ids become null when nothing is chosen, and the combined
                    // section sends id "0". The start and end texts go into the request exactly as
                    // displayed.
                    DialogUtils.showProgress(this, getString(R.string.creating_a_meeting));
                    ClassSection section = selectedSection();
                    AppSession appSession = AppSession.getInstance();
                    MeetingRequest meetingRequest =
                            new MeetingRequest(
                                    this.selectedClass().getId(),
                                    section != null ? section.getId() : null,
                                    AppSession.getInstance().getUserInfo().getUserId(),
                                    this.descriptionField.getText().toString().trim(),
                                    this.startDateView.getText().toString(),
                                    this.endDateView.getText().toString(),
                                    this.urlField.getText().toString().trim(),
                                    selectedSubject != null ? selectedSubject.getId() : null,
                                    selectedOptSubject != null ? selectedOptSubject.getId() : null);
                    ScheduleMeetingCallback callback = new ScheduleMeetingCallback(this);
                    appSession.apiService.createMeeting(meetingRequest).enqueue(new MeetingApiCallback(appSession, callback));
                }, R.string.no, null);
            }
        });

        this.urlField.addTextChangedListener(new UrlTextWatcher(this, pasteButton));
        this.startDateView = findViewById(R.id.tv_date_asm);
        // Defaults to a one-hour meeting that starts an hour from now: at 14:20 the start shows
        // 15:20 and the end shows 16:20. Calendar is lenient, so an hour of 24 rolls into the next
        // day; at 23:10 the start becomes 00:10 the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        String startDate = DialogUtils.formatDate(calendar.getTime(), AppDateFormats.DATE_TIME);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        String endDate = DialogUtils.formatDate(calendar.getTime(), AppDateFormats.DATE_TIME);
        this.startDateView.setText(startDate);
        this.endDateView.setText(endDate);
        this.startDateView.setOnClickListener(view -> showDatePicker((TextView) view));
        this.endDateView.setOnClickListener(view -> showDatePicker((TextView) view));
        // startDateView and descriptionField are assigned after the save listener is attached.
        // This works because the listener reads them only when clicked.
        this.descriptionField = findViewById(R.id.et_description_asm);

        this.classes.clear();
        this.classNames.clear();
        this.sections.clear();
        this.sectionNames.clear();
        // Only classes with at least one section or subject are offered. Sorting parses each id as
        // an int, so a non-numeric id throws NumberFormatException.
        for (String classInfoId : AppSession.getInstance().getClasses().keySet()) {
            ClassInfo info = AppSession.getInstance().getClasses().get(classInfoId);
            if (info != null && ((info.getSectionCount() != 0) || info.getSubjectCount() != 0)) {
                this.classes.add(info);
            }
        }
        if (classes.size() > 1) {
            Collections.sort(classes, (classInfo, t1) -> Integer.parseInt(classInfo.getId()) - Integer.parseInt(t1.getId()));
        }
        for (ClassInfo clazz : this.classes) {
            this.classNames.add(clazz.getName());
        }
        // With no class to show, an error dialog appears and the screen closes when the dialog is
        // dismissed.
        if (this.classes.size() <= 0) {
            DialogUtils.showDialogWithDismiss(this, getString(R.string.no_classes_assigned), R.string.error, R.string.ok, -1, dialogInterface -> finish());
        } else {
            // The adapters wrap the name lists directly. The load methods therefore edit those
            // lists in place and then call notifyDataSetChanged.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            classSpinner.setAdapter(adapter);
            classSpinner.setOnItemSelectedListener(new ClassSelectListener(this));
            this.sectionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sectionNames);
            this.sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sectionSpinner.setAdapter(sectionAdapter);
            sectionSpinner.setOnItemSelectedListener(new SectionSelectListener(this));
            this.subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subjectNames);
            this.subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subjectSpinner.setAdapter(subjectAdapter);
            subjectSpinner.setOnItemSelectedListener(new SubjectSelectListener(this));
            this.optSubjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, optSubjectNames);
            this.optSubjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            optSubjectSpinner.setAdapter(optSubjectAdapter);
            optSubjectSpinner.setOnItemSelectedListener(new OptSubjectSelectListener(this));
            classSpinner.setSelection(0);
        }
    }

    /**
     * Rebuilds subjects from the selected section's subject ids, skips ids missing from the
     * session's subject map, and sorts the rest by numeric id. With no section, the list holds
     * only the "Select" entry. The adapter is not notified here; callers do that.
     */
    public void loadSubjects() {
        this.subjectNames.clear();
        this.subjects.clear();
        this.subjectNames.add(getString(R.string.select));
        ClassSection section = selectedSection();
        if (section != null) {
            for (String subjectId : section.getSubjectIds()) {
                Subject subject = AppSession.getInstance().data.getSubjects().get(subjectId);
                if (subject != null) {
                    this.subjects.add(subject);
                }
            }
            if (subjects.size() > 1) {
                Collections.sort(subjects, (subject, t1) -> Integer.parseInt(subject.getId()) - Integer.parseInt(t1.getId()));
            }
            for (Subject subject : this.subjects) {
                this.subjectNames.add(subject.getName());
            }
        }
    }

    /**
     * The spinner position equals the index in classes because classNames was built from the
     * sorted list in the same order.
     */
    public final ClassInfo selectedClass() {
        return this.classes.get(this.classSpinner.getSelectedItemPosition());
    }

    public final ClassSection selectedSection() {
        int position = this.sectionSpinner.getSelectedItemPosition();
        // No section is selected when the class has no sections
        if (position < 0 || position >= this.sections.size()) {
            return null;
        }
        return this.sections.get(position);
    }

    /**
     * Order matters here. Subjects are reloaded before the spinner is reset to "Select", so
     * onSubjectChanged reads position 0, clears the subject and rebuilds an optional list holding
     * only "Select". The adapter is notified last.
     */
    public final void onSectionChanged() {
        this.loadSubjects();
        this.selectedSubject = null;
        this.subjectSpinner.setSelection(0);
        this.onSubjectChanged();
        this.subjectAdapter.notifyDataSetChanged();
    }

    public final void onSubjectChanged() {
        // Position 0 is the "Select" entry; position 3, for example, picks subjects.get(2).
        int selectedIndex = this.subjectSpinner.getSelectedItemPosition();
        if (selectedIndex == 0) {
            this.selectedSubject = null;
        } else {
            this.selectedSubject = this.subjects.get(selectedIndex - 1);
        }
        this.optSubjectNames.clear();
        this.optSubjectNames.add(getString(R.string.select));
        this.optSubjects.clear();
        Subject subject = this.selectedSubject;
        if (subject != null) {
            String subjectId = subject.getId();
            ClassSection section = selectedSection();
            if (section != null) {
                // Optional subjects come from the section's map keyed by subject id. Ids missing
                // from the session's optional-subject map are skipped, and the rest are sorted by
                // numeric id. For the combined section, this map holds entries only for subjects
                // shared by every section.
                if (section.getOptionalSubjects().containsKey(subjectId)) {
                    List<String> optionalSubjectIds = this.selectedSection().getOptionalSubjects().get(subjectId);
                    if (optionalSubjectIds != null) {
                        for (int i = 0; i < optionalSubjectIds.size(); i++) {
                            OptionalSubject optSubject = AppSession.getInstance().data.getOptionalSubjects().get(optionalSubjectIds.get(i));
                            if (optSubject != null)
                                this.optSubjects.add(optSubject);
                        }
                    }
                }
                if (optSubjects.size() > 1) {
                    Collections.sort(optSubjects, (optSubject, t1) -> Integer.parseInt(optSubject.getId()) - Integer.parseInt(t1.getId()));
                }
                for (OptionalSubject optSubject : this.optSubjects) {
                    this.optSubjectNames.add(optSubject.getName());
                }
            }
        }
        // The chosen optional subject is always reset. The spinner is moved to its first entry
        // only when options exist.
        this.selectedOptSubject = null;
        if (this.optSubjects.size() > 0) {
            this.optSubjectSpinner.setSelection(0);
        }
        this.optSubjectAdapter.notifyDataSetChanged();
    }

    /**
     * Picks a date, then a time, and writes the result back to the tapped view in DATE_TIME
     * format. Both dialogs start from the view's current value, and the time dialog uses 12-hour
     * mode. Dates before today cannot be picked.
     */
    public final void showDatePicker(final TextView view) {
        Date date = DialogUtils.parseDate(view.getText().toString(), AppDateFormats.DATE_TIME);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hour, min) -> {
                Calendar newCalendar = Calendar.getInstance();
                // DatePickerDialog reports month zero-based, as Calendar expects, so it is passed
                // through unchanged.
                newCalendar.set(year, month, day, hour, min);
                view.setText(DialogUtils.formatDate(newCalendar.getTime(), AppDateFormats.DATE_TIME));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            timePickerDialog.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    // Reloads the subjects of the selected section
    public static void handleSectionSelected(ScheduleMeetingActivity activity) {
        activity.loadSubjects();
        activity.selectedSubject = null;
        activity.subjectSpinner.setSelection(0);
        activity.onSubjectChanged();
        activity.subjectAdapter.notifyDataSetChanged();
    }

    // Reloads the sections of the selected class
    public static void handleClassSelected(ScheduleMeetingActivity activity) {
        // Reloads sections, then selects the first one when any exist. When none remain, it still
        // runs onSectionChanged: selectedSection then returns null, and the subject and optional
        // lists empty out before the error dialog appears.
        activity.loadSections(activity.selectedClass());
        activity.sectionAdapter.notifyDataSetChanged();
        // A class with no usable sections shows an error, and its subjects are cleared.
        if (activity.sections.size() > 0) {
            activity.sectionSpinner.setSelection(0);
            activity.onSectionChanged();
        } else {
            activity.onSectionChanged();
            DialogUtils.showDialog(activity, activity.getString(R.string.no_sections_for_class),
                    R.string.error, R.string.ok, null, -1, null);
        }
    }

    /**
     * Keeps sections with any students or teachers. When more than one remains, it tries to add a
     * combined section with id "0" whose subjects are those found in every kept section. Example:
     * section A with subjects 1, 2, 3 and section B with 2, 3, 4 give the union 1, 2, 3, 4, then
     * 2, 3 after dropping ids missing from either. The combined section's optional-subject map
     * keeps only those ids, and the section is added only if that intersection is nonempty.
     */
    public void loadSections(ClassInfo clazz) {
        this.sections.clear();
        this.sectionNames.clear();
        for (ClassSection section : clazz.getSections()) {
            if ((section.getStudentCount() != 0) || (section.getTeacherCount() != 0)) {
                this.sections.add(section);
            }
        }
        if (this.sections.size() > 1) {
            ClassSection allSection = new ClassSection();
            List<String> allSubjectIds = new ArrayList<>();
            for (ClassSection section : this.sections) {
                for (int index = 0; index < section.getSubjectIds().size(); index++) {
                    if (!allSubjectIds.contains(section.getSubjectIds().get(index))) {
                        allSubjectIds.add(section.getSubjectIds().get(index));
                    }
                }
                // putAll merges the optional-subject maps. For a subject id present in several
                // sections, the later section's list replaces the earlier ones.
                allSection.getOptionalSubjects().putAll(section.getOptionalSubjects());
            }
            for (ClassSection section : this.sections) {
                // Walking backward keeps remove(index) from shifting entries that are not yet
                // checked.
                for (int index = allSubjectIds.size() - 1; index >= 0; index--) {
                    if (!section.getSubjectIds().contains(allSubjectIds.get(index))) {
                        allSection.getOptionalSubjects().remove(allSubjectIds.get(index));
                        allSubjectIds.remove(index);
                    }
                }
            }
            if (allSubjectIds.size() > 0) {
                allSection.setId("0");
                allSection.setSubjectIds(allSubjectIds);
                String allSectionName;
                if (this.sections.size() == 0) {
                    allSectionName = "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.sections.get(0).getName());
                    for (int index = 1; index < this.sections.size(); index++) {
                        sb.append(", ");
                        sb.append(this.sections.get(index).getName());
                    }
                    allSectionName = sb.toString();
                }
                // The stored name joins the section names, e.g. "A, B". The spinner shows the
                // "all" string for id "0" instead, while the confirmation message uses this joined
                // name.
                allSection.setName(allSectionName);
                this.sections.add(0, allSection);
            }
        }
        if (this.sections.size() > 0) {
            // Sorting by numeric id puts the combined section, id "0", ahead of sections with
            // positive ids. sectionNames is then built in that same order, so the two lists stay
            // aligned.
            Collections.sort(this.sections, (section, t1) -> Integer.parseInt(section.getId()) - Integer.parseInt(t1.getId()));
            for (ClassSection section : this.sections) {
                if (section.getId().equalsIgnoreCase("0")) {
                    this.sectionNames.add(getString(R.string.all));
                } else {
                    this.sectionNames.add(section.getName());
                }
            }
        }
    }

    public final void cleanup() {

    }

}
