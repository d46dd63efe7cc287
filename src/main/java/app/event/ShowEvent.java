/*
 * Event marked by its class alone, holding no state fields.
 */
package app.event;

public class ShowEvent {
    public ShowEvent(boolean visible) {
    }
}
