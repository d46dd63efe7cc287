/*
 * Carries one int level, assigned at construction and publicly readable.
 */
package app.event;

public class LevelEvent {
    public int level;

    public LevelEvent(int level) {
        this.level = level;
    }
}
