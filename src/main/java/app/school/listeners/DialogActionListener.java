/*
 * Callback for the two buttons of a confirm dialog.
 */
package app.school.listeners;

public interface DialogActionListener {

    void onPositive();

    void onNegative();
}
