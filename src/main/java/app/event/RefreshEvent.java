/*
 * Marker event with no data; its class alone identifies it.
 */
package app.event;

public class RefreshEvent {
}
