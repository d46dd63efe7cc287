// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), including the recording and
// pull-stream listeners of the custom build the app was made with. Written from the app's calls.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Declares fewer methods than the public ijkplayer IMediaPlayer, which also has members such as
 * setVolume, setLooping and getDataSource, so code built against this stub cannot call those.
 */
public interface IMediaPlayer {

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    long getDuration();

    long getCurrentPosition();

    void setDisplay(SurfaceHolder holder);

    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(IMediaDataSource mediaDataSource);

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(long msec) throws IllegalStateException;

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setOnPullStreamListener(OnPullStreamListener listener);

    void setOnRecordingProgressListener(OnRecordingProgressListener listener);

    void setOnRecordingStatusListener(OnRecordingStatusListener listener);

    /**
     * In public ijkplayer this setter is declared on IjkMediaPlayer alone, not on the IMediaPlayer
     * interface; declaring it here makes every implementation supply it.
     */
    void setOnNativeInvokeListener(IjkMediaPlayer.OnNativeInvokeListener listener);

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /** Line detection report of the custom build: the line now played and its url. */
    interface OnLineDetectionListener {
        void onLineDetection(IMediaPlayer mp, int line, String url);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    /** Ticks while the stream is being pulled (playing). */
    interface OnPullStreamListener {
        void onPullStream(IMediaPlayer mp);
    }

    /** Seconds recorded so far by the running recording. */
    interface OnRecordingProgressListener {
        void onRecordingProgress(IMediaPlayer mp, int progress);
    }

    /** Recording state: 1 recording, 2 finished, 3 stopped, below 0 an error. */
    interface OnRecordingStatusListener {
        void onRecordingStatus(IMediaPlayer mp, int recCall, int status);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
