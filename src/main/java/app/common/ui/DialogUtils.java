/*
 * Shared screen helpers: one progress dialog, alert dialogs, toasts, a connectivity check, a
 * chooser for opening local files, date text parsing and formatting in a fixed locale, and
 * EXIF-based photo rotation. The progress dialog is held in a single static field, so showProgress
 * closes any earlier one before opening the next. The error, confirm and dismiss-listener dialogs
 * are all built through showDialog, which leaves out the negative button when its text is -1.
 */
package app.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.fennevan.school.parents.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.school.listeners.DialogActionListener;
import app.school.utils.AppDateFormats;

/**
 * Dialogs, messages and small conversions shared by the screens. One progress dialog shows at a
 * time.
 */
public class DialogUtils {

    /**
     * The one progress dialog shared by every caller, or null when none has been opened since the
     * last dismissProgress.
     */
    private static ProgressDialog progressDialog;

    public static void showProgress(Activity activity, String message) {
        // Closing the previous dialog first keeps at most one on screen; otherwise the old one
        // would lose its only reference and stay up.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, message);
    }

    public static void dismissProgress() {
        // Skips dismiss when the dialog is no longer on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when nothing was showing, so the next showProgress starts from
        // a known state.
        progressDialog = null;
    }

    /**
     * The general error message; OK closes the screen when finishOnOk is set.
     */
    public static void showErrorDialog(Activity activity, boolean finishOnOk) {
        // The message's format argument is filled with "", so no detail text appears. When
        // finishOnOk is false, OK has no listener and only closes the dialog.
        showDialog(activity, activity.getString(R.string.some_error_occured_performing_this_operation_s, ""),
                R.string.error, R.string.ok, finishOnOk ? (dialog, which) -> activity.finish() : null, -1, null);
    }

    /**
     * Shows and returns a dialog. A negative text of -1 leaves out the negative button.
     */
    public static AlertDialog showDialog(Activity activity, String message, int title, int positiveText,
                                         DialogInterface.OnClickListener positive, int negativeText,
                                         DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive);
        // -1 is the sentinel that drops the negative button, so with -1 the negative listener is
        // ignored.
        if (negativeText != -1) {
            builder.setNegativeButton(negativeText, negative);
        }
        // builder.show() creates and shows the dialog in one step; returning it lets callers
        // dismiss it or add listeners later.
        return builder.show();
    }

    /**
     * Like showDialog, with a listener for whichever way the dialog goes away.
     */
    public static AlertDialog showDialogWithDismiss(Activity activity, String message, int title, int positiveText,
                                                    int negativeText, DialogInterface.OnDismissListener listener) {
        // With no click listeners, both buttons only close the dialog. The dismiss listener
        // therefore sees every outcome but cannot tell which button was pressed.
        AlertDialog dialog = showDialog(activity, message, title, positiveText, null, negativeText, null);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    public static void showConfirmDialog(Activity activity, String message, DialogActionListener listener) {
        // Closing the dialog with back or an outside touch cancels it and calls neither onPositive
        // nor onNegative.
        showDialog(activity, message, R.string.confirm, R.string.ok, (dialog, which) -> listener.onPositive(),
                R.string.cancel, (dialog, which) -> listener.onNegative());
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which this method
        // reports as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Offers the apps that can show the file, under the given title.
     */
    public static void openFile(String path, Activity activity, String title) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Null when the text does not fit the format.
     */
    public static Date parseDate(String text, String format) {
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
            // Locale.US keeps month names and digits the same on every device. parse reads from
            // the start of the text, so extra trailing characters still give a date.
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * A DATE_FORMAT text in TIMESTAMP_FORMAT.
     */
    public static String convertDate(String date) {
        // Chains the two helpers above: the text is parsed as DATE_FORMAT, then written out as
        // TIMESTAMP_FORMAT.
        return formatDate(parseDate(date, AppDateFormats.DATE_FORMAT), AppDateFormats.TIMESTAMP_FORMAT);
    }

    /**
     * Turns the bitmap upright as the file's EXIF orientation says.
     */
    public static Bitmap correctOrientation(Bitmap bitmap, Uri uri) throws IOException {
        // The EXIF data is read from uri.getPath(), so the URI must point at a file path. A
        // missing tag reads as ORIENTATION_NORMAL.
        int orientation = new ExifInterface(uri.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three plain rotations turn the image; every other EXIF value, including the
        // mirrored ones, gives 0.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            // The same bitmap object is returned, not a copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A quarter turn swaps the sides, so a 4000x3000 bitmap rotated 90 becomes 3000x4000. The
        // true argument turns on filtering while the image is transformed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
