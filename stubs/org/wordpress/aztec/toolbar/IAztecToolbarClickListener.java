package org.wordpress.aztec.toolbar;

/** Stand-in for the Aztec toolbar's listener: only the member this app implements. */
public interface IAztecToolbarClickListener {

    boolean onToolbarMediaButtonClicked();
}
