/*
 * Plain mutable record of a homework stored on the device: class, section, subject and
 * optional-subject orders alongside their display names, plus the description, attachment and
 * created and due dates. Every field except sid is a String, and nothing here checks formats or
 * keeps the orders and names consistent.
 */
package app.school.core.model;

/**
 * A homework saved on this device. sid is given when it is first saved.
 */
public class Homework {

    /**
     * 0 until setSid is called, since that is the long default.
     */
    private long sid;
    /**
     * Held as text; no date format is enforced here.
     */
    private String createdDate;
    /**
     * The order fields are set separately from the matching name fields below, so callers must set
     * both of each pair.
     */
    private String classOrder;
    private String sectionOrder;
    private String subjectOrder;
    private String optSubjectOrder;
    private String className;
    private String sectionName;
    private String subjectName;
    private String description;
    /**
     * Whatever string the caller sets; no file check is made here.
     */
    private String attachment;
    private String dueDate;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(String classOrder) {
        this.classOrder = classOrder;
    }

    public String getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(String sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public String getSubjectOrder() {
        return subjectOrder;
    }

    public void setSubjectOrder(String subjectOrder) {
        this.subjectOrder = subjectOrder;
    }

    public String getOptSubjectOrder() {
        return optSubjectOrder;
    }

    public void setOptSubjectOrder(String optSubjectOrder) {
        this.optSubjectOrder = optSubjectOrder;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
