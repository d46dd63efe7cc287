package app.event;

/**
 * Event carrying a single flag (value), read from the public field.
 */
public class BoolEvent {
    public boolean value;

    public BoolEvent(String tag, boolean enabled) {
        this.value = enabled;
    }
}
