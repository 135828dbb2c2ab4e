/*
 * Shows a list of documents whose kind comes from the "KEY_DOCUMENT_TYPE" intent extra. That kind
 * chooses the title, a two-column grid for "achvt" or a vertical list for the rest, and what
 * fetchDocuments loads. The documents list is handed to the adapter once and refilled in place by
 * the fetch callback, which then calls refreshList.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.ui.PermissionActivity;
import app.school.core.adapter.GridDocumentAdapter;
import app.school.core.adapter.DocumentAdapter;
import app.school.core.model.AchievementItem;
import app.school.utils.AppSession;

import java.util.ArrayList;

public class BaseDocumentActivity extends PermissionActivity {
    //region Field Variables

    public ArrayList<AchievementItem> documents = new ArrayList<>();
    /**
     * Must be present in the intent; onCreate and getTitleResId call equalsIgnoreCase on it
     * directly.
     */
    public String documentType = null;

    //endregion

    public RecyclerView recyclerView;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_filter_documents);

        //setting the title of the activity
        documentType = getIntent().getStringExtra("KEY_DOCUMENT_TYPE");
        setTitle(getTitleResId());

        recyclerView = findViewById(R.id.rv_data_anfd);

        // Type comparison ignores case, so "ACHVT" also gets the grid.
        if (documentType.equalsIgnoreCase("achvt")) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            GridDocumentAdapter adapter = new GridDocumentAdapter(this, documents);
            recyclerView.setAdapter(adapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            DocumentAdapter adapter = new DocumentAdapter(documents, this, documentType);
            recyclerView.setAdapter(adapter);
        }

        emptyText = findViewById(R.id.tv_no_data_anfd);
        emptyText.setVisibility(View.GONE);

        loadDocuments();

        // Storage permissions are requested after the fetch starts, with permission_for_photo as
        // the explanation text.
        requestMissingPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_photo);
    }

    public void loadDocuments() {
        DialogUtils.showProgress(this, null);
        AppSession.UrlCallback callback = new AppSession.UrlCallback() {
            @Override
            public void onSuccess(Object value) {
                @SuppressWarnings("unchecked")
                final ArrayList<AchievementItem> responseList = (ArrayList<AchievementItem>) value;
                DialogUtils.dismissProgress();
                // Replaced in place because the adapter created in onCreate holds this very list.
                documents.clear();
                documents.addAll(responseList);
                refreshList();
            }

            @Override
            public void onError(String message) {
                DialogUtils.dismissProgress();
                DialogUtils.showErrorDialog(BaseDocumentActivity.this, true);
                // Refreshing on error too makes the empty message appear when there is no data.
                refreshList();
            }
        };

        AppSession.getInstance().fetchDocuments(documentType, callback);
    }

    /**
     * Unrecognised types fall back to the generic documents title.
     */
    public final int getTitleResId() {
        int title;
        if (documentType.equalsIgnoreCase("circular")) {
            title = R.string.circulars;
        } else if (documentType.equalsIgnoreCase("questionpaper")) {
            title = R.string.question_papers;
        } else if (documentType.equalsIgnoreCase("syllabus")) {
            title = R.string.syllabus;
        } else if (documentType.equalsIgnoreCase("timetable")) {
            title = R.string.exam_routine;
        } else if (documentType.equalsIgnoreCase("achvt")) {
            title = R.string.achievements;
        } else
            title = R.string.documents;
        return title;
    }

    public void refreshList() {
        //notify data set changed
        //noinspection ConstantConditions
        recyclerView.getAdapter().notifyDataSetChanged();

        if (documents.size() > 0)
            emptyText.setVisibility(View.GONE);
        else {
            emptyText.setVisibility(View.VISIBLE);
            // The message reuses the type's title, so a "circular" screen inserts the circulars
            // string into no_s_available.
            emptyText.setText(getString(R.string.no_s_available, getString(getTitleResId())));
        }
    }
}
