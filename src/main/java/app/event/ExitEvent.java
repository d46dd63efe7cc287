/*
 * Empty marker event whose meaning comes entirely from its class type.
 */
package app.event;

public class ExitEvent {
}
