/*
 * Immutable request with the class, section, user, subject and optional-subject ids, the
 * description, the start and end dates, and the meeting URL. All fields are public final Strings
 * set once by the constructor.
 */
package app.school.main.model;

/**
 * A virtual class to schedule, as sent to the server.
 */
public class MeetingRequest {

    public final String classId;
    public final String sectionId;
    public final String userId;
    public final String description;
    public final String startDate;
    public final String endDate;
    public final String url;
    public final String subjectId;
    public final String optSubjectId;

    public MeetingRequest(String classId, String sectionId, String userId, String description, String startDate,
                          String endDate, String url, String subjectId, String optSubjectId) {
        this.classId = classId;
        this.sectionId = sectionId;
        this.userId = userId;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.url = url;
        this.subjectId = subjectId;
        this.optSubjectId = optSubjectId;
    }
}
