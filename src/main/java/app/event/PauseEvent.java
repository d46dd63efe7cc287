/*
 * Stateless event; listeners tell it apart only by its class.
 */
package app.event;

public class PauseEvent {
}
