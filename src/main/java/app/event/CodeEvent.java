/*
 * Carries one int code, fixed at construction and read from the field.
 */
package app.event;

public class CodeEvent {
    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
