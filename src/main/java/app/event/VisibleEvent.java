/*
 * Carries one visible flag, assigned at construction and publicly readable.
 */
package app.event;

public class VisibleEvent {
    public boolean visible;

    public VisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
