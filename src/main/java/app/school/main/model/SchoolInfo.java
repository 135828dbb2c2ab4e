/*
 * The school's contact details, a head-details string map and nested Preferences holding a label,
 * a lecture-wise flag and Limits with an image limit. The nested objects start non-null, so a
 * freshly built SchoolInfo can be read through getPreferences().getLimits() without null checks.
 */
package app.school.main.model;

import java.util.HashMap;

/**
 * The school as the server describes it, with the preferences that shape the app.
 */
public class SchoolInfo {

    private String code;
    private String id;
    private String organisationName;
    private String city;
    private String email;
    private String phone;
    private String address;
    private HashMap<String, String> headDetails = new HashMap<>();
    private Preferences preferences = new Preferences();

    public String getCode() {
        return code;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public HashMap<String, String> getHeadDetails() {
        return headDetails;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public static class Preferences {

        private String label;
        /**
         * Defaults to false until a value is set into the object.
         */
        private boolean lectureWise;
        private Limits limits = new Limits();

        public String getLabel() {
            return label;
        }

        public boolean isLectureWise() {
            return lectureWise;
        }

        public Limits getLimits() {
            return limits;
        }
    }

    public static class Limits {

        /**
         * Defaults to 0 until a value is set into the object.
         */
        private int imageLimit;

        public int getImageLimit() {
            return imageLimit;
        }
    }
}
