/*
 * A section's plain fields, its subject ids, and a map from string keys to lists of optional
 * subjects. The getters return the live list and map, so edits by callers change this object.
 */
package app.school.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A section of a class: its subjects, and the optional subjects of each subject id.
 */
public class ClassSection {

    private String id;
    private String name;
    private int active;
    private int studentCount;
    private int teacherCount;
    private List<String> subjectIds = new ArrayList<>();
    /**
     * Starts empty, so lookups on a fresh object give null rather than throwing.
     */
    private HashMap<String, List<String>> optionalSubjects = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActive() {
        return active;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    /**
     * Replaces the list reference; later edits to the passed list show up here.
     */
    public void setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
    }

    public HashMap<String, List<String>> getOptionalSubjects() {
        return optionalSubjects;
    }
}
