/*
 * Plays one media URI at a time inside a FrameLayout through an IMediaPlayer: the ijk player by
 * default, or the platform player when type 1 is chosen. Frames are drawn on a texture render view
 * from Jelly Bean on, or a surface render view before that. Opening needs both a URI and a surface
 * holder. The render callback fills in the holder, then openVideo builds, wires and asynchronously
 * prepares the player. playerState records what the player is doing and targetState records what
 * callers asked for, so a start requested before preparation runs later from the prepared listener
 * or a surface change. The view also passes recording options to the native player, forwards
 * recording events, and retries P2P start through messages delivered to handlerMessage.
 */
package com.brivetor.stv.live.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.config.LiveConstants;
import c.f.a.a.p2p.P2PHelper;
import app.player.PlayerManager;
import app.util.DateUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.StorageUtil;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.RecordingsManager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.widget.media.FileMediaDataSource;
import tv.danmaku.ijk.media.widget.media.IMediaController;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IRenderView;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.widget.media.PlayerTimeCallback;
import tv.danmaku.ijk.media.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.application.Settings;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkRecorderManager;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * Implements MessageListener so the WeakHandler in messageHandler can deliver P2P results to
 * handlerMessage on this view.
 */
public class IjkRecorderVideoView extends FrameLayout implements IMediaController.MediaPlayerControl, MessageListener {
    private String tag = "IjkRecorderVideoView";
    /**
     * Taken from the passed context in initView and used for audio focus, the Settings reader and
     * setDataSource.
     */
    private Context appContext;

    /**
     * The four video fields are filled by the size-changed and prepared listeners; a value of 0
     * means not yet known, and setRenderView skips any value that is not positive.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    /**
     * When true, onSurfaceCreated does not open the video on its own; playDirectUrl resets it to
     * false.
     */
    private boolean startPlayPlayback = false;
    /**
     * Applied to every render view attached in setRenderView and to a texture view built while a
     * player exists.
     */
    private int aspectRatio;
    /**
     * Last size reported by onSurfaceChanged; the prepared listener compares it with the video
     * size before it starts playback.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Set from info code 10001 and reapplied to each new render view, so a rotation survives a
     * render view swap.
     */
    private int rotation;
    /**
     * Set by onSurfaceCreated and cleared by onSurfaceDestroyed; openVideo does nothing while it
     * is null.
     */
    private IRenderView.ISurfaceHolder surfaceHolder = null;


    /**
     * The current player, possibly a TextureMediaPlayer wrapper; it is null after
     * releaseMediaPlayer.
     */
    public IMediaPlayer mediaPlayer = null;
    /**
     * When non-null, its pending 1021 messages are removed before a new URL plays.
     */
    public Handler delayedHandler = null;
    /**
     * Supplies the detached-surface-texture and media-data-source choices used in createPlayer and
     * openVideo.
     */
    private Settings capabilityChecker;
    /**
     * An empty string means no P2P channel is in use; playDirectUrl hands a non-empty channel back
     * to P2PHelper and clears it.
     */
    private String p2pChannelId = "";
    private int p2pRetryCount = 0;
    /**
     * Given to P2PHelper.startP2P so its result messages come back to handlerMessage.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    // recorder
    private String recordChannelId;
    private String recordFileName;
    private String recordTimeText;
    private String recordType = "0";
    private String recordLastTime = "0";
    /**
     * Set true by startRecording and false by stopRecording, but only when a record channel id is
     * present.
     */
    private boolean recording = false;
    /**
     * The raw IjkMediaPlayer last built by createPlayer, kept even when mediaPlayer is a wrapper,
     * so recording options and speed reach the native player directly.
     */
    private IjkMediaPlayer ijkPlayer;
    /**
     * Seconds; getStartTime returns it in milliseconds.
     */
    private int startTimeSec;
    /**
     * Seconds; when positive, seekTo clamps targets to it, and getRecordSec reports any negative
     * value as 0.
     */
    private int recordSec;

    /**
     * Both counters are only incremented and logged.
     */
    private int errorCount;
    private int completionCount;
    
    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_BUFFERING = 6;
    /**
     * playerState tracks the actual player, targetState the requested one; isInPlaybackState reads
     * playerState, while the prepared listener and onSurfaceChanged read targetState to decide
     * whether to start.
     */
    private int playerState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    // render
    private int renderType = 0;
    private IRenderView renderView;

    // player
    private Uri playUri;
    /**
     * Passed to setDataSource on Ice Cream Sandwich and later; openUri stores null here when
     * reached from setVideoPath.
     */
    private Map<String, String> headers;

    /**
     * initView sets 2 (TYPE_IJK) and 1 (ENCODE_HARD); playDirectUrl overwrites both before
     * opening.
     */
    private int playerType;
    private int encodeType;


    /**
     * Client listeners; each internal listener below updates state first and then calls the
     * matching client listener if one is set.
     */
    private LoadPromptListener loadPromptListener;
    private PlayErrorListener playErrorListener;
    private RecStateListener recStateListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    /**
     * Line detection events are only logged.
     */
    private IMediaPlayer.OnLineDetectionListener mOnLineDetection = new IMediaPlayer.OnLineDetectionListener() {
        @Override
        public void onLineDetection(IMediaPlayer mp, int line, String str) {
            Logger.info(tag, "OnLineDetection playLine=>" + line);
        }
    };

