/*
 * Empty event; only its type matters to whoever receives it.
 */
package app.event;

public class ResetEvent {
}
