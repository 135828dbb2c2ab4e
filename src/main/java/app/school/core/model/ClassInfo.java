/*
 * A class and its sections as the login response lists them; the fields are only read here, and
 * the section count comes from the list.
 */
package app.school.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A class the user may work with, as the login response lists it.
 */
public class ClassInfo {

    private String id;
    private String name;
    private int active;
    private int subjectCount;
    private List<ClassSection> sections = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getActive() {
        return active;
    }

    /**
     * Derived from the live list, so it follows any change made through getSections.
     */
    public int getSectionCount() {
        return sections.size();
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public List<ClassSection> getSections() {
        return sections;
    }
}
