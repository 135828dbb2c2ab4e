package app.school.core.model;

/**
 * A student of the user's classes or family, with the attendance status being marked: 1 present,
 * 0 absent, 2 not applicable.
 */
public class StudentAttendance {

    private String studentId;
    private String name;
    private String classId;
    private String sectionId;
    private String vehicleId;
    private int status = 1;

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getClassId() {
        return classId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
