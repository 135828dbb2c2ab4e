package org.wordpress.aztec;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stand-in for the Aztec editor: a text field whose styled text comes out as HTML. */
public class AztecText extends EditText {

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String toFormattedHtml() {
        return Html.toHtml(getText());
    }
}
