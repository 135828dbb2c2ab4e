/*
 * A lecture's id, name and ordering number, exposed only through getters.
 */
package app.school.core.model;

public class LectureInfo {

    private String id;
    private String name;
    private int order;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
