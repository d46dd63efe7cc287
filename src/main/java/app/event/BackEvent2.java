/*
 * Fieldless event; subscribers react to its class, since it carries nothing else.
 */
package app.event;

public class BackEvent2 {
}
