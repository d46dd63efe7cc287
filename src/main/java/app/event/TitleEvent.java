/*
 * Event type with no state fields, identified by its class.
 */
package app.event;

public class TitleEvent {
    public String getTitle() {
        throw null;
    }
}
