package app.school.utils;

import android.util.Pair;

/**
 * Date formats of the app and the server, and the rules that depend on the signed-in user.
 */
public class AppDateFormats {

    public static final String DATE_FORMAT = "dd-MM-yyyy";
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME = "dd-MM-yyyy hh:mm a";

    /**
     * The JPEG quality of uploaded images, and the largest image side the server takes.
     */
    public static final Pair<Integer, Integer> serverConfig = new Pair<>(80, 1280);

    /**
     * Only parents, teachers and admins may use the app.
     */
    public static boolean isValid(String userType) {
        return "parent".equalsIgnoreCase(userType) || "teacher".equalsIgnoreCase(userType) || "admin".equalsIgnoreCase(userType);
    }

    public static boolean isAdmin() {
        return "admin".equalsIgnoreCase(AppSession.getInstance().getUserInfo().getUserType());
    }

    public static boolean isLectureWise() {
        return AppSession.getInstance().getPreferences().isLectureWise();
    }
}
