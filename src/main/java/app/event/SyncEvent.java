/*
 * No payload; receivers respond to the event class itself.
 */
package app.event;

public class SyncEvent {
}
