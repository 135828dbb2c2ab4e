/*
 * Watches the meeting URL field and, after every edit, sets the neighbouring button's icon and tag
 * according to whether the field is empty.
 */
package app.school.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Turns the meeting URL's button into paste while the field is empty, else into clear.
 */
public class UrlTextWatcher implements TextWatcher {

    public final ImageView pasteButton;

    public UrlTextWatcher(ScheduleMeetingActivity activity, ImageView pasteButton) {
        this.pasteButton = pasteButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing one character switches the button to clear, and deleting it switches
        // the button back to paste.
        boolean empty = s.length() == 0;
        pasteButton.setImageResource(empty ? R.drawable.ic_paste : R.drawable.ic_clear);
        // The tag mirrors the icon as a plain string, so the button's current mode can be read
        // back from the view without comparing drawables.
        pasteButton.setTag(empty ? "paste" : "clear");
    }
}
