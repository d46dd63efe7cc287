/*
 * Carries one active flag, set at construction and read from the public field.
 */
package app.event;

public class ActiveEvent {
    public boolean active;

    public ActiveEvent(boolean active) {
        this.active = active;
    }
}