    /**
     * Reads the size and aspect values back from the player instead of the callback arguments,
     * then asks for layout so the render view can re-measure.
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Logger.info("IjkVideoView", "onVideoSizeChanged  width= " + width + "  height = " + height + "  sarNum = " + sar_num + "  sarDen = " + sar_den);
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            // A zero width or height leaves the render view with its previous size.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
            }
        }
    };

    /**
     * Starts playback only if the render view needs no fixed size (shouldWaitForResize() is false) or the surface
     * already matches the video size. Otherwise the surface-changed callback in renderCallback
     * runs the same check and starts playback later. With a 0x0 video size it starts as soon as
     * targetState is STATE_PLAYING.
     */
    private IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            // Hides the loading prompt and clears the error state through setPlayerStatus before
            // the timing is reported.
            setPlayerStatus(STATE_PREPARED);

            // Prepare time is measured from the stamp taken just before prepareAsync in openVideo;
            // for example, a start of 1000 and an end of 1350 report 350 ms.
            prepareEndTime = PlayerManager.getInstance().getCurrentTimeMillis();
            if (null != playerCallback) {
                playerCallback.onPrepareTime(prepareEndTime - prepareStartTime);
            }
            // Set before the client listener runs, so a startPlayback call made inside the
            // client's onPrepared already sees a playback state and starts the player.
            playerState = STATE_PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The pending seek is not applied here; info code 3 (rendering start) or
            // onSurfaceChanged performs it.
            int seekToPosition = seekWhenPrepared;
            Logger.info(tag, "mPreparedListener onPrepared duration = " + mp.getDuration() + " seekToPosition = " + seekToPosition);

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    if (!renderView.shouldWaitForResize()
                            || (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        if (targetState == STATE_PLAYING) {
                            startPlayback();
                        } else if (!isPlaying() && (seekToPosition == 0)) {
                            getCurrentPosition();
                        }
                    }
                }
            } else {
                if (targetState == STATE_PLAYING) {
                    startPlayback();
                }
            }
        }
    };

    /**
     * Shows the loading prompt, moves both states to completed, and reports completion to
     * playErrorListener as start=true with code 0, the same form setPlayerStatus uses for an
     * error.
     */
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            if (loadPromptListener != null) {
                loadPromptListener.onLoadingStarted();
            }
            playerState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
            if (playErrorListener != null) {
                playErrorListener.onPlayError(true, 0);
            }
            completionCount++;
            Logger.info(tag, "onCompletion_mCompletionCount = " + completionCount);
        }
    };

    /**
     * Forwards every info event to the client listener first and then acts on the code; it returns
     * true whatever the client returns.
     */
    private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            Logger.info(tag, "OnInfoListener onInfo==>msg:" + arg1);
            if (infoListener != null) {
                infoListener.onInfo(mp, arg1, arg2);
            }
            switch (arg1) {
                case 700:
                    Log.d(tag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case 3:
                    Log.d(tag, "MEDIA_INFO_VIDEO_RENDERING_START: seekTo mSeekWhenPrepared = " + seekWhenPrepared);
                    // A seek requested before preparation waits until the first video frame is
                    // rendered.
                    if (seekWhenPrepared != 0) {
                        seekTo(seekWhenPrepared);
                    }
                    break;
                case 701:
                    Log.d(tag, "MEDIA_INFO_BUFFERING_START:");
                    // Buffering start shows the loading prompt; buffering end (702) and code 10008
                    // hide it through STATE_PREPARED.
                    setPlayerStatus(STATE_BUFFERING);
                    break;
                case 702:
                    Log.d(tag, "MEDIA_INFO_BUFFERING_END:");
                    setPlayerStatus(STATE_PREPARED);
                    break;
                case 703:
                    Log.d(tag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                    break;
                case 800:
                    Log.d(tag, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case 801:
                    Log.d(tag, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case 802:
                    Log.d(tag, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 901:
                    Log.d(tag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case 902:
                    Log.d(tag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case 10001:
                    // Stored so that setRenderView can apply the rotation to a render view created
                    // later.
                    rotation = arg2;
                    Log.d(tag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    if (renderView != null) {
                        renderView.setVideoRotation(arg2);
                    }
                    break;
                case 10002:
                    Log.i(tag, "MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 10008:
                    setPlayerStatus(STATE_PREPARED);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Reports the framework code to playErrorListener, then marks both states as error. If the
     * client error listener returns true, the error is not counted.
     */
    private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {

        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Logger.info(tag, "OnErrorListener Error: " + framework_err + "," + impl_err);
            if (playErrorListener != null) {
                playErrorListener.onPlayError(true, framework_err);
            }
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            /* If an error handler has been supplied, use it and finish. */
            if (errorListener != null) {
                if (errorListener.onError(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }

            // Reached only when no client error listener is set or it returns false.
            errorCount++;
            Logger.info(tag, "mErrorCount = " + errorCount);
            return true;
        }
    };

    /**
     * A finished seek shows the loading prompt until a buffering-end info hides it, and reports
     * the seek time measured from the stamp taken in seekTo.
     */
    private IMediaPlayer.OnSeekCompleteListener internalSeekListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {
            Logger.info(tag, "onSeekComplete...........");
            setPlayerStatus(STATE_BUFFERING);
            seekEndTime = PlayerManager.getInstance().getCurrentTimeMillis();

            if (null != playerCallback) {
                playerCallback.onSeekTime(seekEndTime - seekStartTime);
            }
        }
    };

    /**
     * Timed text is ignored.
     */
    private IMediaPlayer.OnTimedTextListener internalTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        }
    };

    /**
     * An update shows the loading prompt only while nothing plays. The percent value is not used.
     */
    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            Logger.info(tag, "onBufferingUpdate");
            // isPlaying is also false before preparation and after an error, so the prompt shows
            // in those states too.
            if (!isPlaying()) {
                setPlayerStatus(STATE_BUFFERING);
            }
        }
    };
    
    /**
     * The pull-stream and recording callbacks below are passed on to recStateListener unchanged,
     * and dropped when it is null.
     */
    private IMediaPlayer.OnPullStreamListener pullStreamListener = new IMediaPlayer.OnPullStreamListener() {
        @Override
        public void onPullStream(IMediaPlayer iMediaPlayer) {
            if (recStateListener != null) {
                recStateListener.onStreamPulled();
            }
        }
    };

    private IMediaPlayer.OnRecordingProgressListener recordingProgressListener = new IMediaPlayer.OnRecordingProgressListener() {
        @Override
        public void onRecordingProgress(IMediaPlayer iMediaPlayer, int recProgress) {
            Logger.info(tag, "OnRecordingProgress===recProgress=>" + recProgress);
            if (recStateListener != null) {
                recStateListener.onRecordingProgress(recProgress);
            }
        }
    };

    private IMediaPlayer.OnRecordingStatusListener recordingStatusListener = new IMediaPlayer.OnRecordingStatusListener() {
        @Override
        public void onRecordingStatus(IMediaPlayer iMediaPlayer, int recCall, int status) {
            Logger.info(tag, "onRecordingStatus===recCall=>" + recCall + "###==" + status);
            if (recStateListener != null) {
                recStateListener.onRecordingStatus(recCall, status);
            }
        }
    };

    /**
     * All four stamps come from PlayerManager's clock; each pair is subtracted to give a duration
     * for playerCallback.
     */
    private long prepareStartTime = 0;
    private long prepareEndTime = 0;

    private long seekStartTime = 0;
    private long seekEndTime = 0;
    /**
     * Reads download statistics from the native bundle and only logs them; Bundle.getLong returns
     * 0 for any missing key. Returning false leaves the native call to its default handling.
     */
    IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle bundle) {
            Logger.info(tag, "onNativeInvoke......");
            if (null != bundle) {
                long ideal_rate = bundle.getLong("ideal_rate");
                long cur_rate = bundle.getLong("cur_rate");
                long ts_connect_time = bundle.getLong("ts_connect_time");
                long pre_download_time = bundle.getLong("pre_download_time");
                long ts_download_time = bundle.getLong("ts_download_time");
                long ts_ideal_time = bundle.getLong("ts_ideal_time");
                String url = bundle.getString("url");
                String host_ip = "";
                // The host is extracted only from a non-empty URL; otherwise an empty string is
                // logged.
                if (!TextUtils.isEmpty(url)) {
                    host_ip = StorageUtil.extractDomain(url);
                }
                Logger.info(tag, "onNativeInvoke\u5f53\u524d\u89c6\u9891\u7801\u7387=>" + ideal_rate + "KB #\u5f53\u524d\u4e0b\u8f7d\u7801\u7387=>" + cur_rate
                        + "KB #\u5f53ts\u7684\u54cd\u5e94\u8bf7\u6c42\u7684\u65f6\u95f4=>" + ts_connect_time + " #\u4ece\u4e0b\u8f7d\u5b8c\u6210\u4e0a\u4e00\u4e2ats\u6587\u4ef6\u5f00\u59cb\u5230\u51c6\u5907\u5f00\u59cb\u4e0b\u8f7d\u5f53\u524dts\u6587\u4ef6\u7684\u95f4\u9699\u65f6\u95f4=>" + pre_download_time
                        + " #\u5f53\u524dts\u6587\u4ef6\u603b\u7684\u4e0b\u8f7d\u6240\u82b1\u65f6\u95f4=>" + ts_download_time + " #ts_ideal_time=>" + ts_ideal_time + " #\u57df\u540d\u5730\u5740=>" + host_ip);
            }
            return false;
        }
    };

    /**
     * Pending seek in milliseconds, stored by seekTo while the player cannot seek. It is cleared
     * when a seek runs, and openUri resets it to 0.
     */
    private int seekWhenPrepared;

    /**
     * Receives View.VISIBLE or View.GONE from setPlayerStatus, loading finished on prepared, and
     * loading started on completion.
     */
    public interface LoadPromptListener {
        void onLoadingFinished();

        void onLoadingStarted();

        void onPromptVisibilityChanged(int visible);
    }

    /**
     * start=true reports a failure or completion, start=false clears it; errorWhat carries the
     * framework code or 0.
     */
    public interface PlayErrorListener {
        void onPlayError(boolean start, int errorWhat);
    }

    /**
     * Receives the native recording and pull-stream callbacks forwarded by the listeners above.
     */
    public interface RecStateListener {
        void onRecordingStatus(int recCall, int status);

        void onRecordingProgress(int progress);

        void onStreamPulled();
    }

    /**
     * Every constructor ends in initView, so all four produce the same defaults.
     */
    public IjkRecorderVideoView(Context context) {
        super(context);
        initView(context);
    }

    public IjkRecorderVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IjkRecorderVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkRecorderVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Sets hard decoding and the ijk player as defaults, builds the render view, resets both
     * states to idle and paints a black background.
     */
    private void initView(Context context) {
        encodeType = 1;
        playerType = 2;
        appContext = context.getApplicationContext();
        capabilityChecker = new Settings(appContext);

        // A render view is built only on the main thread's looper; on any other thread none is
        // created, so surfaceHolder stays null and openVideo returns early.
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
        } else {
            initRender();
        }
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playerState = STATE_IDLE;
        targetState = STATE_IDLE;
        setBackgroundColor(getResources().getColor(R.color.color_000000));
        // The click listener only logs, but its presence together with setClickable makes the view
        // consume taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("LLLLLLLLLLLLL", "\u611f\u53d7\u5230\u4e86\u70b9\u51fb\u4e8b\u60c5 ..");
            }
        });
    }

    public void setStartPlayPlayBack(boolean startPlayPlayback) {
        this.startPlayPlayback = startPlayPlayback;
    }

    public boolean isTimeShiftStarted() {
        return timeShiftStarted;
    }

    /**
     * Returns the same time-shift flag as isTimeShiftStarted.
     */
    public boolean isPlaybackMode() {
        return isTimeShiftStarted();
    }

    public void setTimeShiftStart(boolean timeShiftStart) {
        this.timeShiftStarted = timeShiftStart;
    }

    /**
     * Reports 0 in every state.
     */
    public int getBufferPercentage() {
        return 0;
    }


    public void setmLoadPrompt(LoadPromptListener loadPrompt) {
        this.loadPromptListener = loadPrompt;
    }

    /**
     * Returns 0 until the player is prepared, and also after an error or release.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    private String urlTimeShift;

    private String playUrl;

    /**
     * Builds the requested render view and hands it to setRenderView. A new texture view is bound
     * to an existing player at once, with its size and aspect copied over. An unknown value is
     * logged and leaves the current view in place.
     */
    public void setRender(int render) {
        Logger.info(tag, "setRender================>" + render);
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView surfaceRenderView = new SurfaceRenderView(getContext());
                setRenderView(surfaceRenderView);
                break;
            }
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView textureRenderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    textureRenderView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    textureRenderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    textureRenderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    textureRenderView.setAspectRatio(aspectRatio);
                }
                setRenderView(textureRenderView);
                break;
            }
            default:
                Log.e(tag, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Detaches the old view first (player display cleared, view removed, callback dropped), then
     * attaches the new one with the cached size, aspect and rotation; passing null only detaches.
     */
    public void setRenderView(IRenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = this.renderView.getView();
            removeView(renderUIView);
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
        }

        if (renderView == null)
            return;

        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatio);
        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        // WRAP_CONTENT with centre gravity lets the render view size itself from the video aspect
        // and sit in the middle of this layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // The callback is registered after the view is added, so its onSurfaceCreated fills
        // surfaceHolder for this view.
        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(rotation);
    }

    public String getUrlTimeShift() {
        return urlTimeShift;
    }

    public void setUrlTimeShift(String urlTimeShift) {
        this.urlTimeShift = urlTimeShift;
    }

    public int getStartTime() {
        // For example, startTimeSec 90 returns 90000 ms.
        return startTimeSec * 1000;
    }

    public String getP2pChannelId() {
        return p2pChannelId;
    }

    /**
     * Runs P2P results delivered through messageHandler and a few control messages.
     */
    @Override
    public void handlerMessage(Message msg) {
        Logger.info(tag, "handlerMessage==>" + msg.what);
        switch (msg.what) {
            case 54:
                // starting P2P failed, retry a few times
                if (p2pRetryCount <= 3) {
                    p2pRetryCount++;
                    P2PHelper.getInstance().startP2P(p2pChannelId, messageHandler);
                } else {
                    Logger.info(tag, "P2PHelper.getInstance().startP2P fail=>" + p2pChannelId);
                }
                break;
            case 48:
                // P2P started
                p2pRetryCount = 0;
                // Plays the URL stored by playDirectUrl or setPlayUrl and resets the retry count
                // for later failures.
                playP2PUrl(playUrl);
                break;
            case 10:
                // Message 10 frees the render view's surface without stopping the player.
                releaseRender();
                break;
            case 61713:
                messageHandler.removeMessages(61713);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(tag + "_onKeyDown", "onKeyDown===============>" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the channel id, file name and time to the native player as options 2018000, 2018001
     * and 2018002; the type and last-time values are only logged. Does nothing when no ijk player
     * exists.
     */
    private void setRecordingOptions(String recChannelId, String recFileName, String recTime, String recordType, String recordLastTime) {
        if (null == ijkPlayer) {
            return;
        }
        Log.i("startRecordingJNI", "mIjkMediaPlayer \u542f\u52a8\u5f55\u5236startRecording=>" + recChannelId + " #name=>" + recFileName + "#time=>" + recTime + "==record_type>" + recordType + "==record_last_time=>" + recordLastTime);

        ijkPlayer.setOption(2018000, recChannelId, 0L);
        ijkPlayer.setOption(2018001, recFileName, 0L);
        ijkPlayer.setOption(2018002, recTime, 0L);
    }

    /**
     * The client prepared listener runs after playerState becomes PREPARED, so it can call
     * startPlayback.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l2) {
        this.preparedListener = l2;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * A client listener that returns true stops errorCount from being incremented.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setmPlayError(PlayErrorListener mPlayError) {
        this.playErrorListener = mPlayError;
    }

    public void setmRecState(RecStateListener mRecState) {
        this.recStateListener = mRecState;
    }

    public boolean isRecording() {
        return recording;
    }
    /**
     * When non-null, receives prepare and seek durations and each player created in openVideo.
     */
    private PlayerTimeCallback playerCallback;
    /**
     * Uri.parse keeps a plain path without a scheme, which openVideo treats as a local file when a
     * media data source is in use.
     */
    public void setVideoPath(String path) {
        Logger.info("EEEEEE", "444444444444=>" + path);
        setVideoURI(Uri.parse(path));
    }

    private void setVideoURI(Uri uri) {
        Logger.info("EEEEEE", "5555555555555");
        openUri(uri, null);
    }

    /**
     * Resets the pending seek and opens with the current render view; requestLayout and invalidate
     * make the view re-measure for the new content.
     */
    private void openUri(Uri uri, Map<String, String> headers) {
        this.headers = headers;
        seekWhenPrepared = 0;
        playUri = uri;
        Logger.info("EEEEEE", "22222222222");
        openVideo(false);
        requestLayout();
        invalidate();
    }

    public int getRecordSec() {
        // Negative values are reported as 0.
        return recordSec > 0 ? recordSec : 0;
    }

    /**
     * Reopens the current URI with a fresh render view, so the new decoder choice takes effect on
     * a new player.
     */
    public void setEncodeType(int type) {
        encodeType = type;
        Logger.info("EEEEEE", "33333333333");
        openVideo(true);
    }

    /**
     * Type 1 gives the platform player; any other value gives an ijk player, but only when playUri
     * is set, otherwise the inner player is null. openVideo calls this only after checking
     * playUri.
     */
    public IMediaPlayer createPlayer(int playerType, int encodeType) {
        IMediaPlayer mediaPlayer = null;
        Logger.info(tag, "createPlayer playerType\uff1a" + playerType + "  encodeType:" + encodeType);
        switch (playerType) {
            case TYPE_NATIVE:
                mediaPlayer = new AndroidMediaPlayer();
                break;
            case TYPE_IJK:
            default:
                if (null != playUri) {
                    ijkPlayer = new IjkMediaPlayer();
                    mediaPlayer = ijkPlayer;
                    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
                    // Hard decoding turns on mediacodec including HEVC; any other type turns
                    // mediacodec off.
                    if (encodeType == ENCODE_HARD) {
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                    } else {
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    }
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    // start-on-prepared 0 keeps the player paused after preparation, so only
                    // startPlayback starts it.
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", 0);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 10240);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                    // microseconds
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "addrinfo_timeout", 3 * 1000 * 1000);

                    if (!TextUtils.isEmpty(playUrl)) {
                        // A URL containing both "&start=" and "&end", such as
                        // "...?id=1&start=100&end=200", gets play-type 'p', any other gets 'o'; an
                        // empty playUrl sets neither.
                        if (playUrl.contains("&start=") && playUrl.contains("&end")) {
                            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-type", 'p');
                        } else {
                            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-type", 'o');
                        }
                    }
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "scan_all_pmts", 0);

                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "log-mode", 1);
                    // Option 2018003 receives the stored ip_address preference, or an empty string
                    // when none is saved.
                    ijkPlayer.setOption(2018003, PrefsUtil.getString(LocalApplication.mContext, "ip_address", ""), 0L);
                }
                break;
        }

        // When the setting is on, the player is wrapped in a TextureMediaPlayer; ijkPlayer still
        // refers to the inner ijk player.
        if (capabilityChecker.getEnableDetachedSurfaceTextureView()) {
            TextureMediaPlayer _mediaPlayer = new TextureMediaPlayer(mediaPlayer);
            return _mediaPlayer;
        }
        return mediaPlayer;
    }

    /**
     * Opens no new data source: it stores the URL, frees the render surface and calls
     * startPlayback, which starts an already prepared player or else only records PLAYING as the
     * target.
     */
    public void playP2PUrl(final String playUrl) {
        if (null != delayedHandler) {
            delayedHandler.removeMessages(1021);
        }
        this.playUrl = playUrl;
        releaseRender();
        startPlayback();
        Logger.info(tag, "playP2P playNextUrl33333==>" + playUrl);
    }

    public String getPlayUrl() {
        // Never returns null; an unset URL comes back as an empty string.
        return TextUtils.isEmpty(playUrl) ? "" : playUrl;
    }

    /**
     * Needs both playUri and surfaceHolder. It releases the old player but keeps targetState, so a
     * start requested earlier survives the reopen. Open failures are routed through
     * internalErrorListener with code 1.
     */
    private void openVideo(boolean needRender) {
        long start = PlayerManager.getInstance().getCurrentTimeMillis();
        Logger.info(tag, "openVideo..............................");
        if (playUri == null || surfaceHolder == null) {
            Logger.info(tag, "mUri==>" + playUri + " mSurfaceHolder: " + surfaceHolder);
            return;
        }

        releaseMediaPlayer(false);

        // Only setEncodeType passes true, replacing the render view before the new player is
        // built.
        if (needRender) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setRender(RENDER_TEXTURE_VIEW);
            } else {
                setRender(RENDER_SURFACE_VIEW);
            }
        }

        ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.info(tag, "openVideo_createPlayer.....................");
        try {
            // releaseMediaPlayer has just set mediaPlayer to null, so each open builds a new
            // player.
            if (mediaPlayer == null)
                mediaPlayer = createPlayer(playerType, encodeType);
            // All internal listeners are attached before the data source is set and preparation
            // begins, so no early callback is lost.
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
            mediaPlayer.setOnTimedTextListener(internalTimedTextListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnPullStreamListener(pullStreamListener);
            mediaPlayer.setOnRecordingProgressListener(recordingProgressListener);
            mediaPlayer.setOnRecordingStatusListener(recordingStatusListener);
            mediaPlayer.setOnNativeInvokeListener(nativeInvokeListener);

            Logger.debug(tag, "Uri >> " + playUri);
            String scheme = playUri.getScheme();
            // Schemeless or file: URIs use a file data source only on M and later when
            // capabilityChecker.getUsingMediaDataSource() holds. Otherwise the URI and headers go through the context,
            // and before ICE_CREAM_SANDWICH the plain string is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && capabilityChecker.getUsingMediaDataSource()
                    && (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(playUri.toString()));
                mediaPlayer.setDataSource(dataSource);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(appContext, playUri, headers);
            } else {
                mediaPlayer.setDataSource(playUri.toString());
            }
            // The surface is bound before prepareAsync so the first decoded frame has a target.
            applyDisplay(mediaPlayer, surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            prepareStartTime = PlayerManager.getInstance().getCurrentTimeMillis();
            mediaPlayer.prepareAsync();
            if (null != playerCallback) {
                playerCallback.onPlayerChanged(mediaPlayer);
            } else {
                Logger.info("EEEEEE", "new_mMediaPlayer=>");
            }
            // PREPARING is set after prepareAsync returns, so isInPlaybackState stays false until
            // onPrepared.
            playerState = STATE_PREPARING;
        } catch (IOException ex) {
            Log.w(tag, "Unable to open content: " + playUri, ex);
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The error is reported with code 1 and 0, so the client sees an open failure the same
            // way as a player error.
            internalErrorListener.onError(mediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(tag, "Unable to open content: " + playUri, ex);
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, 1, 0);
        }
        long end = PlayerManager.getInstance().getCurrentTimeMillis();
        Logger.info("ZHANGSAN", "playNextUrl_IJK\u91ca\u653e\u65f6\u95f4_10==>" + (end - start) + "\u6beb\u79d2");
    }

    /**
     * Cancels pending work, returns any P2P channel, releases the player and render surface,
     * stores the new types and URL, and opens it. The final startPlayback sets the target to
     * PLAYING so onPrepared starts the new player.
     */
    public void playDirectUrl(final String playUrl, int playerType, int encodeType) {
        Logger.info("ZHANGSAN", "\u5f53\u524d\u662f\u76f4\u8fde\u5730\u5740==>" + playUrl);
        long start = PlayerManager.getInstance().getCurrentTimeMillis();
        // Cleared so a surface created later opens the video by itself.
        startPlayPlayback = false;

        if (null != delayedHandler) {
            delayedHandler.removeMessages(1021);
        }

        if (!TextUtils.isEmpty(p2pChannelId)) {
            P2PHelper.getInstance().requestPlayFile(p2pChannelId);
            p2pChannelId = "";
        }
        // releasePlayer resets targetState to IDLE; the startPlayback call at the end sets it to
        // PLAYING again.
        releasePlayer();
        releaseRender();
        long end = PlayerManager.getInstance().getCurrentTimeMillis();
        Logger.info("ZHANGSAN", "playNextUrl_IJK\u91ca\u653e\u65f6\u95f4_2==>" + (end - start) + "\u6beb\u79d2");
        this.playerType = playerType;
        this.encodeType = encodeType;
        p2pRetryCount = 0;
        this.playUrl = playUrl;
        Logger.info("EEEEEE", "6666666666");
        setVideoPath(playUrl);
        // PREPARING shows the loading prompt and clears any earlier error report.
        setPlayerStatus(IjkRecorderVideoView.STATE_PREPARING);
        startPlayback();
    }

    /**
     * Only notifies the listeners and never changes playerState: PREPARING and BUFFERING show the
     * prompt, PREPARED and PLAYBACK_COMPLETED hide it, ERROR reports start=true. Every status
     * except ERROR, PLAYING and IDLE first clears the error with start=false.
     */
    private void setPlayerStatus(int status) {
        Log.i(tag, "setPlayerStatus:" + status);
        switch (status) {
            case STATE_IDLE:
                break;
            case STATE_PREPARING:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadPromptListener != null) {
                    loadPromptListener.onPromptVisibilityChanged(View.VISIBLE);
                }
                break;
            case STATE_PREPARED:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadPromptListener != null) {
                    loadPromptListener.onPromptVisibilityChanged(View.GONE);
                    loadPromptListener.onLoadingFinished();
                }
                break;
            case STATE_PLAYING:
                break;
            case STATE_PLAYBACK_COMPLETED:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadPromptListener != null) {
                    loadPromptListener.onPromptVisibilityChanged(View.GONE);
                }
                break;
            case STATE_BUFFERING:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadPromptListener != null) {
                    loadPromptListener.onPromptVisibilityChanged(View.VISIBLE);
                }
                break;
            case STATE_ERROR:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(true, 0);
                }
                break;
        }
    }

    /**
     * Requires an ijk player. channelName and startTime must be non-null. startTime, with spaces
     * turned into underscores, must be a decimal integer: "1620" parses, but "12 30" becomes
     * "12_30" and Integer.valueOf throws NumberFormatException after the options are already set.
     */
    public void startRecording(String channelId, String channelName, String startTime, String urlTimeStr, String recordType, String recordLastTime) {
        if (null == ijkPlayer) {
            return;
        }

        // Ends any earlier recording first so the manager and the fields hold only one recording.
        stopRecording();
        recording = true;
        this.recordChannelId = channelId;
        // Spaces are removed from the name, so "My Channel" becomes "MyChannel".
        recordFileName = channelName.replaceAll(" ", "");
        recordTimeText = startTime.replaceAll(" ", "_");
        this.recordType = recordType;
        this.recordLastTime = recordLastTime;

        Logger.info("onStartRecordingEvent", "videoView \u542f\u52a8\u5f55\u5236startRecording=>" + channelId + " #name=>" + channelName + "#time=>" + startTime);

        setRecordingOptions(recordChannelId, recordFileName, recordTimeText, this.recordType, this.recordLastTime);

        // Registers the recording with IjkRecorderManager using the current playUrl, the parsed
        // time, 100L, the channel id, the name with ".ts" added, and urlTimeStr.
        IjkRecorderManager.getInstans(LocalApplication.mContext).addCorderChannl(playUrl, Integer.valueOf(recordTimeText), 100L, recordChannelId, recordFileName + ".ts", urlTimeStr);
    }

    /**
     * Does nothing unless a recording name is set. It changes the type to "1", builds a new name
     * stamped with the current time, and sends the options again while keeping the channel id and
     * time.
     */
    public void restartRecording(String newFileName) {
        if (TextUtils.isEmpty(recordFileName)) {
            return;
        }
        Logger.info("restartstartRecording", "...mRecFileName...=\u300b" + recordFileName + "title..==>" + newFileName);
        recordType = "1";
        if (!TextUtils.isEmpty(newFileName)) {
            recordFileName = newFileName + "_" + DateUtil.formatDateTime(PlayerManager.getInstance().getCurrentTimeMillis());
        } else {
            // With no new name, the part before the first underscore is kept, so "movie_part"
            // becomes "movie" plus "_" and the formatted time; a name with no underscore is kept
            // whole.
            int underscore = recordFileName.indexOf("_");
            String endStr = underscore >= 0 ? recordFileName.substring(0, underscore) : recordFileName;
            recordFileName = endStr + "_" + DateUtil.formatDateTime(PlayerManager.getInstance().getCurrentTimeMillis());
        }
        recordLastTime = RecordingsManager.getInstance().getCurrentRecordingTime();
        setRecordingOptions(recordChannelId, recordFileName, recordTimeText, recordType, recordLastTime);
    }

    /**
     * Acts only when a record channel id is set, so a second call does nothing. It clears the
     * fields, stops the manager's current recording and sets native option 2018002 back to "0".
     */
    public void stopRecording() {
        if (null == ijkPlayer) {
            return;
        }

        if (!TextUtils.isEmpty(recordChannelId)) {
            recording = false;
            recordChannelId = "";
            recordFileName = "";
            recordTimeText = "";
            recordType = "0";
            recordLastTime = "0";

            IjkRecorderManager.getInstans(LocalApplication.mContext).stopCurrentRecording();
            ijkPlayer.setOption(2018002, "0", 0L);
        }
    }

    /**
     * Resets and releases the player. cleartargetstate decides whether a requested start survives:
     * openVideo passes false, releasePlayer passes true. An existing render view is rebuilt
     * through initRender, and audio focus is given up. Nothing happens without a player.
     */
    private void releaseMediaPlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
            if (renderView != null)
                initRender();
            ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }

    public void clearDisplay() {
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
    }

    /**
     * True with a player in PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED or BUFFERING, that is,
     * any state except ERROR, IDLE and PREPARING.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null
                && playerState != STATE_ERROR
                && playerState != STATE_IDLE
                && playerState != STATE_PREPARING);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * With recordSec 60, a request for 70000 ms becomes 59500 ms; a request for 30000 ms passes
     * through. A stopped player is started after the seek. Before preparation the position is only
     * stored.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            seekStartTime = PlayerManager.getInstance().getCurrentTimeMillis();
            // never seek past the recorded length; clamp to half a second before its end
            if (recordSec > 0 && msec > recordSec * 1000) {
                msec = recordSec * 1000 - 500;
            }
            Log.i(tag, "seekTo..................... = " + msec);
            Log.i("UUUUUUU", "seekTo..................... = " + msec);
            mediaPlayer.seekTo(msec);
            if (!isPlaying()) {
                startPlayback();
            }
            // Cleared so rendering start and onSurfaceChanged do not repeat the seek.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // Always returns -1.
        int secDiff = -1;
        return secDiff;

    }

    /**
     * A null holder detaches the player from any surface; otherwise the holder binds its surface
     * to the player.
     */
    private void applyDisplay(IMediaPlayer mp, IRenderView.ISurfaceHolder surfaceHolder) {
        if (mp == null)
            return;

        if (surfaceHolder == null) {
            mp.setDisplay(null);
        } else {
            surfaceHolder.bindToMediaPlayer(mp);
        }
    }

    private static final int RENDER_NONE = 0;
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;

    private boolean timeShiftStarted = false;

    /**
     * Replaces the current render view: a texture view from Jelly Bean on, a surface view before
     * that.
     */
    private void initRender() {
        Logger.info(tag, "initRender.................");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setRenderType(RENDER_TEXTURE_VIEW);
        } else {
            setRenderType(RENDER_SURFACE_VIEW);
        }
    }

    private static final int TYPE_NATIVE = 1;
    private static final int TYPE_IJK = 2;

    private void setRenderType(int render) {
        this.renderType = render;
        setRender(render);
    }

    private static final int ENCODE_HARD = 1;

    /**
     * Only the ijk player receives the speed; with the platform player the call has no effect.
     */
    public void setSpeed(float speed) {
        if (null != ijkPlayer) {
            ijkPlayer.setSpeed(speed);
        }
    }

    /**
     * Only stores the URL; a later P2P start message plays it.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The target becomes PAUSED even before preparation, so onPrepared and onSurfaceChanged will
     * not start playback on their own.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Stops and releases the player, sets both states to idle, clears the shared
     * LiveConstants.SwitchFlags.enabled flag and gives up audio focus.
     */
    public void stopPlayback() {
        Logger.info(tag, "stop............" + mediaPlayer);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            Logger.info(tag, "\u91ca\u653e\u76f4\u64ad_release=>");
            mediaPlayer.release();
            if (null != playerCallback) {
                playerCallback.onPlayerChanged(mediaPlayer);
            } else {
                mediaPlayer = null;
            }
            playerState = STATE_IDLE;
            targetState = STATE_IDLE;
            LiveConstants.SwitchFlags.enabled = false;
            ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }

    public void stopPlaybackAndReleaseRender() {
        stopPlayback();
        releaseRender();
    }

    public void stopAll() {
        stopPlaybackAndReleaseRender();
    }

    /**
     * Starts the player only in a playback state, but always records PLAYING as the target so a
     * later onPrepared or onSurfaceChanged can start it.
     */
    public void startPlayback() {
        if (isInPlaybackState()) {
            if (null != mediaPlayer) {
                mediaPlayer.start();
                playerState = STATE_PLAYING;
            }
        }
        targetState = STATE_PLAYING;
    }

    public void releasePlayer() {
        // Unlike openVideo's release, this also resets targetState to IDLE.
        releaseMediaPlayer(true);
    }

    /**
     * Releases the surface of a known render view type; the view stays attached and registered.
     */
    public void releaseRender() {
        if (renderView != null) {
            if (renderView instanceof SurfaceRenderView) {
                ((SurfaceRenderView) renderView).release();
            } else if (renderView instanceof TextureRenderView) {
                ((TextureRenderView) renderView).release();
            }
        }
    }

    /**
     * Each callback ignores holders from a render view that has already been replaced, by
     * comparing holder.getRenderView() with renderView.
     */
    private IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            surfaceWidth = w;
            surfaceHeight = h;
            // Starts only when a start was requested and the surface fits the video, or the view
            // needs no resize; a pending seek runs before the start.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = !renderView.shouldWaitForResize() || (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    Log.i(tag, "onSurfaceChanged seekTo");
                    seekTo(seekWhenPrepared);
                }
                startPlayback();
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            Log.i(tag, "onSurfaceCreated mMediaPlayer = " + mediaPlayer + "  mRecordSec: " + recordSec);
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            // Storing the holder lets openVideo proceed. An existing player is rebound to the new
            // surface; without one the video is opened, unless startPlayPlayback is set.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                Logger.info("EEEEEE", "999999999999");
                applyDisplay(mediaPlayer, holder);
            } else {
                if (!startPlayPlayback) {
                    Logger.info("EEEEEE", "11111111111111");
                    openVideo(false);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            Log.e(tag, "onSurfaceDestroyed: >>>>>>>");
            // Clearing the holder makes openVideo wait for the next surface, and clearDisplay
            // unbinds the player from the destroyed one.
            surfaceHolder = null;
            clearDisplay();
        }
    };
}
