/*
 * A subject's id and name, exposed only through getters.
 */
package app.school.core.model;

public class Subject {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
