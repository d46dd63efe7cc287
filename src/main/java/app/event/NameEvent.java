/*
 * Carries one string name, stored unchanged in a public field.
 */
package app.event;

public class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}
