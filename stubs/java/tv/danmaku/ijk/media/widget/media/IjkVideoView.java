// Stand-in for IjkVideoView of the custom ijkplayer widget package (tv.danmaku.ijk.media.widget.media):
// a FrameLayout with a TextureRenderView that opens an IjkMediaPlayer on the url it is given once the
// render surface exists, keeps the player state and forwards the player's callbacks. Nothing is
// decoded (see tv.danmaku.ijk.media.player.AbstractMediaPlayer).
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Player option category of the custom build carrying the recording time ("0" = none). */
    private static final int OPT_RECORDING_TIME = 2018002;

    private Uri uri;
    private int playType;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;

    private IMediaPlayer mediaPlayer;
    private IjkMediaPlayer ijkMediaPlayer;
    private IRenderView.ISurfaceHolder surfaceHolder;
    private TextureRenderView renderView;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnRecordingStatusListener onRecordingStatusListener;
    private IMediaPlayer.OnRecordingProgressListener onRecordingProgressListener;
    private IMediaPlayer.OnPullStreamListener onPullStreamListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        // The render view is always a TextureRenderView, whereas ijkplayer's IjkVideoView picks
        // its render view (SurfaceView, TextureView or none) from its settings.
        renderView = new TextureRenderView(context);
        addView(renderView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView.addRenderCallback(renderCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        openUri(Uri.parse(path));
    }

    /**
     * Opens a url with the custom build's play type and preview time; the stand-in keeps both and
     * plays every type alike.
     */
    public void setVideoPath(String path, int playType, int previewTime) {
        this.playType = playType;
        setVideoPath(path);
    }

    public int getPlayType() {
        return playType;
    }

    private void openUri(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Needs both a url and a surface; without a surface it runs again once the surface exists. */
    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        release(false);
        // The player is always a bare IjkMediaPlayer with no options, and no audio focus is
        // requested here or given up in release; ijkplayer's IjkVideoView builds its player from
        // settings and asks AudioManager for focus before opening.
        ijkMediaPlayer = new IjkMediaPlayer();
        mediaPlayer = ijkMediaPlayer;
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnRecordingStatusListener(recordingStatusListener);
        mediaPlayer.setOnRecordingProgressListener(recordingProgressListener);
        mediaPlayer.setOnPullStreamListener(pullStreamListener);
        try {
            mediaPlayer.setDataSource(getContext(), uri, null);
            surfaceHolder.bindToMediaPlayer(mediaPlayer);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    /** Drops the player and forgets the url, ready for the next one. */
    public void reset() {
        release(true);
        uri = null;
        seekWhenPrepared = 0;
    }

    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            ijkMediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            ijkMediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /** Clears the recording time option of the player, ending its part of a recording. */
    public void stopRecording() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setOption(OPT_RECORDING_TIME, "0", 0L);
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    /** The player of the open url, or null. */
    public IjkMediaPlayer getIjkMediaPlayer() {
        return ijkMediaPlayer;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setmOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setmOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setmOnRecordingStatusListener(IMediaPlayer.OnRecordingStatusListener l) {
        onRecordingStatusListener = l;
    }

    public void setmOnRecordingProgressListener(IMediaPlayer.OnRecordingProgressListener l) {
        onRecordingProgressListener = l;
    }

    public void setmOnPullStreamListener(IMediaPlayer.OnPullStreamListener l) {
        onPullStreamListener = l;
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // No video size or sample aspect ratio reaches the render view, and start follows at
            // once when the target is playing; ijkplayer's IjkVideoView passes both to the render
            // view and, for a render view that waits for resize, holds the start until the surface
            // has the video size.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // The listener's answer is ignored and true is always returned, so no dialog ever
                // shows, unlike ijkplayer's IjkVideoView, which shows an AlertDialog when the
                // listener is missing or returns false and the view is in a window.
                onErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (onInfoListener != null) {
                // Info is only forwarded; ijkplayer's IjkVideoView also turns a
                // video-rotation-changed info into setVideoRotation on its render view.
                onInfoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private final IMediaPlayer.OnRecordingStatusListener recordingStatusListener = new IMediaPlayer.OnRecordingStatusListener() {
        @Override
        public void onRecordingStatus(IMediaPlayer mp, int recCall, int status) {
            if (onRecordingStatusListener != null) {
                onRecordingStatusListener.onRecordingStatus(mp, recCall, status);
            }
        }
    };

    private final IMediaPlayer.OnRecordingProgressListener recordingProgressListener = new IMediaPlayer.OnRecordingProgressListener() {
        @Override
        public void onRecordingProgress(IMediaPlayer mp, int progress) {
            if (onRecordingProgressListener != null) {
                onRecordingProgressListener.onRecordingProgress(mp, progress);
            }
        }
    };

    private final IMediaPlayer.OnPullStreamListener pullStreamListener = new IMediaPlayer.OnPullStreamListener() {
        @Override
        public void onPullStream(IMediaPlayer mp) {
            if (onPullStreamListener != null) {
                onPullStreamListener.onPullStream(mp);
            }
        }
    };

    private final IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                holder.bindToMediaPlayer(mediaPlayer);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            if (mediaPlayer != null && targetState == STATE_PLAYING) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };
}
