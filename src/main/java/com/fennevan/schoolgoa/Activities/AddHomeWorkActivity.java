/*
 * Form for creating a homework entry or viewing a stored one. Class, section, subject and
 * optional-subject spinners each read a pair of parallel lists (model objects plus display names),
 * which loadSections, loadSubjects and populateOptSubjects rebuild from the app session; selection
 * listener objects given this activity react to user choices. Images from the camera or gallery
 * reach addImage through one picker callback, filling parallel path and bitmap lists shown in a
 * grid. Save validates the form, asks for confirmation, then runs an upload task on a one-thread
 * executor when images exist or calls saveHomework directly. In view mode, showHomework fills the
 * form from the stored homework.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import app.common.ui.DialogUtils;
import app.school.core.adapter.SelectedImagesAdapter;
import app.school.core.model.ClassInfo;
import app.school.core.model.ClassSection;
import app.school.core.model.Homework;
import app.school.core.model.OptionalSubject;
import app.school.core.model.Subject;
import app.school.ui.AddHomeWorkClassSelectionListener;
import app.school.ui.AddHomeWorkSectionSelectionListener;
import app.school.ui.HomeworkImageUploadListener;
import app.school.ui.OptionalSubjectSelectListener;
import app.school.ui.AddHomeWorkSubjectSelectionListener;
import app.school.utils.AppDateFormats;
import app.school.utils.AppSession;
import app.school.core.util.HomeworkSaveTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wordpress.aztec.Aztec;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.toolbar.AztecToolbar;

import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

public class AddHomeWorkActivity extends AppCompatActivity {

    /**
     * Shared by the camera and gallery pickers; each chosen image goes to addImage by its original
     * path, with no cropped path, so the original file is decoded.
     */
    public final ImagePickerCallback pickerListener = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            for (ChosenImage image : images) {
                addImage(image.getOriginalPath(), null);
            }
        }
    };
    /**
     * Each model list is index-aligned with its name list, and the name list backs a spinner
     * adapter. The optional-subject names also start with a "select" placeholder, so spinner
     * position p maps to optSubjects.get(p - 1).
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
     * Read from the intent; in view mode the title changes, back never asks for confirmation, and
     * saveHomework refuses to save.
     */
    public boolean viewOnly = false;
    /**
     * One thread, so save tasks run one at a time in submission order, off the UI thread.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public ArrayAdapter<String> classAdapter;
    public ArrayAdapter<String> sectionAdapter;
    public ArrayAdapter<String> subjectAdapter;
    public ArrayAdapter<String> optSubjectAdapter;
    public Spinner classSpinner, sectionSpinner, subjectSpinner, optSubjectSpinner;
    public Homework homework;
    public Button saveButton;
    public TextView dueDateText, footnoteText;
    public Switch dueDateSwitch;
    public AztecText descriptionEditor;
    public CameraImagePicker cameraPicker;
    public ImagePicker galleryPicker;
    public File cameraFile;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<Bitmap> imageBitmaps = new ArrayList<>();
    /**
     * The due-date text view is the only place the chosen date is kept; the picker dialog and
     * saveHomework both parse it back from DATE_FORMAT.
     */
    public DatePickerDialog.OnDateSetListener dueDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Calendar tempDate = Calendar.getInstance();
            tempDate.set(year, monthOfYear, dayOfMonth);
            dueDateText.setText(DialogUtils.formatDate(tempDate.getTime(), AppDateFormats.DATE_FORMAT));
        }
    };
    /**
     * Both the save confirmation and saveHomework dereference selectedClass, so it must be set
     * before save is pressed.
     */
    public ClassInfo selectedClass;
    public Subject selectedSubject;
    public OptionalSubject selectedOptSubject;
    public RecyclerView.Adapter imageAdapter;
    /**
     * Camera output path from pickImage, kept so that onActivityResult can reinitialize a rebuilt
     * camera picker.
     */
    public String imagePath;
    /**
     * Upper bound read from session preferences; it is passed to the image adapter and shown in
     * the footnote.
     */
    public int imageLimit;

    /**
     * Static entry point that only delegates to reloadSubjects on the given activity.
     */
    public static void refreshSubjects(AddHomeWorkActivity a) {
        a.reloadSubjects();
    }

    /**
     * Rebuilds the optional-subject lists for the selected subject. Admins always get an empty
     * list, so their spinner shows only the placeholder. Other users get the optional subject ids
     * the selected section maps to the selected subject, skipping ids with no session entry.
     * Non-admin calls need selectedSubject to be non-null.
     */
    public final void populateOptSubjects() {
        optSubjectNames.clear();
        optSubjectNames.add(getString(R.string.select));
        optSubjects.clear();
        if (!AppDateFormats.isAdmin()) {
            String subId = selectedSubject.getId();
            if (getSelectedSection().getOptionalSubjects().containsKey(subId)) {
                List<String> optSubId = getSelectedSection().getOptionalSubjects().get(subId);
                if (optSubId != null) {
                    for (int i = 0; i < optSubId.size(); i++) {
                        OptionalSubject subject = AppSession.getInstance().data.getOptionalSubjects().get(optSubId.get(i));
                        if (subject != null)
                            optSubjects.add(subject);
                    }
                }
            }
        }
        if (optSubjects.size() > 1) {
            // Numeric order by id, not string order: for ids "2" and "10" the comparator gives 2 -
            // 10 = -8, so "2" comes first. Any non-numeric id makes parseInt throw.
            Collections.sort(optSubjects, (f, s) -> Integer.parseInt(f.getId()) - Integer.parseInt(s.getId()));

        }
        for (OptionalSubject subject : optSubjects) {
            optSubjectNames.add(subject.getName());
        }
        // Clearing the choice means the save check for optional subjects fails until the user
        // picks one again.
        selectedOptSubject = null;
        if (optSubjects.size() > 0) {
            // Position 0 is the placeholder, so the spinner shows "select" rather than a real
            // optional subject.
            optSubjectSpinner.setSelection(0);
        }
        optSubjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are ignored; request code 4222 goes to the camera picker and
        // 3111 to the gallery picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4222) {
                // A null picker (for example in a fresh activity instance) is rebuilt and
                // reinitialized with the saved imagePath before submit, so the result can still
                // reach pickerListener.
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.reinitialize(imagePath);

                    cameraPicker.setImagePickerCallback(pickerListener);
                }
                cameraPicker.submit(data);

            } else if (requestCode == 3111) {
                if (galleryPicker == null) {
                    galleryPicker = new ImagePicker(this);
                    galleryPicker.setImagePickerCallback(pickerListener);
                    galleryPicker.reinitialize(imagePath);

                }
                Log.d("AddHomeWorkActivity", "onActivityResult: gallery image picker ");
                galleryPicker.submit(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking in view mode, or when the description has at most 10 characters
        // and no images were picked. For example, 8 typed characters and no images exit directly,
        // while 11 characters bring up the confirmation dialog.
        if (viewOnly || (descriptionEditor.length() <= 10 && imagePaths.size() <= 0)) {
            super.onBackPressed();
        } else {
            DialogUtils.showDialog(AddHomeWorkActivity.this, getString(R.string.exit_confirmation_without_saving_s_message, AppSession.getInstance().getLabel().toLowerCase()), R.string.confirm, R.string.yes, (di, w) -> {
                super.onBackPressed();

            }, R.string.no, null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_work);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        viewOnly = getIntent().getBooleanExtra("KEY_HOMEWORK_IS_VIEW", false);
        if (viewOnly) {
            setTitle(getString(R.string.view_s, AppSession.getInstance().getLabel()));
            // A missing extra gives sid -1; whatever getHomework returns for it is used as the
            // homework.
            long sid = getIntent().getLongExtra("KEY_HOMEWORK_SID", -1);
            homework = AppSession.getInstance().getHomework(sid);
        } else {
            setTitle(getString(R.string.add_s, AppSession.getInstance().getLabel()));
            homework = new Homework();
        }
        imageLimit = AppSession.getInstance().getPreferences().getLimits().getImageLimit();

        RecyclerView rvSelectedImages = findViewById(R.id.rv_selected_images);
        // Three-column grid. The adapter receives the same bitmap and path lists this activity
        // mutates, so each change is followed by notifyDataSetChanged.
        rvSelectedImages.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new SelectedImagesAdapter(this, imageBitmaps, imagePaths, imageLimit);
        rvSelectedImages.setAdapter(imageAdapter);

        classSpinner = findViewById(R.id.sp_class_teacher_hw);
        sectionSpinner = findViewById(R.id.sp_section_teacher_hw);
        subjectSpinner = findViewById(R.id.sp_subject_teacher_hw);
        optSubjectSpinner = findViewById(R.id.sp_opt_subject_teacher_hw);


        saveButton = findViewById(R.id.btn_save_hw);
        saveButton.setOnClickListener(v -> {
            boolean valid = true;

            // Only the first failing check reports. getSelectedItem is null when a spinner's
            // adapter is empty or nothing is selected.
            if (classSpinner.getSelectedItem() == null) {
                valid = false;
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_class, Toast.LENGTH_SHORT).show();
            } else if (subjectSpinner.getSelectedItem() == null) {
                valid = false;
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_subject, Toast.LENGTH_SHORT).show();
            } else if (sectionSpinner.getSelectedItem() == null) {
                valid = false;
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_section, Toast.LENGTH_SHORT).show();
            } else if (optSubjects.size() > 0 && selectedOptSubject == null) {
                valid = false;
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_optional_subject, Toast.LENGTH_SHORT).show();
            } else if (descriptionEditor.getText().length() <= 0) {
                valid = false;
                descriptionEditor.setError(getString(R.string.invalid_input));
            }
            if (valid) {
                // The message names selectedClass and the selected section, so both must resolve
                // here.
                DialogUtils.showDialog(AddHomeWorkActivity.this, getString(R.string.s_save_confirmation_for_s, AppSession.getInstance().getLabel().toLowerCase(), selectedClass.getName() + " " + getSelectedSection().getName()), R.string.confirm, R.string.yes, (di, w) -> {
                    // Every picked path must still exist, be a regular file and be readable. If
                    // any fails, all picked images are cleared and an error dialog is shown
                    // instead of saving.
                    if (imagePaths.size() != 0) {
                        boolean unreadable = false;
                        for (int i = 0; i < imagePaths.size(); i++) {
                            File file = new File(imagePaths.get(i));
                            if (!(file.exists() && file.isFile() && file.canRead())) {
                                unreadable = true;
                            }
                        }
                        if (unreadable) {
                            imagePaths.clear();
                            imageBitmaps.clear();
                            imageAdapter.notifyDataSetChanged();
                        }
                        if (!unreadable) {

                            DialogUtils.showMessage(AddHomeWorkActivity.this, getString(R.string.saving_s_, AppSession.getInstance().getLabel().toLowerCase()));
                            // The task gets the picked paths, an upload listener bound to this
                            // activity and the two serverConfig values in the order second, then
                            // first, and runs on the executor.
                            HomeworkSaveTask saveTask = new HomeworkSaveTask(AddHomeWorkActivity.this, imagePaths, new HomeworkImageUploadListener(AddHomeWorkActivity.this), AppDateFormats.serverConfig.second, AppDateFormats.serverConfig.first);
                            executor.execute(saveTask);
                        } else {
                            DialogUtils.showDialog(AddHomeWorkActivity.this, getString(R.string.unable_to_read_images_please_pick_again), R.string.error, R.string.ok, null, -1, null);
                        }
                    } else {
                        // Without images the homework is saved at once on the UI thread.
                        saveHomework(viewOnly);
                    }
                }, R.string.no, null);
            }

        });
        dueDateSwitch = findViewById(R.id.sw_due_date);
        dueDateText = findViewById(R.id.tv_due_date);
        footnoteText = findViewById(R.id.tv_footnote_aahw);

        footnoteText.setText(getString(R.string.footnote_add_homework, imageLimit));
        // Replace the VM policy with an empty one that has no checks enabled
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The switch toggles visibility only; the text is kept, and saveHomework reads the switch
        // to decide whether it is stored.
        dueDateSwitch.setOnCheckedChangeListener((b, c) -> dueDateText.setVisibility(c ? View.VISIBLE : View.GONE));
        Calendar calendar = Calendar.getInstance();
        // The default due date is tomorrow. Calendar is lenient by default, so day-of-year 365 + 1
        // on December 31 of a non-leap year rolls over to January 1 of the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        String dueDateString = DialogUtils.formatDate(calendar.getTime(), AppDateFormats.DATE_FORMAT);
        dueDateText.setText(dueDateString);
        dueDateText.setOnClickListener(v -> {

            // Uses the managed-dialog API: onCreateDialog builds the dialog for id 999 on first
            // use, and later calls reuse it.
            showDialog(999);
        });
        // Starts off, so no due date is saved unless the user turns it on.
        dueDateSwitch.setChecked(false);
        dueDateText.setVisibility(dueDateSwitch.isChecked() ? View.VISIBLE : View.GONE);
        AztecToolbar toolbar = findViewById(R.id.tb_html);
        // Descriptions editor
        descriptionEditor = findViewById(R.id.et_description_hw);
        ToolbarClickListener toolbarListener = new ToolbarClickListener();
        // Binds the rich-text editor to its formatting toolbar; toFormattedHtml later reads the
        // content back as HTML.
        Aztec.with(descriptionEditor, toolbar, toolbarListener);


        classes.clear();
        classNames.clear();
        sections.clear();
        sectionNames.clear();
        subjectNames.clear();
        subjects.clear();


        // Only classes with at least one section are offered.
        for (String s : AppSession.getInstance().getClasses().keySet()) {
            ClassInfo ci = AppSession.getInstance().getClasses().get(s);
            if (ci != null && ci.getSectionCount() != 0) {
                classes.add(ci);
            }

        }
        if (classes.size() > 1) {
            Collections.sort(classes, (f, s) -> Integer.parseInt(f.getId()) - Integer.parseInt(s.getId()));

        }
        for (ClassInfo ci : classes) {
            classNames.add(ci.getName());
        }
        // Adapters and listeners exist only when some class qualifies; otherwise an error dialog
        // closes the activity, and the adapter fields stay null.
        if (classes.size() > 0) {

            classAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_spinner_item, classNames);
            classAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            classSpinner.setAdapter(classAdapter);
            classSpinner
                    .setOnItemSelectedListener(new AddHomeWorkClassSelectionListener(this));
            sectionAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_spinner_item, sectionNames);
            sectionAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sectionSpinner.setAdapter(sectionAdapter);
            sectionSpinner.setOnItemSelectedListener(new AddHomeWorkSectionSelectionListener(this));
            subjectAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_spinner_item, subjectNames);

            subjectAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subjectSpinner.setAdapter(subjectAdapter);
            subjectSpinner.setOnItemSelectedListener(new AddHomeWorkSubjectSelectionListener(this));
            optSubjectAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_spinner_item, optSubjectNames);

            optSubjectAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            optSubjectSpinner.setAdapter(optSubjectAdapter);
            optSubjectSpinner.setOnItemSelectedListener(new OptionalSubjectSelectListener(this));
            // Selecting the first class lets the class listener start the section and subject
            // cascade, unless showHomework detaches it first in view mode.
            classSpinner.setSelection(0);
            if (viewOnly) {
                showHomework();
            }


        } else {
            showNoClassesError();
        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker opens on the date currently in the text view, parsed from DATE_FORMAT.
            Date date = DialogUtils.parseDate(dueDateText.getText().toString(), AppDateFormats.DATE_FORMAT);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            DatePickerDialog picker = new DatePickerDialog(this, dueDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The minimum is the current moment, so earlier days cannot be chosen.
            picker.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            return picker;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A save already handed to the executor still finishes; its thread then ends.
        executor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem m) {
        if (m.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(m);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 89 is the request code used for the camera permission in showAttachmentDialog; a grant
        // opens the camera straight away.
        if (requestCode == 89) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "You denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds the subject lists: admins get every subject in the session, other users get the
     * selected section's subject ids, skipping ids with no session entry. The result is sorted by
     * numeric id. It does not notify the adapter, so callers must.
     */
    public void loadSubjects() {
        subjectNames.clear();
        subjects.clear();
        if (AppDateFormats.isAdmin()) {
            for (String s : AppSession.getInstance().data.getSubjects().keySet()) {
                Subject subject = AppSession.getInstance().data.getSubjects().get(s);
                if (subject != null)
                    subjects.add(subject);

            }
        } else {
            List<String> subjectIds = getSelectedSection().getSubjectIds();

            for (String s : subjectIds) {
                Subject subject = AppSession.getInstance().data.getSubjects().get(s);
                if (subject != null) {
                    subjects.add(subject);
                }

            }
        }
        if (subjects.size() > 1) {
            Collections.sort(subjects, (f, s) -> Integer.parseInt(f.getId()) - Integer.parseInt(s.getId()));

        }
        for (Subject subject : subjects) {
            subjectNames.add(subject.getName());
        }
    }

    /**
     * Needs a selected position; sections is index-aligned with the section spinner, and with no
     * selection the position is -1 and get throws.
     */
    public final ClassSection getSelectedSection() {
        return sections.get(sectionSpinner.getSelectedItemPosition());
    }

    /**
     * An optional subject's name takes precedence over the subject's; the result is an empty
     * string when neither is set.
     */
    public final String getSelectedSubjectName() {
        if (selectedOptSubject != null) {
            return selectedOptSubject.getName();
        }
        return selectedSubject != null ? selectedSubject.getName() : "";

    }

    /**
     * A new picker is built for each capture, and the returned output path is saved for
     * onActivityResult.
     */
    public final void openCamera() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setImagePickerCallback(pickerListener);
        imagePath = cameraPicker.pickImage();
        Log.d("AddHomeWorkActivity", "openCameraUsingImagePicker: " + imagePath);
    }

    public void refreshImages() {

        // Posted to the UI thread so it can be called from a background thread.
        runOnUiThread(() -> {
            imageAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Picks the first subject by default and rebuilds optional subjects for it. With no subjects,
     * the selection is cleared and an error dialog is shown. The adapter is notified in both
     * cases.
     */
    public final void reloadSubjects() {
        loadSubjects();
        if (subjects.size() > 0) {
            selectedSubject = subjects.get(0);
            subjectSpinner.setSelection(0);
            populateOptSubjects();
        } else {
            selectedSubject = null;
            DialogUtils.showDialog(AddHomeWorkActivity.this, getString(R.string.no_subjects_for_class), R.string.error, R.string.ok, null, -1, null);
        }
        subjectAdapter.notifyDataSetChanged();
    }

    public void showAttachmentDialog() {
        final CharSequence[] list;
        final ArrayList<CharSequence> items = new ArrayList<>();
        items.add(getString(R.string.choose_from_gallery));
        items.add(getString(R.string.cancel));
        // "Take Photo" is inserted at index 0, and only on devices reporting a camera.
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            items.add(0, getString(R.string.take_photo));
        }
        list = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder dialog = new AlertDialog.Builder(AddHomeWorkActivity.this);
        dialog.setTitle(getString(R.string.select_attachment));
        dialog.setItems(list, (di, pos) -> {
            // The choice is matched by comparing the item's text with these fixed English strings,
            // not by its position.
            if (items.get(pos).equals("Take Photo")) {

                // Without the camera permission, the request goes out with code 89 and the camera
                // opens from onRequestPermissionsResult once it is granted.
                if (ContextCompat.checkSelfPermission(AddHomeWorkActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddHomeWorkActivity.this, new String[]{android.Manifest.permission.CAMERA}, 89);
                } else {
                    openCamera();
                }

            } else if (items.get(pos).equals("Choose from Gallery")) {
                galleryPicker = new ImagePicker(this);
                galleryPicker.setImagePickerCallback(pickerListener);
                galleryPicker.pickImage();

            } else if (items.get(pos).equals("Cancel")) {
                di.dismiss();
            }
        });
        dialog.show();
    }

    public void showNoClassesError() {
        DialogUtils.showDialogWithDismiss(AddHomeWorkActivity.this, getString(R.string.no_classes_assigned), R.string.error, R.string.ok, -1, di -> {
            finish();
        });
    }

    /**
     * The image is decoded from croppedPath, which falls back to path when empty, but the original
     * path is the one recorded for upload. It is decoded full size in ARGB_8888 and rotated by
     * correctOrientation. Only IOException is caught; on it nothing is added and a toast shows the
     * message.
     */
    public final void addImage(String path, String croppedPath) {
        if (TextUtils.isEmpty(croppedPath)) {
            croppedPath = path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            Bitmap selectedBitmap = DialogUtils.correctOrientation(BitmapFactory.decodeFile(croppedPath, options), Uri.fromFile(new File(croppedPath)));
            imagePaths.add(path);
            imageBitmaps.add(selectedBitmap);
            imageAdapter.notifyDataSetChanged();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(AddHomeWorkActivity.this, getString(R.string.some_error_occured_performing_this_operation_s, e.getMessage()), Toast.LENGTH_SHORT).show();
        }

    }

    /** View mode: the form shows the stored homework; without listeners no reset replaces it. */
    public final void showHomework() {
        for (Spinner spinner : new Spinner[]{classSpinner, sectionSpinner, subjectSpinner, optSubjectSpinner}) {
            spinner.setOnItemSelectedListener(null);
        }
        for (ClassInfo ci : classes) {
            // Matches by id; if nothing matches, selectedClass keeps its previous value and
            // indexOf yields -1.
            if (ci.getId().equals(homework.getClassOrder())) selectedClass = ci;
        }
        classSpinner.setSelection(classes.indexOf(selectedClass));
        // Sections must be loaded before searching for the stored section id, because the spinner
        // position indexes into the new list.
        loadSections(selectedClass);
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getId().equals(homework.getSectionOrder())) sectionSpinner.setSelection(i);
        }
        sectionAdapter.notifyDataSetChanged();
        // Subjects load from the section selected just above, for non-admins.
        loadSubjects();
        for (Subject subject : subjects) {
            if (subject.getId().equals(homework.getSubjectOrder())) selectedSubject = subject;
        }
        subjectSpinner.setSelection(subjects.indexOf(selectedSubject));
        subjectAdapter.notifyDataSetChanged();
        populateOptSubjects();
        for (OptionalSubject subject : optSubjects) {
            if (subject.getId().equals(homework.getOptSubjectOrder())) selectedOptSubject = subject;
        }
        // The +1 skips the placeholder; when no stored optional subject matches, indexOf gives -1,
        // so the position is 0, the placeholder.
        optSubjectSpinner.setSelection(optSubjects.indexOf(selectedOptSubject) + 1);
        descriptionEditor.setText(Html.fromHtml(homework.getDescription()));
        if (homework.getDueDate() != null) {
            dueDateSwitch.setChecked(true);
            // The stored due date is in TIMESTAMP_FORMAT and is converted to the display format.
            dueDateText.setText(DialogUtils.formatDate(DialogUtils.parseDate(homework.getDueDate(), AppDateFormats.TIMESTAMP_FORMAT), AppDateFormats.DATE_FORMAT));
        }
    }

    public final void reset() {

    }

    /**
     * The parameter shadows the field; when true nothing is saved and a toast is shown instead.
     */
    public void saveHomework(boolean viewOnly) {
        if (viewOnly) {
            Toast.makeText(AddHomeWorkActivity.this, getString(R.string.editing_not_allowed), Toast.LENGTH_SHORT).show();
        } else {
            // The created date is today's date in the display format.
            homework.setCreatedDate(DialogUtils.formatDate(new Date(), AppDateFormats.DATE_FORMAT));
            homework.setSectionOrder(getSelectedSection().getId());
            homework.setClassOrder(selectedClass.getId());
            homework.setSubjectOrder(selectedSubject.getId());
            homework.setDescription(descriptionEditor.toFormattedHtml());
            homework.setSectionName(getSelectedSection().getName());
            homework.setClassName(selectedClass.getName());

            // The optional subject id is set only when one is chosen; otherwise the homework keeps
            // its previous value.
            if (selectedOptSubject != null) {
                homework.setOptSubjectOrder(selectedOptSubject.getId());
            }
            homework.setSubjectName(getSelectedSubjectName());
            // The attachment is reset first, so it holds the camera file only when cameraFile is
            // non-null.
            homework.setAttachment(null);
            if (cameraFile != null) {
                homework.setAttachment(cameraFile.getAbsolutePath());
            }
            if (dueDateSwitch.isChecked()) {
                // The due date is stored only when the switch is on, converted from the displayed
                // text.
                homework.setDueDate(DialogUtils.convertDate(dueDateText.getText().toString()));
            }
            // viewOnly is always false in this branch.
            AppSession.getInstance().saveHomework(homework, viewOnly);
            DialogUtils.showDialogWithDismiss(AddHomeWorkActivity.this, getString(R.string.saved_successfully), R.string.success, R.string.ok, -1, di -> {
                finish();
            });
        }

    }


    /**
     * Keeps only sections with students. With more than one, it adds a synthetic section with id
     * "0" whose subjects are those shared by every kept section. For example, sections with
     * subjects [1,2,3] and [2,3,4] give the union [1,2,3,4], which is cut down to [2,3].
     */
    public void loadSections(ClassInfo mSelectedClass) {
        sections.clear();
        sectionNames.clear();
        for (ClassSection section : mSelectedClass.getSections()) {
            if (section.getStudentCount() != 0) {
                sections.add(section);
            }
        }
        if (sections.size() > 1) {
            ClassSection allSections = new ClassSection();
            List<String> sIds = new ArrayList<>();
            for (ClassSection section : sections) {
                for (int i = 0; i < section.getSubjectIds().size(); i++) {
                    if (!sIds.contains(section.getSubjectIds().get(i))) {
                        sIds.add(section.getSubjectIds().get(i));
                    }
                }
                // Optional-subject maps are merged; when two sections share a key, the later
                // section's list replaces the earlier one.
                allSections.getOptionalSubjects().putAll(section.getOptionalSubjects());
            }
            for (ClassSection section : sections) {
                // Iterates backwards so that removing by index does not skip the next entry;
                // optional-subject entries keyed by a dropped subject id are removed with it.
                for (int i = sIds.size() - 1; i >= 0; i--) {
                    if (!section.getSubjectIds().contains(sIds.get(i))) {
                        allSections.getOptionalSubjects().remove(sIds.get(i));
                        sIds.remove(i);
                    }
                }
            }
            // The combined section is added only when at least one subject is common to all kept
            // sections.
            if (sIds.size() > 0) {
                allSections.setId("0");
                allSections.setSubjectIds(sIds);
                // Combined name: all section names separated by ", "
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < sections.size(); i++) {
                    if (i > 0) {
                        names.append(", ");
                    }
                    names.append(sections.get(i).getName());
                }
                allSections.setName(names.toString());

                sections.add(0, allSections);
            }
        }
        if (sections.size() > 1) {

            // Numeric sort by id, which puts the synthetic "0" section first when the real ids are
            // positive.
            Collections.sort(sections, (f, s) -> Integer.parseInt(f.getId()) - Integer.parseInt(s.getId()));

        }
        for (ClassSection section : sections) {
            // The synthetic section appears under the localized "all" label instead of its joined
            // name.
            if (section.getId().equalsIgnoreCase("0"))
                sectionNames.add(getString(R.string.all));
            else
                sectionNames.add(section.getName());
        }
    }


    /**
     * The editor toolbar's click listener. It leaves the media button unhandled (returns false).
     */
    public static class ToolbarClickListener implements IAztecToolbarClickListener {


        @Override
        public boolean onToolbarMediaButtonClicked() {
            return false;
        }
    }
}
