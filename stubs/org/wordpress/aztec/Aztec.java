package org.wordpress.aztec;

import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

/** Stand-in for the Aztec editor's entry point: joins the editor to its toolbar. */
public class Aztec {

    public static void with(AztecText editor, AztecToolbar toolbar, IAztecToolbarClickListener listener) {
        toolbar.setEditor(editor);
    }
}
