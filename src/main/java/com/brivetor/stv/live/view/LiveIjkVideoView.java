/*
 * Wraps an IjkVideoView inflated from a layout and folds its player callbacks into one
 * playerStatus value, which drives optional listeners for loading, errors and recording. Callers
 * start a stream with playLiveUrl or playP2P; both cancel any pending replay check, set status 1
 * and call start. onPrepared, onInfo, onBufferingUpdate and onSeekComplete then move the status
 * between 2 and 6. Entering -1 through setPlayerStatus arms a check 15 seconds later that calls
 * reloadVideo if nothing is playing or preparing. messageHandler reacts to P2P messages by
 * replaying playUrl or retrying startP2P with p2pUrl.
 */
package com.brivetor.stv.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.player.PlayerManager;
import c.f.a.a.p2p.P2PHelper;
import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import tv.danmaku.ijk.media.player.IjkRecorderManager;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class LiveIjkVideoView extends RelativeLayout implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnRecordingStatusListener,
        IMediaPlayer.OnRecordingProgressListener, IMediaPlayer.OnPullStreamListener {

    public Context context;
    public IjkVideoView videoView;
    public LoadingListener loadingListener;
    public PlayErrorListener playErrorListener;
    public RecordingListener recordingListener;

    /**
     * Holds the last status passed to setPlayerStatus or set by onError: 0 before any play, 1
     * preparing, 2 prepared, 6 buffering with loading shown, -1 failed. The replay check reads it
     * to decide whether to reload.
     */
    public int playerStatus = 0;


    /**
     * Position that onPrepared seeks to when nonzero. seekToPercent and setSeekWhenPrepared set it
     * and nothing in this class clears it, so each later prepare seeks there again.
     */
    public int seekWhenPrepared;

    public LiveIjkVideoView(Context context) {
        this(context, null);
    }

    public LiveIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LiveIjkVideoView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs once from the constructor. Passing this as the inflate root attaches the layout's
     * children to this RelativeLayout, and every player callback below is routed to this object.
     */
    public final void initView() {
        rootView = View.inflate(this.context, R.layout.view_ijk_player_live, this);
        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setmOnBufferingUpdateListener(this);
        videoView.setmOnSeekCompleteListener(this);
        videoView.setmOnRecordingStatusListener(this);
        videoView.setmOnRecordingProgressListener(this);
        videoView.setmOnPullStreamListener(this);
    }

    //播放直播地址
    public void playLiveUrl(String liveUrl, int liveType, int previewTime) {

        Logger.info("XUYAN", "当前是直连地址==>" + liveUrl);
        // Recording is stopped and the pending replay check cancelled before the old stream is
        // torn down, so a check armed for the old stream does not fire during the switch.
        stopRecordingAndPlayback();
        if (replayHandler != null) {
            replayHandler.removeMessages(1021);
        }
        // A pending p2pUrl is handed to requestPlayFile once and then cleared, so a later
        // playLiveUrl does not repeat the request.
        if (!"".equals(p2pUrl) && p2pUrl != null) {
            P2PHelper.getInstance().requestPlayFile(p2pUrl);
            this.p2pUrl = "";
        }
        if (videoView != null) {
            // The stopPlayback call is timed only for the log line; the difference is divided by
            // 1000 before printing.
            long t1 = PlayerManager.getInstance().getCurrentTime();
            videoView.stopPlayback();
            long t2 = PlayerManager.getInstance().getCurrentTime();
            Logger.info("XUYAN", "videoView.stopPlayback 执行时间=>" + (t2 - t1) / 1000 + "S");
            videoView.reset();
            videoView.setVideoPath(liveUrl, liveType, previewTime);
        }
        // Retry counting for messageHandler's startP2P attempts starts over with each new stream.
        retryCount = 0;
        playUrl = liveUrl;
        setPlayerStatus(1);
        startPlayback();
    }


    //播放p2p地址
    public void playP2P(String playNextUrl) {
        // Unlike playLiveUrl, this neither stops playback nor sets a new path on videoView. It
        // only records the URL, shows loading through status 1 and calls start on the source the
        // player already holds.
        if (replayHandler != null) {
            replayHandler.removeMessages(1021);
        }
        this.playUrl = playNextUrl;
        setPlayerStatus(1);
        startPlayback();
        Logger.info("LiveIjkVideoView_Test", "playP2P playNextUrl33333==>" + playNextUrl);
    }

    public void seekToPercent(int percent, int videoTotalTime) { //相对于videoTotalTime的百分比
        // Integer division truncates before the multiply: percent 50 with videoTotalTime 3650
        // gives 50 * 36 = 1800, not 1825. The value is also stored, so a later onPrepared seeks to
        // the same point.
        int seekTime = percent * (videoTotalTime / 100);  //需要seekTo的时间
        videoView.seekTo(seekTime);
        seekWhenPrepared = seekTime;
        Logger.info("GGGGGGGGG", "seekTo==>" + seekTime + "videoTotalTime==>" + videoTotalTime);
    }

    public void setSeekWhenPrepared(int seek) {
        seekWhenPrepared = seek;
        Logger.info("YYYYY", "setSeekWhenPrepared==>" + seek);
    }

    public int getSeekWhenPrepared() {
        return seekWhenPrepared;
    }

    public void setmLoadPrompt(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setmPlayError(PlayErrorListener playErrorListener) {
        this.playErrorListener = playErrorListener;
    }

    public void setmRecState(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    /**
     * Stores the status, then pushes its effect to the listeners. 1 and 6 clear any error and show
     * loading. 2 clears the error, hides loading and calls startPlay. 5 clears the error and hides
     * loading. -1 arms a replay check and reports an error with code 0. Values with no case are
     * stored without any listener call.
     */
    private void setPlayerStatus(int playerStatus) {
        Log.i("LiveIjkVideoView_Test", "setPlayerStatus:" + playerStatus);

        this.playerStatus = playerStatus;
        switch (playerStatus) {
            case 1://准备中
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadingListener != null) {
                    loadingListener.onBufferingChanged(VISIBLE);
                }
                break;
            case 2://准备完成
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadingListener != null) {
                    loadingListener.onBufferingChanged(GONE);
                    loadingListener.startPlay();
                }
                break;
            // Restarts playUrl from a fresh path and recurses with 1, so the stored status ends as
            // 1, not 4. With a null or empty playUrl, only the 4 is stored.
            case 4://播放链接
                if (playUrl != null && !playUrl.equals("")) {
                    if (videoView != null) {
                        videoView.stopPlayback();
                        videoView.reset();
                        videoView.setVideoPath(playUrl);
                    }
                    setPlayerStatus(1);
                    startPlayback();
                }
                break;
            case 5:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadingListener != null) {
                    loadingListener.onBufferingChanged(GONE);
                }
                break;
            case 6:
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(false, 0);
                }
                if (loadingListener != null) {
                    loadingListener.onBufferingChanged(VISIBLE);
                }
                break;
            case -1://播放失败
                scheduleReplayCheck();
                if (playErrorListener != null) {
                    playErrorListener.onPlayError(true, 0);
                }
                break;
        }
    }

    /**
     * Null-safe playing test shared by the status logic; it returns false while videoView is null.
     */
    public boolean isPlaying2() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    // 3: 播放中, 4: 暂停
    public boolean isActive() {
        return isPlaying2()
                || videoView.getCurrentState() == 3
                || videoView.getCurrentState() == 4;
    }

    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Converts the player's TCP speed with * 8 / 1024 in long arithmetic: a reading of 128000
     * gives "1000Kb/s".
     */
    public String getDownloadSpeed() {
        if (videoView.getIjkMediaPlayer() != null) {
            return (videoView.getIjkMediaPlayer().getTcpSpeed() * 8L / 1024L) + "Kb/s";
        } else {
            return "0Kb/s";
        }
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void startPlayback() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stopPlayer() {
        videoView.stopPlayback();
    }

    /**
     * Holds the PlayerManager time of the last reload that passed the throttle; it starts at 0.
     */
    public long lastReloadTime;

    public void reloadVideo() {

        // 距上次重新加载不足60且正在播放或准备中(1/2)时不重复加载
        if (PlayerManager.getInstance().getCurrentTime() - lastReloadTime < 60) {
            if (isPlaying2() || videoView.getCurrentState() == 1
                    || videoView.getCurrentState() == 2) {
                return;
            }
        }
        // The timestamp is refreshed before the URL check, so a call that finds an empty playUrl
        // still starts a new 60-unit window.
        lastReloadTime = PlayerManager.getInstance().getCurrentTime();

        // Reuses playUrl through the single-argument setVideoPath, so the type and preview time
        // once given to playLiveUrl are not passed again.
        if (playUrl != null && !playUrl.equals("")) {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.reset();
                videoView.setVideoPath(playUrl);
                setPlayerStatus(1);
                startPlayback();
            }
            Logger.info("LiveIjkVideoView_Test", "=TAN= Restart to reload video...");
        }
    }


    /**
     * Stores a caller-supplied position. getCurrentPositionS returns this stored value, not the
     * live position that getCurrentPosition reads from the player.
     */
    public void setCurrentPosition(int currentPos) {
        this.currentPosition = currentPos;
    }

    public int getCurrentPositionS() {
        return currentPosition;
    }

    /**
     * Maps a null playUrl to an empty string, so callers never receive null from this method.
     */
    public String getPlayUrl() {
        if (playUrl != null && !playUrl.equals("")) {
            return playUrl;
        } else {
            return "";
        }
    }

    /**
     * Counts startP2P retries; playLiveUrl and message 0x30 reset it to 0.
     */
    public int retryCount = 0;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this view.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x30:
                    retryCount = 0;
                    playP2P(playUrl);
                    break;
                case 0x36:
                    // retryCount values 0 through 3 pass this test, so four restarts with p2pUrl
                    // are made before later 0x36 messages only log; this handler itself is passed
                    // to startP2P.
                    if (retryCount <= 3) {
                        retryCount++;
                        P2PHelper.getInstance().startP2P(p2pUrl, messageHandler);
                    } else {
                        Logger.info("LiveIjkVideoView_Test", "P2PHelper.getInstance().startP2P fail=>" + p2pUrl);
                    }
                    break;

                case 0xf0f1:
                    // Drops any other queued 0xf0f1 so repeated posts collapse into this one,
                    // which only logs when nothing is playing.
                    messageHandler.removeMessages(0xf0f1);
                    if (videoView != null && !videoView.isPlaying()) {
                        Logger.info("LiveIjkVideoView_Test", "live p2p PLAYER_AGAIN");
                    }
                    break;
            }
        }
    };

    public String playUrl = "";
    public String p2pUrl = "";


    /**
     * Stops recording both in the shared IjkRecorderManager and on this videoView; it does nothing
     * while videoView is null.
     */
    public void stopRecordingAndPlayback() {
        if (videoView != null) {
            IjkRecorderManager.getInstans(LocalApplication.mContext).stopCurrentRecording();
            videoView.stopRecording();
        }
    }

    /**
     * Created lazily by scheduleReplayCheck; while it is null, playLiveUrl and playP2P have no
     * check to cancel.
     */
    public Handler replayHandler = null;

    /**
     * Keeps at most one check pending. Removing message 1021 before posting it again means
     * repeated failures push the check back to 15 seconds after the latest one, instead of queuing
     * several.
     */
    public final void scheduleReplayCheck() {
        if (replayHandler == null) {
            replayHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1021) {
                        // When the check fires, a reload happens only if nothing plays, a native
                        // player exists and the status is not 1, 2 or 6. Otherwise the check is
                        // dropped and not rearmed here.
                        if (!isPlaying2() && videoView.getIjkMediaPlayer() != null
                                && playerStatus != (6)
                                && playerStatus != (1)
                                && playerStatus != (2)) {
                            Logger.info("LiveIjkVideoView_Test", "=TAN= Replay start...");
                            reloadVideo();
                        } else {
                            Logger.info("LiveIjkVideoView_Test", "=TAN= isPlaying: " + isPlaying2() + "==gnCallbackMsgType: " + playerStatus);
                            replayHandler.removeMessages(1021);
                        }
                    }
                }
            };
        }
        replayHandler.removeMessages(1021);
        replayHandler.sendEmptyMessageDelayed(1021, 15000L);
    }

    public int currentPosition = 0;
    /**
     * Set by initView to the inflate result, which is this view itself since it was passed as
     * root.
     */
    public View rootView;

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.i("LiveIjkVideoView_Test", "onBufferingUpdate");
        // A buffering update shows loading only while nothing plays and the player is not yet
        // prepared; buffering start and end during playback come through onInfo.
        if (!isPlaying2() && playerStatus != 2) {
            setPlayerStatus(6);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i("LiveIjkVideoView_Test", "onCompletion 去掉重播");
        // Completion only hides loading; no replay or status change follows, and playerStatus
        // keeps its last value.
        if (loadingListener != null)
            loadingListener.hideLoading();
    }

    /**
     * Sets -1 directly instead of through setPlayerStatus, so an error callback arms no replay
     * check. The listener gets i1 as its code, and returning true reports the error as handled to
     * the player.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int i, int i1) {
        Log.i("LiveIjkVideoView_Test", "onError  i:" + i + "   i1:" + i1);
        playerStatus = (-1);
        if (playErrorListener != null)
            playErrorListener.onPlayError(true, i1);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int i, int i1) {
        Log.i("LiveIjkVideoView_Test", "onInfo  i:" + i + "   i1:" + i1);
        // 10008 is handled like 702 and sets status 2, while 701 sets 6. Returning false leaves
        // every info event unhandled for the player.
        switch (i) {
            case 3://开始渲染视频
                Log.i("LiveIjkVideoView_Test", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case 703://下载速度
                Log.i("LiveIjkVideoView_Test", "下载速度：" + i1);
                break;
            case 701://开始缓冲
                setPlayerStatus(6);
                break;
            case 702://缓冲结束
                setPlayerStatus(2);
                break;
            case 10008:
                setPlayerStatus(2);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i("LiveIjkVideoView_Test", "onPrepared_videoView.seekTo===>" + seekWhenPrepared);
        // Status 2 is set before the seek, so loading hides and startPlay runs first. A nonzero
        // seekWhenPrepared then seeks, and onSeekComplete shows loading again and calls start.
        setPlayerStatus(2);
        if (seekWhenPrepared != 0) {
            Logger.info("YYYYY", "onPrepared=>" + seekWhenPrepared);
            videoView.seekTo(seekWhenPrepared);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Log.i("LiveIjkVideoView_Test", "onSeekComplete");
        // Loading stays shown after a seek until onInfo delivers 702 or 10008, which set 2.
        setPlayerStatus(6);
        videoView.start();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp,
                                   int width, int height, int sarNum, int sarDen) {
        Log.i("LiveIjkVideoView_Test", "onVideoSizeChanged");
    }

    @Override
    public void onRecordingStatus(IMediaPlayer mp, int status, int code) { //视频录制状态
        Logger.info("LiveIjkVideoView_Test", "onRecordingStatus===recCall=>" + status + "###==" + code);
        if (recordingListener != null)
            recordingListener.onRecordingStatus(status, code);
    }

    @Override
    public void onRecordingProgress(IMediaPlayer mp, int recProgress) { //视频录制进度
        Logger.info("LiveIjkVideoView_Test", "OnRecordingProgress===recProgress=>" + recProgress);
        if (recordingListener != null)
            recordingListener.onRecordingProgress(recProgress);
    }

    @Override
    public void onPullStream(IMediaPlayer mp) {
        // A pull-stream event reaches the recording listener as recording finished.
        if (recordingListener != null)
            recordingListener.onRecordingFinished();
    }

    /**
     * setPlayerStatus passes View.VISIBLE or View.GONE to onBufferingChanged, startPlay follows
     * status 2, and hideLoading follows completion.
     */
    public interface LoadingListener {
        void startPlay();

        void hideLoading();

        void onBufferingChanged(int visibility);
    }

    /**
     * hasError is true only for status -1 and onError. playStatus is 0 from setPlayerStatus and
     * the player's extra code from onError.
     */
    public interface PlayErrorListener {
        void onPlayError(boolean hasError, int playStatus);
    }

    public interface RecordingListener {
        void onRecordingProgress(int recProgress);

        void onRecordingStatus(int status, int code);

        void onRecordingFinished();
    }
}
