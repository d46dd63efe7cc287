/*
 * Receives play errors and state changes. Its two default methods forward to onPlayStateChanged
 * and onStart2, so an implementer only has to supply the four abstract methods.
 */
package app.listener;

public interface PlayStateListener {
    void onPlayError(String errTitle, int errId, String errMsg);
    void onPlayStateChanged(boolean isPlaying);
    void onStop2();
    void onStart2();

    default void setPlayControlsShown(boolean show) {
        onPlayStateChanged(show);
    }

    default void onStartPhoneTimeShift() {
        onStart2();
    }
}
