/*
 * Carries a single int count, passed to the constructor and publicly readable.
 */
package app.event;

public class CountEvent {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
