package app.event;

/**
 * Event carrying a single enabled flag, read from the public field.
 */
public class BoolEvent {
    public boolean enabled;

    public BoolEvent(String tag, boolean enabled) {
        this.enabled = enabled;
    }
}
