/*
 * Carries one string key, stored as given, including null, publicly.
 */
package app.event;

public class KeyEvent2 {
    public String key;

    public KeyEvent2(String key) {
        this.key = key;
    }
}
