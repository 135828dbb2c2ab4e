/*
 * Form for adding a feedback entry. Only the description is required; a valid entry is appended to
 * the feedback list held in the app session under the label from the "me" string, and a success
 * dialog closes the form when its button is pressed. The Up arrow in the action bar closes the
 * form without saving.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.core.model.Feedback;
import app.school.utils.AppSession;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AddFeedbackActivity extends AppCompatActivity implements View.OnClickListener {


    public EditText descriptionInput, titleInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_save_aaf).setOnClickListener(this);
        titleInput = findViewById(R.id.et_title_aaf);
        descriptionInput = findViewById(R.id.et_description_aaf);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem m) {
        // The Up arrow finishes without saving and without asking for confirmation.
        if (m.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(m);
    }

    @Override
    public void onClick(View v) {
        boolean valid = true;
        // Whitespace-only text counts as empty; the title is never checked, so it may be blank.
        if (descriptionInput.getText().toString().trim().isEmpty()) {
            valid = false;
            descriptionInput.setError(getString(R.string.invalid_input));
            descriptionInput.requestFocus();
        }


        if (valid) {
            AppSession session = AppSession.getInstance();
            // The stored text is the raw input, not the trimmed value used by the check above.
            String description = descriptionInput.getText().toString();
            String title = titleInput.getText().toString();
            session.data.feedbacks.add(new Feedback(description, session.context.getString(R.string.me), title));
            // The activity stays open until the dialog's button callback calls finish.
            DialogUtils.showDialog(AddFeedbackActivity.this, getString(R.string.s_added_successfully, getString(R.string.feedback)), R.string.success, R.string.ok, (di, i) -> {
                finish();
            }, -1, null);

        }
    }
}
