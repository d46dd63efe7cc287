/*
 * Carries a keyword and a flag, which default to null and false.
 */
package app.event;

public class QueryEvent {
    public String keyword;
    public boolean flag;
}
