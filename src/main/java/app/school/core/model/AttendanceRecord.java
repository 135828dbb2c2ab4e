package app.school.core.model;

import java.util.HashMap;

/**
 * The attendance of one class section on one date (and lecture), by student id.
 */
public class AttendanceRecord {

    private String classId;
    private String sectionId;
    private String lectureId;
    private String date;
    private String status;
    private HashMap<String, Integer> attendanceMap = new HashMap<>();

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HashMap<String, Integer> getAttendanceMap() {
        return attendanceMap;
    }

    /**
     * The status as the save button shows it, capitalised.
     */
    public String getStatusText() {
        return status.substring(0, 1).toUpperCase() + status.substring(1);
    }

    /**
     * Holds when this record's date is either form of the date and the ids agree.
     */
    public boolean matches(String timestamp, String unpaddedDate, String classId, String sectionId) {
        return (timestamp.equals(date) || unpaddedDate.equals(date))
                && classId.equals(this.classId) && sectionId.equals(this.sectionId);
    }

    public boolean matches(String timestamp, String unpaddedDate, String classId, String sectionId, String lectureId) {
        return matches(timestamp, unpaddedDate, classId, sectionId) && lectureId.equals(this.lectureId);
    }
}
