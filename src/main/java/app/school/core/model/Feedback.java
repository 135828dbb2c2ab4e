/*
 * Immutable holder for a feedback's description, author and title.
 */
package app.school.core.model;

public class Feedback {

    public final String description;
    public final String author;
    public final String title;

    public Feedback(String description, String author, String title) {
        this.description = description;
        this.author = author;
        this.title = title;
    }
}
