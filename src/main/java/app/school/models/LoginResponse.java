/*
 * Login result: user id, user type and school id, string-keyed maps of classes, subjects and
 * optional subjects, and a list of lectures. The collections start empty, so getters on a fresh
 * object never return null. The getters return the live collections.
 */
package app.school.models;

import java.util.ArrayList;
import java.util.HashMap;

import app.school.core.model.ClassInfo;
import app.school.core.model.OptionalSubject;
import app.school.core.model.Subject;
import app.school.core.model.LectureInfo;

/**
 * The signed-in user as the server answers a login: who it is, and the classes, subjects and
 * lectures it works with.
 */
public class LoginResponse {

    /**
     * Defaults to "" rather than null; AutoLoginApiCallback treats an empty userId as a failed
     * login.
     */
    private String userId = "";
    private String userType = "";
    private String schoolId;
    private HashMap<String, ClassInfo> classes = new HashMap<>();
    private HashMap<String, Subject> subjects = new HashMap<>();
    private HashMap<String, OptionalSubject> optionalSubjects = new HashMap<>();
    private ArrayList<LectureInfo> lectures = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public HashMap<String, ClassInfo> getClasses() {
        return classes;
    }

    public HashMap<String, Subject> getSubjects() {
        return subjects;
    }

    public HashMap<String, OptionalSubject> getOptionalSubjects() {
        return optionalSubjects;
    }

    public ArrayList<LectureInfo> getLectures() {
        return lectures;
    }
}
