/*
 * Carries one int, stored as type in a public mutable field.
 */
package app.event;

public class IntEvent {
    public int type;

    public IntEvent(int type) {
        this.type = type;
    }
}
