// Stand-in for ijkplayer's AbstractMediaPlayer (tv.danmaku.ijk.media.player): the shared part of the
// stand-in players. It decodes nothing: prepareAsync posts onPrepared on the main looper (or onError
// when the source is a local file that does not exist, or a url on the stand-in server (the host setting
// stv.server) that its GET finds refused or answered with an error status), start makes isPlaying true and runs a clock
// for the position, and while playing the pull-stream listener ticks. As a real player reports its
// first picture and the first picture after a seek, onInfo tells of rendering start (3) after the
// first start and of seek rendering start (10008) after each seek completes.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    /** Interval of the pull-stream ticks while playing. */
    static final long PULL_STREAM_INTERVAL_MS = 5000L;
    /** onInfo: first picture shown; first picture after a seek. */
    static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    static final int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;
    private OnPullStreamListener onPullStreamListener;
    private OnRecordingProgressListener onRecordingProgressListener;
    private OnRecordingStatusListener onRecordingStatusListener;
    private IjkMediaPlayer.OnNativeInvokeListener onNativeInvokeListener;

    private String dataSource;
    private IMediaDataSource mediaDataSource;
    private SurfaceHolder display;
    private boolean screenOnWhilePlaying;
    private int audioStreamType;

    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    /** The first picture of this source has been reported. */
    private boolean renderingStarted;
    /** Position in ms when the clock was last started or stopped. */
    private long basePosition;
    /** Uptime when playing last started. */
    private long playStartedAt;
    private float speed = 1.0f;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            if (!preparing) {
                return;
            }
            preparing = false;
            if (isMissingFile() || isDeadStream()) {
                // MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO, as for a source that cannot be opened.
                if (onErrorListener != null) {
                    onErrorListener.onError(AbstractMediaPlayer.this, 1, -1004);
                }
                return;
            }
            prepared = true;
            renderingStarted = false;
            basePosition = 0;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(AbstractMediaPlayer.this);
            }
        }
    };

    private final Runnable pullStreamTask = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (onPullStreamListener != null) {
                onPullStreamListener.onPullStream(AbstractMediaPlayer.this);
            }
            mainHandler.postDelayed(this, PULL_STREAM_INTERVAL_MS);
        }
    };

    /**
     * Width, height and aspect ratio are always 0 in this stub because nothing is decoded, while a
     * real ijkplayer reports the decoded video's size once it knows it.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    /**
     * Nothing is decoded, so no length is known (as for a live stream); a catch-up stream of the
     * time-shift server (a url with start= and end= in ms) lasts from its start to its end.
     */
    @Override
    public long getDuration() {
        Uri uri = dataSource == null ? null : Uri.parse(dataSource);
        try {
            if (uri != null && uri.isHierarchical() && uri.getQueryParameter("end") != null) {
                return Math.max(0, Long.parseLong(uri.getQueryParameter("end")) - Long.parseLong(uri.getQueryParameter("start")));
            }
        } catch (NumberFormatException e) {
            // an open end (time shift): no length
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (playing) {
            return basePosition + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
        }
        return basePosition;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        updateScreenOn();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty path");
        }
        dataSource = path;
        mediaDataSource = null;
    }

    @Override
    public void setDataSource(IMediaDataSource source) {
        if (source == null) {
            throw new IllegalArgumentException("data source is null");
        }
        mediaDataSource = source;
        dataSource = source.toString();
    }

    /** The url or path given to setDataSource, or null. */
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("prepareAsync called without a data source");
        }
        prepared = false;
        preparing = true;
        mainHandler.removeCallbacks(prepareTask);
        mainHandler.post(prepareTask);
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        updateScreenOn();
        mainHandler.removeCallbacks(pullStreamTask);
        mainHandler.postDelayed(pullStreamTask, PULL_STREAM_INTERVAL_MS);
        if (!renderingStarted) {
            renderingStarted = true;
            postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    private void postInfo(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && onInfoListener != null) {
                    onInfoListener.onInfo(AbstractMediaPlayer.this, what, 0);
                }
            }
        });
    }

    @Override
    public void pause() {
        stopClock();
    }

    @Override
    public void stop() {
        stopClock();
        preparing = false;
        prepared = false;
        mainHandler.removeCallbacks(prepareTask);
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        closeMediaDataSource();
        basePosition = 0;
    }

    @Override
    public void release() {
        reset();
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTimedTextListener = null;
        onPullStreamListener = null;
        onRecordingProgressListener = null;
        onRecordingStatusListener = null;
        onNativeInvokeListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        basePosition = Math.max(0, msec);
        playStartedAt = SystemClock.uptimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(AbstractMediaPlayer.this);
                }
                postInfo(MEDIA_INFO_VIDEO_SEEK_RENDERING_START);
            }
        });
    }

    /** Playback speed of the clock; 1 is normal. */
    void setClockSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        basePosition = getCurrentPosition();
        playStartedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    /** Reports a recording state on the main looper (see OnRecordingStatusListener). */
    void notifyRecordingStatus(final int recCall, final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRecordingStatusListener != null) {
                    onRecordingStatusListener.onRecordingStatus(AbstractMediaPlayer.this, recCall, status);
                }
            }
        });
    }

    /** Reports the seconds recorded so far on the main looper. */
    void notifyRecordingProgress(final int seconds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRecordingProgressListener != null) {
                    onRecordingProgressListener.onRecordingProgress(AbstractMediaPlayer.this, seconds);
                }
            }
        });
    }

    private void stopClock() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
        mainHandler.removeCallbacks(pullStreamTask);
        updateScreenOn();
    }

    private void updateScreenOn() {
        if (display != null) {
            display.setKeepScreenOn(screenOnWhilePlaying && playing);
        }
    }

    /** A path or file: URI naming a local file that is not there. */
    private boolean isMissingFile() {
        if (mediaDataSource != null || dataSource == null) {
            return false;
        }
        String path = dataSource.startsWith("file:") ? Uri.parse(dataSource).getPath() : dataSource;
        return path != null && path.startsWith("/") && !new File(path).exists();
    }

    /** A url on the stand-in server (stv.server) that cannot be opened: refused, or an error status. */
    private boolean isDeadStream() {
        String server = System.getProperty("stv.server");
        if (mediaDataSource != null || dataSource == null || server == null || !dataSource.startsWith(server + "/")) {
            return false;
        }
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(dataSource).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try {
                return connection.getResponseCode() >= 400;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return true;
        }
    }

    private void closeMediaDataSource() {
        if (mediaDataSource != null) {
            try {
                mediaDataSource.close();
            } catch (IOException ignored) {
            }
            mediaDataSource = null;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // The listener is only stored in this stub and never called, because the position clock
        // never reaches an end, while a real player calls it when playback finishes.
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Never called in this stub, while a real player reports buffering progress through it.
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // Never called in this stub, while a real player reports the decoded video size through
        // it.
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    @Override
    public void setOnPullStreamListener(OnPullStreamListener listener) {
        onPullStreamListener = listener;
    }

    @Override
    public void setOnRecordingProgressListener(OnRecordingProgressListener listener) {
        onRecordingProgressListener = listener;
    }

    @Override
    public void setOnRecordingStatusListener(OnRecordingStatusListener listener) {
        onRecordingStatusListener = listener;
    }

    @Override
    public void setOnNativeInvokeListener(IjkMediaPlayer.OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }
}
