/*
 * A Subject type with no members of its own.
 */
package app.school.core.model;

public class OptionalSubject extends Subject {
}
