/*
 * Holds no fields; posting an instance is all it conveys to listeners.
 */
package app.event;

public class IdleEvent {
}
