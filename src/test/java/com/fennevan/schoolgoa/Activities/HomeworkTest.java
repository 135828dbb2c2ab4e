/*
 * Exercises homework entry and listing for teachers. The add screen loads classes, sections,
 * subjects and optional subjects into spinners and checks the form before saving. It formats rich
 * text, picks or shoots images and zips them. The saved homeworks are read back from AppSession
 * and opened from the list screen in view mode. Gallery and camera results are fed through
 * Robolectric's activity result queue with generated PNG bytes. Every save or close is followed by
 * OK on the app's latest dialog.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import app.common.ui.DialogUtils;
import app.school.AppTest;
import app.school.core.model.Homework;
import app.school.utils.AppSession;

public class HomeworkTest extends AppTest {

    @Test
    public void addSavesTheHomeworkLocallyAndTheListShowsItInViewMode() {
        MainActivity main = signIn("GVS", "teacher", "chalk");
        AddHomeWorkActivity add = open(main, R.string.add_homework, AddHomeWorkActivity.class);
        // Subject 1 and optional subject 1 give the Physics homework checked below.
        pick(add.subjectSpinner, 1);
        pick(add.optSubjectSpinner, 1);
        add.descriptionEditor.setText("Read chapter 3");
        add.descriptionEditor.setSelection(0, 4);
        ((ViewGroup) add.findViewById(R.id.tb_html)).getChildAt(0).performClick();
        // Turning the switch on fills the due date text, which is kept to compare with the stored
        // date.
        add.dueDateSwitch.setChecked(true);
        String due = add.dueDateText.getText().toString();
        save(add);
        Homework hw = homeworks().get(0);
        // With the section left at All, the stored section order is 0 and the section name joins
        // every section as "A, B". The optional subject's name is stored as the subject.
        assertEquals(DialogUtils.formatDate(new Date(), "dd-MM-yyyy") + " 1 0 3 1 Class 1 A, B Physics", hw.getCreatedDate() + " "
                + hw.getClassOrder() + " " + hw.getSectionOrder() + " " + hw.getSubjectOrder() + " " + hw.getOptSubjectOrder()
                + " " + hw.getClassName() + " " + hw.getSectionName() + " " + hw.getSubjectName());
        assertTrue(hw.getDescription(), hw.getDescription().contains("<b>Read</b> chapter 3"));
        assertEquals(DialogUtils.convertDate(due), hw.getDueDate());
        closes(add);

        HomeworkViewActivity list = open(main, R.string.homework_list, HomeworkViewActivity.class);
        // Tapping the first listed homework reopens the add screen in view mode, with spinners,
        // text and due date restored.
        shadowOf((ListView) list.findViewById(R.id.lv_homeworks)).performItemClick(0);
        AddHomeWorkActivity view = next(list, AddHomeWorkActivity.class);
        assertEquals("View Homework Class 1 All Science Physics Read chapter 3 " + due, view.getTitle() + " "
                + view.classSpinner.getSelectedItem() + " " + view.sectionSpinner.getSelectedItem() + " "
                + view.subjectSpinner.getSelectedItem() + " " + view.optSubjectSpinner.getSelectedItem() + " "
                + view.descriptionEditor.getText().toString().trim() + " " + view.dueDateText.getText());
        // Saving in view mode only shows the editing-not-allowed toast.
        save(view);
        assertEquals(view.getString(R.string.editing_not_allowed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classesLoadTheirSectionsAndSubjectsAndTheFormIsChecked() {
        AddHomeWorkActivity add = add("teacher");
        // The first class lists All before its sections.
        assertEquals("[Class 1, Class 2, Class 3] [All, A, B] [English, Science]",
                items(add.classSpinner) + " " + items(add.sectionSpinner) + " " + items(add.subjectSpinner));
        pick(add.sectionSpinner, 1);
        pick(add.subjectSpinner, 2);
        // Choosing Science loads its optional subjects behind a Select placeholder.
        assertEquals("[Select, Physics, Biology]", items(add.optSubjectSpinner));
        add.saveButton.performClick();
        // Saving with the placeholder is refused by a toast; once an optional subject is chosen,
        // an empty description is refused next.
        assertEquals(add.getString(R.string.select_valid_optional_subject), ShadowToast.getTextOfLatestToast());
        pick(add.optSubjectSpinner, 2);
        add.saveButton.performClick();
        assertEquals(add.getString(R.string.invalid_input), add.descriptionEditor.getError().toString());

        pick(add.classSpinner, 1);
        // Class 2 reloads both spinners and has no All entry.
        assertEquals("[A, B] [Mathematics, English]", items(add.sectionSpinner) + " " + items(add.subjectSpinner));
        pick(add.classSpinner, 2);
        // Class 3 has no sections, so a dialog says so.
        assertEquals(add.getString(R.string.no_sections_for_class), message(dialog()));
    }

    @Test
    public void teacherWithoutClassesIsToldAndTheScreenCloses() {
        // A teacher with no classes gets a dialog whose OK finishes the screen.
        AddHomeWorkActivity add = add("newteacher");
        assertEquals(add.getString(R.string.no_classes_assigned), message(dialog()));
        closes(add);
    }

    @Test
    public void backWithUnsavedTextAsksBeforeLeaving() {
        AddHomeWorkActivity add = add("teacher");
        add.descriptionEditor.setText("Learn the poem");
        // Back with unsaved text asks first, and OK leaves.
        add.onBackPressed();
        assertEquals("Leave without saving this homework?", message(dialog()));
        closes(add);
    }

    @Test
    public void pickedImagesArePackedIntoOneZipThatTheListOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and permission are granted so that the attachment dialog can be used
        // to take a photo.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = signIn("GVS", "teacher", "chalk");
        AddHomeWorkActivity add = open(main, R.string.add_homework, AddHomeWorkActivity.class);
        add.descriptionEditor.setText("Label the map");
        fromGallery(add);
        // Deleting the picked file makes the save fail with the pick-again message.
        new File(add.imagePaths.get(0)).delete();
        save(add);
        assertEquals(add.getString(R.string.unable_to_read_images_please_pick_again), message(dialog()));

        fromGallery(add);
        IntentForResult camera = attach(add, "Take Photo");
        // The photo is written to the file named by the camera intent's output uri before the
        // result is delivered.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(png());
        }
        // Result code -1 is RESULT_OK.
        shadowOf(add).receiveResult(camera.intent, -1, null);
        // After the failed save and the new picks, the adapter holds two images.
        assertEquals(2, add.imageAdapter.getItemCount());
        save(add);
        await(() -> !homeworks().isEmpty());
        // The due switch was never set, so no due date is stored.
        assertNull(homeworks().get(0).getDueDate());
        try (ZipFile zip = new ZipFile(homeworks().get(0).getAttachment())) {
            assertEquals(2, zip.size());
            // Each image becomes one zip entry; the 2000-pixel-wide source is stored 1280 pixels
            // wide.
            assertEquals(1280, BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry("image2.jpg"))).getWidth());
        }
        closes(add);

        HomeworkViewActivity list = open(main, R.string.homework_list, HomeworkViewActivity.class);
        View attachment = ((ListView) list.findViewById(R.id.lv_homeworks)).getChildAt(0).findViewById(R.id.btn_attachment_item);
        attachment.performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The attachment button starts a chooser whose inner intent opens a copy of the zip in the
        // app's external Downloads folder.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals("Open homework", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri copy = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals(list.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(copy.getPath()).getParentFile());

        // Once the stored zip is deleted, the same button shows an error-titled dialog.
        new File(homeworks().get(0).getAttachment()).delete();
        attachment.performClick();
        await(() -> dialog() != null);
        assertEquals(list.getString(R.string.error), shadowOf(dialog()).getTitle().toString());
    }

    private static AddHomeWorkActivity add(String user) {
        return open(signIn("GVS", user, "chalk"), R.string.add_homework, AddHomeWorkActivity.class);
    }

    private static List<Homework> homeworks() {
        return AppSession.getInstance().data.getHomeworks();
    }

    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Unlike AttendanceTest's pick, this runs all tasks that are due now, without moving the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String items(Spinner spinner) {
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) spinner.getItemAtPosition(i);
        }
        return Arrays.toString(items);
    }

    private static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(AddHomeWorkActivity add) {
        add.saveButton.performClick();
        ok();
    }

    private static void closes(AddHomeWorkActivity add) {
        ok();
        assertTrue(add.isFinishing());
    }

    /** Taps the add tile, then the attachment dialog's item. */
    private static IntentForResult attach(AddHomeWorkActivity add, String item) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = add.findViewById(R.id.rv_selected_images);
        // The add tile follows the images, so its adapter position equals the number of picked
        // paths.
        images.findViewHolderForAdapterPosition(add.imagePaths.size()).itemView.findViewById(R.id.btn_selected_image).performClick();
        shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(item));
        // startActivityForResult also records the launch as started. Popping it here keeps later
        // next-started checks from seeing it.
        shadowOf(add).getNextStartedActivity();
        return shadowOf(add).getNextStartedActivityForResult();
    }

    private static void fromGallery(AddHomeWorkActivity add) {
        IntentForResult gallery = attach(add, "Choose from Gallery");
        // The uri is made unique per pick from the current image count, and the content resolver
        // serves the PNG bytes for it.
        Uri picked = Uri.parse("content://media/picked/" + add.imagePaths.size());
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(add).receiveResult(gallery.intent, -1, new Intent().setData(picked));
    }

    private static byte[] png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 2000×1000 bitmap compressed as PNG gives an image large enough to be scaled down when
        // zipped.
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }
}
