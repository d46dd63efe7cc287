package app.util;

/**
 * Progress of the playback bar (InfoBarPlaybackView), implemented by the playback screen.
 */
public interface PlaybackListener {

    /**
     * The programme played to its end.
     */
    void onCompletion();

    /**
     * Current play position in milliseconds.
     */
    void updateCurrentTime(long currentTime);
}
