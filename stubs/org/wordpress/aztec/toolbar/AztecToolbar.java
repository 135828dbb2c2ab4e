/*
 * Offers only bold and italic buttons, each always adding a span rather than toggling it like
 * Aztec's.
 */
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import org.wordpress.aztec.AztecText;

/** Stand-in for the Aztec toolbar: buttons that make the editor's selection bold or italic. */
public class AztecToolbar extends LinearLayout {

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditor(AztecText editor) {
        addButton("B", Typeface.BOLD, editor);
        addButton("I", Typeface.ITALIC, editor);
    }

    private void addButton(String label, int style, AztecText editor) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> editor.getText().setSpan(new StyleSpan(style),
                editor.getSelectionStart(), editor.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE));
        addView(button);
    }
}
