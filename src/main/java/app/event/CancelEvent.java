/*
 * Carries no data at all; receiving an instance is the whole signal.
 */
package app.event;

public class CancelEvent {
}
