/*
 * A bare signal with no fields; only its class matters.
 */
package app.event;

public class StopEvent {
}
