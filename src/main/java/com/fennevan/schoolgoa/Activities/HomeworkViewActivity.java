/*
 * Lists the homeworks held in the session, each row showing class, section, subject and creation
 * date. Tapping a row opens AddHomeWorkActivity in view mode with that row's sid. Tapping a row's
 * attachment button copies the file on a worker thread and hands the copy's path, or the error, to
 * HomeworkViewCallback, with a progress dialog shown in the meantime.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevan.school.parents.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.ui.DialogUtils;
import app.school.core.model.Homework;
import app.school.ui.BaseActivity;
import app.school.ui.HomeworkViewCallback;
import app.school.utils.AppSession;

/** The homeworks saved on this device: a row opens one in view mode, its button its attachment. */
public class HomeworkViewActivity extends BaseActivity {

    /**
     * A single worker thread, so attachment copies run one at a time in the order they were
     * tapped.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Dismisses the progress dialog shown through DialogUtils, such as the one openAttachment
     * opens.
     */
    public static void hideLoading(HomeworkViewActivity activity) {
        DialogUtils.dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_view);
        setTitle(AppSession.getInstance().getLabel());
        // The adapter wraps the session's live list, so row positions are indexes into
        // data.getHomeworks().
        List<Homework> homeworks = AppSession.getInstance().data.getHomeworks();
        ListView list = findViewById(R.id.lv_homeworks);
        list.setAdapter(new ArrayAdapter<Homework>(this, R.layout.item_homework, R.id.tv_homework_item, homeworks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The parent fills the row's text view from toString(); the text is then replaced
                // with a summary such as "5 A, Maths" over the creation date.
                View row = super.getView(position, convertView, parent);
                Homework homework = getItem(position);
                ((TextView) row.findViewById(R.id.tv_homework_item)).setText(homework.getClassName() + " "
                        + homework.getSectionName() + ", " + homework.getSubjectName() + "\n" + homework.getCreatedDate());
                View attachment = row.findViewById(R.id.btn_attachment_item);
                // Rows are recycled, so visibility and the click listener are set again on every
                // call.
                attachment.setVisibility(homework.getAttachment() != null ? View.VISIBLE : View.GONE);
                attachment.setOnClickListener(v -> openAttachment(homework));
                return row;
            }
        });
        // The sid is passed rather than the position, and the opened screen can look it up again
        // through AppSession.getHomework.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, AddHomeWorkActivity.class)
                .putExtra("KEY_HOMEWORK_IS_VIEW", true).putExtra("KEY_HOMEWORK_SID", homeworks.get(position).getSid())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new copies but lets a running copy finish.
        executor.shutdown();
    }

    /** Copies the attachment to the app's downloads folder off the UI thread, then opens the copy. */
    private void openAttachment(Homework homework) {
        DialogUtils.showProgress(this, getString(R.string.loading));
        HomeworkViewCallback callback = new HomeworkViewCallback(this);
        executor.execute(() -> {
            File source = new File(homework.getAttachment());
            // A file with the same name already in the downloads folder is overwritten.
            File copy = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), source.getName());
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of file, which ends the loop; each pass writes only the n
                // bytes actually read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Both outcomes reach the callback on the UI thread; a failed copy returns before
                // onSuccess.
                runOnUiThread(() -> callback.onError(e.getMessage()));
                return;
            }
            runOnUiThread(() -> callback.onSuccess(copy.getPath()));
        });
    }
}
