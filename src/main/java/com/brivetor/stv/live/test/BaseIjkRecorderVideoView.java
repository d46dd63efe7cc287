/*
 * A FrameLayout that hosts a video render view and drives an IMediaPlayer (an IjkMediaPlayer by
 * default, or an AndroidMediaPlayer) through prepare, play and seek, and forwards player events to
 * prompt, error, recording and timing listeners. A path goes setVideoPath to openUri to openVideo,
 * and openVideo only proceeds once both mUri and mSurfaceHolder are set. The render callback
 * supplies the holder in onSurfaceCreated and calls openVideo if no player exists yet.
 * mCurrentState holds what the player has reached and mTargetState what was asked for, so
 * startPlayback and seekTo can be called early; the prepared, surface-changed and rendering-start
 * callbacks act on the stored intent later. P2P results arrive as messages in handlerMessage,
 * which rebuilds the render view, starts playback or retries.
 */
package com.brivetor.stv.live.test;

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

import app.player.PlayerManager;
import c.f.a.a.p2p.P2PHelper;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.StorageUtil;
import app.util.WeakHandler;

import com.brivetor.stv.live.application.LocalApplication;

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
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class BaseIjkRecorderVideoView extends FrameLayout implements IMediaController.MediaPlayerControl, MessageListener {
    public String mTag = "IjkRecorderVideoView";
    /**
     * Built in init from the application context; createPlayer asks it whether to wrap the player
     * in TextureMediaPlayer, and openVideo asks it whether local files use FileMediaDataSource.
     */
    public Settings mCapability;
    /**
     * Last value given to setRenderType; initRender passes 2 (RENDER_SURFACE_VIEW) on API 16 and
     * later, else 1 (RENDER_TEXTURE_VIEW).
     */
    public int mRenderType = 0;
    public IRenderView mRenderView;
    /**
     * Surface size from onSurfaceChanged; onPrepared compares it with the video size before
     * starting when the render view waits for a resize.
     */
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    /**
     * The current player, possibly a TextureMediaPlayer wrapper; null after releasePlayer, and
     * replaced on each openVideo.
     */
    public IMediaPlayer mMediaPlayer;
    /**
     * Passed to createPlayer, where only the value 1 turns mediacodec on; any other value turns it
     * off. init sets 1.
     */
    public int mEncodeType; // 0-软解码，1-硬解码
    /**
     * The raw IjkMediaPlayer from the last ijk createPlayer call, kept even when mMediaPlayer
     * wraps it.
     */
    public IjkMediaPlayer mIjkPlayer;
    /**
     * init sets PLAYER_IJK; createPlayer builds an AndroidMediaPlayer only for PLAYER_ANDROID, and
     * every other value takes the ijk branch.
     */
    public int mPlayerType;//默认ijk播放器
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Sample aspect ratio; setRenderView applies it to a new render view only when both parts are
     * above zero.
     */
    public int mVideoSarNum;
    public int mVideoSarDen;
    /**
     * Set from info code 10001 and reapplied to each render view installed by setRenderView.
     */
    public int mVideoRotation;
    /**
     * One of the STATE_* constants below; isInPlaybackState reads it to decide whether the player
     * may be called.
     */
    public int mCurrentState = STATE_IDLE;
    public Uri mUri;
    public Map<String, String> mHeaders;
    /**
     * Zero means no seek is pending. seekTo stores a value here when the player is not ready, and
     * it is consumed on the rendering-start info or in onSurfaceChanged.
     */
    public int mSeekWhenPrepared;  // recording the seek position while preparing
    /**
     * Incremented only when no outer error listener is set or that listener returns false.
     */
    public int mErrorCount = 0;
    public int mCompletionCount = 0;
    /**
     * The difference mPreparedTime minus mOpenTime is what onPrepareTime receives; for example,
     * opened at 1000 and prepared at 1350 reports 350.
     */
    public long mOpenTime = 0L;//记录开始打开播放器的时间戳
    public long mPreparedTime = 0L; //播放器加载完成的时间戳
    /**
     * mSeekStartTime is set in seekTo only when the player is in playback state, and
     * onSeekComplete reports mSeekEndTime minus it to onSeekTime.
     */
    public long mSeekStartTime = 0L;//跳转开始时间
    public long mSeekEndTime = 0L;//跳转结束时间
    /**
     * Reads size and SAR back from the player rather than from the arguments, and pushes them to
     * the render view only when width and height are both known.
     */
    public IMediaPlayer.OnVideoSizeChangedListener mVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Logger.info("IjkVideoView", "onVideoSizeChanged  width= " + width + "  height = " + height + "  sarNum = " + sar_num + "  sarDen = " + sar_den);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();

            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                }
                // Re-measures the view so the render view can take the new video size.
                requestLayout();
            }
        }
    };
    /**
     * Marks the view prepared, which hides the loading prompt, and records the prepared time. When
     * mPlayerCallback is set, only the prepare time is reported: mCurrentState is left as it was
     * and mOnPreparedListener is not called. Otherwise the state becomes PREPARED and the outer
     * listener is notified. Playback then starts if it was requested, unless the render view is
     * still waiting for a surface of the video's size.
     */
    public IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            setPlayerStatus(STATE_PREPARED);
            //记录播放器加载完成时间
            mPreparedTime = PlayerManager.getInstance().getCurrentTimeMillis();

            if (mPlayerCallback != null){
                mPlayerCallback.onPrepareTime(mPreparedTime - mOpenTime);
            }else {
                mCurrentState = STATE_PREPARED;

                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMediaPlayer);
                }
            }

            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Captured before any callback below can change the pending seek; the seek itself runs
            // later on the rendering-start info.
            int seekToPosition = mSeekWhenPrepared;
            Logger.info(mTag, "mPreparedListener onPrepared duration = " + mp.getDuration() + " seekToPosition = " + seekToPosition);
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                    // If the render view waits for a resize and the surface does not yet match the
                    // video, onSurfaceChanged starts playback once sizes agree.
                    if (!mRenderView.shouldWaitForResize()
                            || (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight)) {
                        // Starts only if startPlayback was called earlier, because
                        // start-on-prepared is off in createPlayer.
                        if (mTargetState == STATE_PLAYING) {
                            startPlayback();
                        } else if (!isPlaying() &&
                                (seekToPosition != 0 || getCurrentPosition() > 0)) {
                            // seeking is done on MEDIA_INFO_VIDEO_RENDERING_START
                        }
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mTargetState == STATE_PLAYING) {
                    startPlayback();
                }
            }
        }
    };
    /**
     * Receives visibility changes from setPlayerStatus and onPromptShown on completion.
     */
    public PromptListener mPromptListener;   //loading view 是否可见  出错提示回调
    /**
     * The outer completion listener from setOnCompletionListener, called by mCompletionListener
     * below.
     */
    public IMediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Told (true, code) on error and completion, and (false, 0) when preparing, prepared or
     * buffering.
     */
    public PlayErrorListener mPlayErrorListener;
    /**
     * When set, openVideo and onPrepared report through it instead of updating mCurrentState
     * themselves.
     */
    public PlayerTimeCallback mPlayerCallback;//播放加载回调

    /**
     * On end of stream, shows the prompt and sets both states to completed; with mTargetState no
     * longer PLAYING, a later onSurfaceChanged will not restart playback. The outer listener is
     * told first, then the error listener gets (true, 0).
     */
    public IMediaPlayer.OnCompletionListener mCompletionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    if (mPromptListener != null) {
                        mPromptListener.onPromptShown();
                    }

                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mMediaPlayer);
                    }

                    if (mPlayErrorListener != null) {
                        mPlayErrorListener.onPlayError(true, 0);
                    }
                    Log.i(mTag, "onCompletion_mCompletionCount = " + ++mCompletionCount);
                }
            };
    /**
     * Passes every info code to mOnInfoListener first, then handles the known ones itself and
     * returns true for all of them. Buffering start shows the prompt, while buffering end and code
     * 10008 both mark the view prepared. Rotation is stored and applied, and rendering start
     * performs any pending seek. The remaining codes are only logged.
     */
    public IMediaPlayer.OnInfoListener
            mInfoListener =
            new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
                    Logger.info(mTag, "OnInfoListener onInfo==>msg:" + arg1);
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mp, arg1, arg2);
                    }
                    switch (arg1) {
                        case 901:
                            Log.d(mTag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                            break;
                        case 902:
                            Log.d(mTag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                            break;
                        case 10001:
                            // Stored so a render view installed later by setRenderView gets the
                            // same rotation.
                            mVideoRotation = arg2;
                            Log.d(mTag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                            if (mRenderView != null) {
                                mRenderView.setVideoRotation(arg2);
                            }
                            break;
                        case 10002:
                            Log.i(mTag, "MEDIA_INFO_AUDIO_RENDERING_START");
                            break;
                        case 10008:
                            // Treated the same as buffering end: the prompt is hidden.
                            setPlayerStatus(STATE_PREPARED);
                            break;
                        case 703:
                            Log.d(mTag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                            break;
                        case 701:
                            Log.d(mTag, "MEDIA_INFO_BUFFERING_START:");
                            // Shows the loading prompt; mCurrentState is not changed.
                            setPlayerStatus(STATE_BUFFER);
                            break;
                        case 700:
                            Log.d(mTag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                            break;
                        case 702: //缓冲结束
                            Log.d(mTag, "MEDIA_INFO_BUFFERING_END:");
                            setPlayerStatus(STATE_PREPARED);
                            break;
                        case 800:
                            Log.d(mTag, "MEDIA_INFO_BAD_INTERLEAVING:");
                            break;
                        case 802:
                            Log.d(mTag, "MEDIA_INFO_METADATA_UPDATE:");
                            break;
                        case 3: //视频缓冲完成后开始跳转
                            Log.d(mTag, "MEDIA_INFO_VIDEO_RENDERING_START: seekTo mSeekWhenPrepared = " + mSeekWhenPrepared);
                            // seekTo clears mSeekWhenPrepared once the player is in playback
                            // state, so the seek runs once.
                            if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);
                            break;
                        case 801:
                            Log.d(mTag, "MEDIA_INFO_NOT_SEEKABLE:");
                            break;
                    }
                    return true;
                }
            };
    /**
     * Reports the framework code to the error listener, then sets both states to ERROR, so
     * isInPlaybackState turns false and surface callbacks will not start playback. The outer
     * listener may then handle the error. Always returns true. openVideo also calls this directly,
     * with code 1, when opening fails.
     */
    public IMediaPlayer.OnErrorListener mErrorListener =
            new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    Logger.info(mTag, "OnErrorListener Error: " + framework_err + "," + impl_err);
                    if (mPlayErrorListener != null) {
                        mPlayErrorListener.onPlayError(true, framework_err);
                    }
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    if (mOnErrorListener != null) {
                        if (mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
                            return true;
                        }
                    }
                    Logger.info(mTag, "mErrorCount = " + ++mErrorCount);
                    return true;
                }
            };
    /**
     * Shows the prompt again until buffering ends, and reports how long the seek took since seekTo
     * recorded mSeekStartTime.
     */
    public IMediaPlayer.OnSeekCompleteListener
            mSeekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(IMediaPlayer mp) {
                    Logger.info(mTag, "onSeekComplete...........");
                    setPlayerStatus(STATE_BUFFER);
                    //记录跳转结束时间
                    mSeekEndTime = PlayerManager.getInstance().getCurrentTimeMillis();

                    if (mPlayerCallback != null){
                        mPlayerCallback.onSeekTime(mSeekEndTime - mSeekStartTime);
                    }
                }
            };
    /**
     * Forwards the pull-stream event unchanged to the recording listener, if set.
     */
    public IMediaPlayer.OnPullStreamListener mPullStreamListener =
            new IMediaPlayer.OnPullStreamListener() {
                @Override
                public void onPullStream(IMediaPlayer mp) {
                    if (mRecStateListener != null) {
                        mRecStateListener.onPullStream();
                    }
                }
            };
    /**
     * Every buffering update shows the prompt, whatever the percent.
     */
    public IMediaPlayer.OnBufferingUpdateListener
            mBufferingListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    Logger.info(mTag, "onBufferingUpdate");
                    setPlayerStatus(STATE_BUFFER);
                }
            };

    /**
     * Each constructor runs the superclass setup first, then init.
     */
    public BaseIjkRecorderVideoView(Context context) {
        super(context);
        init(context);
    }

    public BaseIjkRecorderVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseIjkRecorderVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces any current render view: API 16 and later get render type 2, older versions type 1.
     */
    public final void initRender() {
        Logger.info(mTag, "initRender.................");
        if (Build.VERSION.SDK_INT >= 16) {
            setRenderType(2);
        } else {
            setRenderType(1);
        }
    }

    /**
     * Storing the type and rebuilding the render view happen together, so mRenderType always
     * matches the last build.
     */
    public final void setRenderType(int renderType) {
        mRenderType = renderType;
        setRender(mRenderType);
    }

    /**
     * Four-argument form available from API 21.
     */
    @TargetApi(21)
    public BaseIjkRecorderVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Sets hardware decoding and the ijk player as defaults, and keeps the application context for
     * audio and data sources. It builds the render view only when called on the main thread,
     * resets sizes and both states to idle, and makes the view focusable.
     */
    public final void init(Context context) {
        mEncodeType = 1;
        mPlayerType = PLAYER_IJK;
        mAppContext = context.getApplicationContext();
        mCapability = new Settings(mAppContext);
        // myLooper is null on a thread without a looper; the render view is created only on the
        // main looper's thread, otherwise setRender or createRenderView must build it later.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) initRender();
        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        // Taking focus lets key presses reach onKeyDown.
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

        setBackgroundColor(getResources().getColor(com.brivetor.stv.blive.R.color.color_000000));

        // The click listener only logs, but registering it keeps the view clickable.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("LLLLLLLLLLLLL", "感受到了点击事情 ..");
            }
        });
    }

    /**
     * Maps a status to UI callbacks only; mCurrentState is not touched. Preparing and buffering
     * report (false, 0) and show the prompt, prepared reports (false, 0), hides and dismisses it,
     * completion reports (false, 0) and hides it, and error reports (true, 0). Idle, playing and
     * unknown values do nothing.
     */
    private void setPlayerStatus(int status) {
        Log.i(mTag, "setPlayerStatus:" + status);
        switch (status) {
            case STATE_ERROR:
                if (mPlayErrorListener != null) {
                    mPlayErrorListener.onPlayError(true, 0);
                }
                break;
            case STATE_PREPARING:
                if (mPlayErrorListener != null) {
                    mPlayErrorListener.onPlayError(false, 0);
                }
                if (mPromptListener != null) {
                    mPromptListener.setPromptVisibility(View.VISIBLE);
                }
                break;
            case STATE_PREPARED:
                if (mPlayErrorListener != null) {
                    mPlayErrorListener.onPlayError(false, 0);
                }
                if (mPromptListener != null) {
                    mPromptListener.setPromptVisibility(View.GONE);
                    mPromptListener.onPromptDismissed();
                }
                break;
            case STATE_PLAYBACK_COMPLETED:
                if (mPlayErrorListener != null) {
                    mPlayErrorListener.onPlayError(false, 0);
                }
                if (mPromptListener != null) {
                    mPromptListener.setPromptVisibility(View.GONE);
                }
                break;
            case STATE_BUFFER:
                if (mPlayErrorListener != null) {
                    mPlayErrorListener.onPlayError(false, 0);
                }
                if (mPromptListener != null) {
                    mPromptListener.setPromptVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //创建播放器
    public IMediaPlayer createPlayer(int playerType, int encodeType) {
        Logger.info(mTag, "createPlayer playerType：" + playerType + "  encodeType:" + encodeType);
        // PLAYER_ANDROID gives a plain AndroidMediaPlayer with no options. Any other type builds a
        // configured IjkMediaPlayer, but only when mUri is set; otherwise nothing is created in
        // that branch. The result is wrapped in TextureMediaPlayer when the capability setting
        // asks for it.
        IMediaPlayer mediaPlayer = null;
        switch (playerType) {
            case PLAYER_ANDROID:
                mediaPlayer = new AndroidMediaPlayer();
                break;
            default:
                if (mUri != null) {
                    IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
                    mediaPlayer = ijkPlayer;
                    // A static call, so the silent log level is set at the library level rather
                    // than on this one player.
                    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
                    // Value 1 enables mediacodec for both the default and the HEVC option; any
                    // other value only turns the generic mediacodec option off.
                    if (encodeType == 1) {//硬解码
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);//开启硬解码
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);//开启H265的硬解码
                    } else {//软解码
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);//开启软解码
                    }
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);        // 自动旋转图像
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);                     // 是否使用opensles音频输出
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);  // 视频的输出格式 RV32
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);                    // 丢掉渲染比较耗时的帧
                    // With auto-start off, playback begins only through startPlayback, called from
                    // onPrepared or onSurfaceChanged when mTargetState is PLAYING.
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);            // 是否准备好自动启动

                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);   // 探测协议是否支持range
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);//是否开启缓冲
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", 0L);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 10240L);        // 播放前的探测Size
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);           //重连
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "addrinfo_timeout", 3000000L);

                    // play-type depends on mPlayUrl, not mUri: a URL containing both "&start=" and
                    // "&end", such as "...&start=100&end=200", gets 112, and any other non-empty
                    // URL gets 111. An empty URL sets no play-type.
                    if (!TextUtils.isEmpty(mPlayUrl)) {
                        if (mPlayUrl.contains("&start=") && mPlayUrl.contains("&end")) {
                            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-type", 112L);
                        } else {
                            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-type", 111L);
                        }
                    }

                    // Kept for later access even if the player returned below is a
                    // TextureMediaPlayer wrapper.
                    mIjkPlayer = ijkPlayer;
                    // The stored "ip_address" preference, or "" when unset, is passed as the
                    // option name under the OPTION_SHOW_MEDIA_INFO category.
                    mIjkPlayer.setOption(OPTION_SHOW_MEDIA_INFO, PrefsUtil.getString(LocalApplication.mContext, "ip_address", ""), 0);
                }
                break;
        }
        // The wrapper is applied after the ijk options, so those options are already set on the
        // inner player.
        if (mCapability.getEnableDetachedSurfaceTextureView())
            mediaPlayer = new TextureMediaPlayer(mediaPlayer);
        return mediaPlayer;
    }

    /**
     * Tears down the old render view first: it unbinds the player's display, drops the callback,
     * clears mRenderView and removes the view. A null argument leaves the view with no renderer. A
     * new view gets the aspect ratio, and the known size and SAR only when positive. It is centred
     * at wrap-content size, registered for surface callbacks, and given the stored rotation.
     */
    public void setRenderView(IRenderView renderView) {
        if (mRenderView != null) {
            // The display is cleared before the old surface goes away, so the player never draws
            // to a removed view.
            if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);

            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mRenderCallback);
            // mRenderView is cleared before removeView, so any surface callback the old view fires
            // during removal fails the holder check in mRenderCallback.
            mRenderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) return;

        mRenderView = renderView;
        renderView.setAspectRatio(mAspectRatio);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }

        View renderUIView = mRenderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // The callback's onSurfaceCreated is what binds the player or opens the video for this new
        // view.
        mRenderView.addRenderCallback(mRenderCallback);
        mRenderView.setVideoRotation(mVideoRotation);
    }

    /**
     * RENDER_NONE removes the render view, and RENDER_TEXTURE_VIEW builds a SurfaceRenderView.
     * RENDER_SURFACE_VIEW builds a TextureRenderView and, if a player exists, binds it and copies
     * the player's size, SAR and mAspectRatio before installing it. Other values are only logged
     * and leave the current view in place.
     */
    public void setRender(int render) {
        Logger.info(mTag, "setRender================>" + render);
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW:
                SurfaceRenderView textureRenderView = new SurfaceRenderView(getContext());
                setRenderView(textureRenderView);
                break;
            case RENDER_SURFACE_VIEW:
                TextureRenderView surfaceRenderView = new TextureRenderView(getContext());
                if (mMediaPlayer != null) {
                    // Binding the existing player to the new view lets it keep rendering without
                    // waiting for a new openVideo.
                    surfaceRenderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    surfaceRenderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    surfaceRenderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    surfaceRenderView.setAspectRatio(mAspectRatio);
                }
                setRenderView(surfaceRenderView);
                break;
            default:
                Log.e(mTag, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * On API 16 and later, builds a TextureRenderView and pre-binds any existing player with its
     * size and SAR; setRenderView then applies mAspectRatio. Older versions get a
     * SurfaceRenderView. It is called from playP2P and for MSG_P2P_INIT.
     */
    public void createRenderView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TextureRenderView surfaceRenderView = new TextureRenderView(getContext());
            if (mMediaPlayer != null) {
                surfaceRenderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                surfaceRenderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                surfaceRenderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                surfaceRenderView.setAspectRatio(3);
            }
            setRenderView(surfaceRenderView);
        } else {
            SurfaceRenderView textureRenderView = new SurfaceRenderView(getContext());
            setRenderView(textureRenderView);
        }
    }

    /**
     * A null player does nothing, a null surface clears the player's display, and otherwise the
     * holder binds itself to the player.
     */
    public final void bindSurface(IMediaPlayer player, IRenderView.ISurfaceHolder surface) {
        if (player == null) return;

        if (surface == null) {
            player.setDisplay(null);
            return;
        }
        surface.bindToMediaPlayer(player);
    }

    /**
     * Only the display is dropped; the player keeps its state and can be rebound when a new
     * surface is created.
     */
    public void detachSurface() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * Does nothing without a player. Otherwise it resets and releases the player and returns to
     * idle. The requested state survives unless clearTargetState is true, which lets openVideo
     * keep a pending start. With a render view present it builds a fresh one through initRender,
     * and it gives up the audio focus taken in openVideo.
     */
    public final void releasePlayer(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            if (mRenderView != null) {
                initRender();
            }
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            // Matches the requestAudioFocus call in openVideo, which also passed a null listener.
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Set in onSurfaceCreated and cleared in onSurfaceDestroyed; openVideo returns early while it
     * is null.
     */
    public IRenderView.ISurfaceHolder mSurfaceHolder = null;

    /**
     * Each method first ignores holders that belong to a render view other than the current
     * mRenderView.
     */
    public IRenderView.IRenderCallback mRenderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != mRenderView) {
                Log.e(mTag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Stored so onPrepared can check whether the surface already matches the video size.
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            boolean isValidState = (mTargetState == STATE_PLAYING);
            // Playback starts here only if start was already requested and, when mRenderView.shouldWaitForResize()
            // is true, the surface size equals the video size.
            boolean hasValidSize = !mRenderView.shouldWaitForResize() || (mVideoWidth == w && mVideoHeight == h);
            // A pending seek is applied first. seekTo, with the player ready, also starts
            // playback, and startPlayback then sets the playing state.
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    Log.i(mTag, "onSurfaceChanged seekTo");
                    seekTo(mSeekWhenPrepared);
                }
                startPlayback();
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            // Keeps the holder. If a player already exists, such as when the surface is recreated,
            // it only rebinds. Otherwise it opens the video unless mStartPlayPlayBack is set.
            Log.i(mTag, "onSurfaceCreated mMediaPlayer = "+mMediaPlayer+"  mRecordSec: "+mRecordSec);
            if (holder.getRenderView() != mRenderView) {
                Log.e(mTag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {//ijk
                Logger.info("EEEEEE", "999999999999");
                bindSurface(mMediaPlayer, holder);
            } else if (!mStartPlayPlayBack) {
                Logger.info("EEEEEE", "11111111111111");
                openVideo(false);
            }

        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                Log.e(mTag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;
            // The player stays alive; a later onSurfaceCreated rebinds it through bindSurface.
            detachSurface();
        }

    };

    /**
     * Parses the string into a Uri and opens it with no extra headers.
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
     * Set by setPlayUrl or playP2P. createPlayer reads it only to choose play-type; the data
     * source is always mUri.
     */
    public String mPlayUrl;

    /**
     * Never returns null; an unset or empty URL gives "".
     */
    public String getPlayUrl() {
        if (!TextUtils.isEmpty(mPlayUrl)) return mPlayUrl;
        return "";
    }

    public void setPlayUrl(String mPlayUrl) {
        this.mPlayUrl = mPlayUrl;
    }

    /**
     * Values in seconds: getStartTime turns 90 into 90000, and seekTo uses mRecordSec as the upper
     * bound.
     */
    public int mStartTimeSec;
    public int mRecordSec;
    public String mUrlTimeShift;

    public int getStartTime() {
        return this.mStartTimeSec * 1000;
    }

    /**
     * Zero or negative values are reported as 0.
     */
    public int getRecordSec() {
        if (mRecordSec > 0) {
            return mRecordSec;
        } else {
            return 0;
        }
    }

    public String getUrlTimeShift() {
        return this.mUrlTimeShift;
    }

    public void setUrlTimeShift(String urlTimeShift) {
        this.mUrlTimeShift = urlTimeShift;
    }

    public IMediaPlayer.OnPreparedListener mOnPreparedListener;

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }


    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public IMediaPlayer.OnErrorListener mOnErrorListener;

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public IMediaPlayer.OnInfoListener mOnInfoListener;

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }


    /**
     * Returns 0 until the player is in playback state, so callers do not touch an unprepared or
     * released player.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setTimeShiftStart(boolean timeShiftStart) {

    }

    public int getBufferPercentage() {
        return 0;
    }

    public int getDuration() {
        return -1;
    }

    public String getP2pChannelId() {
        return mP2pChannelId;
    }

    /**
     * Receives recording progress, recording status and pull-stream events, each forwarded
     * unchanged from the player listeners below.
     */
    public interface RecordingListener {
        void onRecordingProgress(int progress);

        void onRecordingStatus(int status, int code);

        void onPullStream();
    }

    public RecordingListener mRecStateListener;//录制状态

    public void setmRecState(RecordingListener mRecState) {
        this.mRecStateListener = mRecState;
    }

    /**
     * Driven by setPlayerStatus for visibility and dismissal, and by completion for onPromptShown.
     */
    public interface PromptListener {
        void onPromptDismissed();

        void onPromptShown();

        void setPromptVisibility(int visibility);
    }

    public void setmLoadPrompt(PromptListener mLoadPrompt) {
        this.mPromptListener = mLoadPrompt;
    }

    public void setmPlayError(PlayErrorListener mPlayError) {
        this.mPlayErrorListener = mPlayError;
    }

    /**
     * hasFeed is true from onError and completion and false when preparing, prepared or buffering;
     * errorType is the framework error code from onError, otherwise 0.
     */
    public interface PlayErrorListener {
        void onPlayError(boolean hasFeed, int errorType);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /*指定判断的是一场状态，如停止、错误*/
    public final boolean isInPlaybackState() {
        // True for any state other than error, idle and preparing, such as prepared, playing or
        // completed, provided a player exists.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    /**
     * When true, onSurfaceCreated does not call openVideo on its own.
     */
    public boolean mStartPlayPlayBack = false;

    public void setStartPlayPlayBack(boolean startPlayPlayBack) {
        this.mStartPlayPlayBack = startPlayPlayBack;
    }

    /**
     * Clears any pending seek because it belonged to the previous source. If the surface is not
     * ready, openVideo returns early and onSurfaceCreated opens the video later.
     */
    public final void openUri(Uri uri, Map<String, String> headers) {
        mHeaders = headers;
        mSeekWhenPrepared = 0;
        mUri = uri;
        Logger.info("EEEEEE", "22222222222");
        openVideo(false);
        requestLayout();
        invalidate();
    }

    /**
     * Always records the intent to play. For example, called while preparing, it only sets
     * mTargetState to PLAYING, and onPrepared later calls it again when the player is ready.
     */
    public void startPlayback() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * Drops queued MSG_P2P_ERROR messages on mHandler, stores the URL, rebuilds the render view
     * and requests playback.
     */
    public void playP2P(String url) {
        if (mHandler != null) mHandler.removeMessages(MSG_P2P_ERROR);
        mPlayUrl = url;
        createRenderView();
        startPlayback();

        Logger.info(mTag, "playP2P playNextUrl33333==>" + mPlayUrl);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Once ready, it clamps the target to the recorded length: with mRecordSec 60, seekTo(65000)
     * becomes 59500. It then seeks, starts playback if paused and clears the pending seek. Before
     * that, it only stores msec for the rendering-start info or onSurfaceChanged to apply.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mSeekStartTime = PlayerManager.getInstance().getCurrentTimeMillis();

            //限制跳转在录制时长之内的
            if (msec > mRecordSec * 1000) msec = (mRecordSec * 1000 - 500);
            Log.i(mTag, "seekTo..................... = " + msec);
            Log.i("UUUUUUU", "seekTo..................... = " + msec);
            mMediaPlayer.seekTo(msec);
            // A seek also resumes playback that was stopped.
            if (!isPlaying()) startPlayback();
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(mTag + "_onKeyDown", "onKeyDown===============>" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message codes read by handlerMessage; MSG_P2P_ERROR is only removed from mHandler in
     * playP2P.
     */
    private static final int MSG_P2P_INIT = 10;
    private static final int MSG_P2P_READY = 48;//开启P2P成功过准备工作--->可进行播放
    private static final int MSG_P2P_RETRY = 54; //P2P失败重试
    private static final int MSG_P2P_ERROR = 1021;
    private static final int MSG_P2P_CLEAR = 61713;


    /**
     * Channel used when retrying startP2P and returned by getP2pChannelId.
     */
    public String mP2pChannelId = "";
    /**
     * Reset on MSG_P2P_READY and raised on each retry.
     */
    public int mP2pRetryCount = 0;
    /**
     * Built with this view, which implements MessageListener; it is the handler passed to
     * P2PHelper.startP2P on retry.
     */
    public WeakHandler mP2pListener = new WeakHandler(BaseIjkRecorderVideoView.this);

    /**
     * Null unless assigned from outside; playP2P checks for null before using it.
     */
    public Handler mHandler = null;

    @Override
    public void handlerMessage(Message msg) {
        Logger.info(mTag, "handlerMessage==>" + msg.what);
        switch (msg.what) {
            case MSG_P2P_INIT:
                createRenderView();
                break;
            case MSG_P2P_READY:
                mP2pRetryCount = 0;
                playP2P(mPlayUrl);
                break;
            case MSG_P2P_RETRY://错误重试
                if (mP2pRetryCount <= 3) {
                    ++mP2pRetryCount;
                    P2PHelper.getInstance().startP2P(mP2pChannelId, mP2pListener);
                } else {
                    Logger.info(mTag, "P2PHelper.getInstance().startP2P fail=>" + mP2pChannelId);
                }
                break;
            case MSG_P2P_CLEAR:
                mP2pListener.removeMessages(MSG_P2P_CLEAR);
                break;
        }
    }

    /**
     * mCurrentState is never set to STATE_BUFFER in this code; that value is only passed to
     * setPlayerStatus.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_BUFFER = 6;
    private static final int OPTION_SHOW_MEDIA_INFO = 2018003; //设置外网IP
    /**
     * Application context from init, used for the audio service and the context-based data source.
     */
    public Context mAppContext;

    //  interaction state
    public int mTargetState = STATE_IDLE;

    /**
     * Applied to every render view by setRenderView, after any value the view was given
     * beforehand.
     */
    public int mAspectRatio;

    /**
     * In setRender, RENDER_TEXTURE_VIEW builds a SurfaceRenderView and RENDER_SURFACE_VIEW builds
     * a TextureRenderView.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_TEXTURE_VIEW = 1;
    public static final int RENDER_SURFACE_VIEW = 2;

    /**
     * createPlayer checks only for PLAYER_ANDROID; every other value takes the ijk branch.
     */
    public static final int PLAYER_IJK = 2;//ijk播放器
    public static final int PLAYER_ANDROID = 1;

    /**
     * Needs both a Uri and a surface holder. It releases the old player while keeping the
     * requested state, and with isLeson true also rebuilds the render view. It takes audio focus,
     * creates and wires a new player, sets the data source, binds the surface and calls
     * prepareAsync, so onPrepared follows later. An IOException or IllegalArgumentException sets
     * both states to ERROR and goes through mErrorListener with code 1.
     */
    public final void openVideo(boolean isLeson) {
          final long openStart = PlayerManager.getInstance().getCurrentTimeMillis();

        Logger.info(mTag, "openVideo..............................");
        // Returning here changes no state; onSurfaceCreated calls openVideo again once a surface
        // exists.
        if (mUri == null || mSurfaceHolder == null) {
            Logger.info(mTag, "mUri==>" + mUri + " mSurfaceHolder: " + mSurfaceHolder);
            return;
        }// we shouldn't clear the target state, because somebody might have called start() previously
        releasePlayer(false);

        if (isLeson) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setRender(BaseIjkRecorderVideoView.RENDER_SURFACE_VIEW);
            } else {
                setRender(BaseIjkRecorderVideoView.RENDER_TEXTURE_VIEW);
            }
        }

        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with no change listener, so focus loss is not handled here.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        Logger.info(mTag, "openVideo_createPlayer.....................");
        try {
            mMediaPlayer = createPlayer(mPlayerType, mEncodeType);
            // Every listener is attached before setDataSource and prepareAsync, so no early
            // callback is missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingListener);
            mMediaPlayer.setOnPullStreamListener(mPullStreamListener);
            mMediaPlayer.setOnRecordingProgressListener(mRecordingProgressListener);
            mMediaPlayer.setOnRecordingStatusListener(mRecordingStatusListener);
            mMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);

            String scheme = mUri.getScheme();
            // Local files take this path only on API 23 or later when mCapability.getUsingMediaDataSource() is true and
            // the scheme is empty or "file"; mUri.toString() is used directly as the file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCapability.getUsingMediaDataSource() && (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                mMediaPlayer.setDataSource(new FileMediaDataSource(new File(mUri.toString())));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mMediaPlayer.setDataSource(mAppContext, mUri, mHeaders);
            } else {
                mMediaPlayer.setDataSource(mUri.toString());
            }
            // The surface is bound before prepareAsync so the first decoded frame has a target.
            bindSurface(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);

            //记录播放器打开时长时间

            mOpenTime = PlayerManager.getInstance().getCurrentTimeMillis();
            // Returns at once; the result arrives through mPreparedListener or mErrorListener.
            mMediaPlayer.prepareAsync();

            // With a player callback set, mCurrentState keeps the idle value releasePlayer left.
            if (mPlayerCallback != null){
                mPlayerCallback.onPlayerChanged(mMediaPlayer);
            }else {
                // we don't set the target state here either, but preserve the target state that was there before.
                mCurrentState = STATE_PREPARING;
                Logger.info("EEEEEE","new_mMediaPlayer=>");
            }
        } catch (IOException ex) {
            Log.w(mTag, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Called directly rather than by the player, so listeners see framework code 1 and
            // impl code 0.
            mErrorListener.onError(mMediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(mTag, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }
        // Logs the time spent in openVideo since openStart, whether it succeeded or failed.
        Logger.info("PLAYTIME", "playNextUrl_IJK释放时间_10==>" + (PlayerManager.getInstance().getCurrentTimeMillis() - openStart) + "毫秒");
    }//创建。。。。。。完毕

    /**
     * Timed text is received and ignored.
     */
    public IMediaPlayer.OnTimedTextListener
            mTimedTextListener =
            new IMediaPlayer.OnTimedTextListener() {
                public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
                }
            };

    /**
     * Passes the progress value unchanged to the recording listener, if set.
     */
    public IMediaPlayer.OnRecordingProgressListener
            mRecordingProgressListener =
            new IMediaPlayer.OnRecordingProgressListener() { //录制进度回调
                @Override
                public void onRecordingProgress(IMediaPlayer mp, int recProgress) {
                    Logger.info(mTag, "OnRecordingProgress===recProgress=>" + recProgress);
                    if (mRecStateListener != null) {
                        mRecStateListener.onRecordingProgress(recProgress);
                    }
                }
            };

    /**
     * Passes type and state unchanged to the recording listener, if set.
     */
    public IMediaPlayer.OnRecordingStatusListener
            mRecordingStatusListener =
            new IMediaPlayer.OnRecordingStatusListener() {
                @Override
                public void onRecordingStatus(IMediaPlayer mp, int recType, int recState) {
                    Logger.info(mTag, "onRecordingStatus===recCall=>" + recType + "###==" + recState);
                    if (mRecStateListener != null) {
                        mRecStateListener.onRecordingStatus(recType, recState);
                    }
                }
            };

    /**
     * Logs only the line number it is given.
     */
    private IMediaPlayer.OnLineDetectionListener
            mDetectionListener =
            new IMediaPlayer.OnLineDetectionListener() {
                @Override
                public void onLineDetection(IMediaPlayer mp, int playLine, String playUrl) {
                    Logger.info(mTag, "OnLineDetection playLine=>" + playLine);
                }
            };

    /**
     * Reads download statistics from the native bundle and logs them together with the domain of
     * the segment URL. It returns false in every case.
     */
    public IjkMediaPlayer.OnNativeInvokeListener mNativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            Logger.info(mTag, "onNativeInvoke......");
            if (args != null) {
                // Bundle.getLong yields 0 for any absent key, so missing statistics log as 0.
                long ideal_rate = args.getLong("ideal_rate");//当前视频码率 KB/s
                long cur_rate = args.getLong("cur_rate");//当前下载码率
                long ts_connect_time = args.getLong("ts_connect_time");//当ts的响应请求的时间
                long pre_download_time = args.getLong("pre_download_time");//从下载完成上一个ts文件开始到准备开始下载当前ts文件的间隙时间
                long ts_download_time = args.getLong("ts_download_time");//当前ts文件总的下载所花时间
                long ts_ideal_time = args.getLong("ts_ideal_time");
                String url = args.getString("url");

                String domain = "";
                // The domain stays "" when the bundle carries no URL.
                if (!TextUtils.isEmpty(url)) {
                    domain = StorageUtil.extractDomain(url);
                }

                Logger.info(mTag, "onNativeInvoke" + "当前视频码率=>" + ideal_rate + "KB" +
                        " #" + "当前下载码率=>" + cur_rate + "KB" +
                        " #" + "当ts的响应请求的时间=>" + ts_connect_time +
                        " #" + "从下载完成上一个ts文件开始到准备开始下载当前ts文件的间隙时间=>" + pre_download_time +
                        " #" + "当前ts文件总的下载所花时间=>" + ts_download_time +
                        " #" + "ts_ideal_time=>" + ts_ideal_time +
                        " #" + "域名地址=>" + domain);
            }
            return false;
        }
    };

}
