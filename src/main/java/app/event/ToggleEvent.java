/*
 * Carries one toggled flag, set once by the constructor, public.
 */
package app.event;

public class ToggleEvent {
    public boolean toggled;

    public ToggleEvent(boolean toggled) {
        this.toggled = toggled;
    }
}
