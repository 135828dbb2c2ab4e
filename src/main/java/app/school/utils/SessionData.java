/*
 * Plain holder that Gson serializes as the whole saved session. Field initializers supply the
 * defaults: empty login objects and lists, auto login on, and no school. The subject, optional
 * subject and lecture getters read through the login response, so they follow whatever response
 * was set last.
 */
package app.school.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.school.core.model.Feedback;
import app.school.core.model.Homework;
import app.school.core.model.OptionalSubject;
import app.school.core.model.Subject;
import app.school.main.model.SchoolInfo;
import app.school.models.LoginResponse;
import app.school.core.model.AttendanceRecord;
import app.school.core.model.LectureInfo;
import app.school.core.model.StudentAttendance;

/**
 * What the session keeps between starts. AppSession saves it as JSON.
 */
public class SessionData {

    /**
     * Non-null by default; setLoginResponse replaces it as a whole.
     */
    private LoginResponse loginResponse = new LoginResponse();
    private LoginInfo loginInfo = new LoginInfo();
    /**
     * On by default, so a freshly created session allows the automatic login.
     */
    private boolean autoLogin = true;
    /**
     * Null until a school is stored; AppSession.getPreferences and getLabel read through it.
     */
    private SchoolInfo schoolInfo;
    private ArrayList<StudentAttendance> students = new ArrayList<>();
    private ArrayList<AttendanceRecord> attendances = new ArrayList<>();
    /**
     * AppSession.saveHomework numbers new sids from this list's size.
     */
    private ArrayList<Homework> homeworks = new ArrayList<>();
    /**
     * Public fields are serialized by Gson just like the private ones.
     */
    public ArrayList<Feedback> feedbacks = new ArrayList<>();
    public HashMap<String, String> vimeoUrls = new HashMap<>();

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public ArrayList<StudentAttendance> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<StudentAttendance> students) {
        this.students = students;
    }

    public ArrayList<AttendanceRecord> getAttendances() {
        return attendances;
    }

    public ArrayList<Homework> getHomeworks() {
        return homeworks;
    }

    public HashMap<String, Subject> getSubjects() {
        return loginResponse.getSubjects();
    }

    public HashMap<String, OptionalSubject> getOptionalSubjects() {
        return loginResponse.getOptionalSubjects();
    }

    public List<LectureInfo> getLectures() {
        return loginResponse.getLectures();
    }
}
