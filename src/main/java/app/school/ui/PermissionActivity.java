/*
 * Base activity that checks and requests runtime permissions. A subclass sets permissions and
 * requestCode, then calls checkPermissions; with openSettings true, missing permissions go to
 * requestMissingPermissions, which shows a confirm dialog. The first missing permission decides
 * what that dialog offers. If that permission is missing from the static askedPermissions map, or
 * Android says a rationale should be shown, the dialog asks again. Otherwise it offers the app's
 * settings page. Requests made from the dialog use code 101, and onRequestPermissionsResult
 * receives them.
 */
package app.school.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennevan.school.parents.R;

import app.common.ui.DialogUtils;
import app.school.listeners.DialogActionListener;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("Registered")
public class PermissionActivity extends  BaseActivity  {


    public String[] permissions;
    public int requestCode = -1;

    public static void goToSettings(PermissionActivity permissionActivity) {
        permissionActivity.openAppSettings();
    }

    /**
     * Static, so every PermissionActivity instance shares one record for the life of the process;
     * keys are permission names, and markAsked sets them to true.
     */
    public static HashMap<String, Boolean> askedPermissions = new HashMap<>();

    /**
     * Removing before putting gives the same end state as a plain put: the key maps to true.
     */
    public void markAsked(String key) {
        askedPermissions.remove(key);
        askedPermissions.put(key, true);
    }

    /**
     * Counts granted permissions and returns true only when all of them are granted; a null array
     * counts as granted. Example: three permissions with two granted gives i = 2, so it returns
     * false and, when openSettings is true, asks for the missing one.
     */
    public boolean checkPermissions(boolean openSettings) {
        int i = 0;
        if (permissions == null) {

            return true;
        }
        for (String permission : permissions) {

            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {

                i++;
            }
        }
        if (openSettings) {
            if (i != permissions.length) {
                requestMissingPermissions(permissions, requestCode);
            }
        }

        return i == permissions.length;
    }

    public void requestMissingPermissions(final String[] permissions, int requestCode) {
        // Null or empty input returns at once and leaves the stored permissions and requestCode
        // unchanged.
        if (permissions == null || permissions.length <= 0) return;
        // Storing both fields lets a later checkPermissions call reuse the same set and message.
        this.requestCode = requestCode;
        this.permissions = permissions;
        ArrayList<String> permissionList = new ArrayList<>();

        //Collect permissions that are not granted yet
        for (int i = 0; i < permissions.length; i++) {


            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {

                permissionList.add(permissions[i]);
            }
        }


        // denied copies permissionList into an array because requestPermissions takes one and the
        // dialog listener captures it as an effectively final local.
        String[] denied = new String[permissionList.size()];
        for (int i = 0, filtered = 0; i < permissionList.size(); i++, filtered++) {
            denied[filtered] = permissionList.get(i);
        }
        // When every permission is already granted, no dialog is shown.
        if (permissionList.size() <= 0) {

            return;
        }


        // Ask again when not asked before or when a rationale should be shown; otherwise point to the settings
        boolean shouldShowRational = false;
        // Before Android M this stays false, so older devices always get the settings dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (!wasAsked(permissionList.get(0)) || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionList.get(0)))) {
            shouldShowRational = true;
        }

        if (shouldShowRational) {





            // requestCode doubles as a string resource id for the dialog text. Zero or negative
            // values, including the default -1, fall back to the gallery read-permission message.
            int message = this.requestCode;
            if (message <= 0) message = R.string.read_permission_required_file_gallery;

            DialogUtils.showConfirmDialog(this, getString(message), new DialogActionListener() {
                @Override
                public void onNegative() {

                }

                @Override
                public void onPositive() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

                    // Only the still-denied permissions are requested, and they are then recorded
                    // as asked. The next call for the same first permission therefore shows the
                    // settings dialog, unless Android reports that a rationale should be shown.
                    PermissionActivity.this.requestPermissions(denied, 101);
                    markAllAsked(denied);
                }
            });
        } else {
            DialogUtils.showConfirmDialog(this, getString(R.string.read_permission_denied), new DialogActionListener() {
                @Override
                public void onNegative() {

                }

                @Override
                public void onPositive() {
                    goToSettings(PermissionActivity.this);


                }
            });
        }
    }

    public void markAllAsked(String[] denied) {
        for (String permission : denied) {
            markAsked(permission);
        }
    }

    /**
     * Permissions never recorded return false, so on Android M and later the first request for a
     * permission always takes the ask-again dialog.
     */
    public boolean wasAsked(String permission) {
        if (askedPermissions.containsKey(permission)) {

            return askedPermissions.get(permission);

        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }

    }





    /**
     * Opens the system details page for this app's own package, where the user can grant
     * permissions by hand.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

    }


}
