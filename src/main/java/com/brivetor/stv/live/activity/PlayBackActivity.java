/*
 * Plays one programme in full screen on a TV: either an EPG catch-up programme (bean type equal to
 * "PlayBackActivity") or a recording, taken from a serialized bean in the launching intent.
 * startPlayback picks startPlayUrl or startRecordUrl. Completion, stream errors and key refreshes
 * loop back through handleCompletion, playNextEpg and replay, which move epgIndex, rebuild the URL
 * and seek. Control-bar hiding, the lock text, the speed meter, barrage polling and retries are
 * all timed by messages to one WeakHandler, dispatched in handlerMessage. When barrage is enabled
 * it binds an AIDL service that pushes commands into taskCallback and is sent app state and
 * channel details; the barrage switch is kept in a preference and mirrored to that service and to
 * DanmakuManager.
 */
package com.brivetor.stv.live.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.dialog.InfoBarPlaybackView;
import app.ui.dialog.DanmakuManager;
import app.ui.dialog.VerificationCodeDialog;
import app.ui.dialog.RetryDialog;
import app.ui.dialog.NetworkChangeDialog;
import app.ui.dialog.StopPlaybackDialog;
import app.event.NameEvent;
import app.event.QueryEvent;
import app.event.BarrageEvent;
import app.log.DefaultLogUploader;
import app.diagnosis.DanmuPresenter;
import app.diagnosis.DanmuPresenterImpl;
import app.util.PlaybackListener;
import app.util.RxBus;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.ThreadPoolHolder;
import app.util.JsonUtils;
import app.util.WeakHandler;
import app.util.MessageListener;
import app.util.AppUtil;
import app.util.StorageUtil;
import c.f.a.a.w.annotation.MethodType;
import c.f.a.a.w.network.NetworkManager;
import c.f.a.a.w.column.ColumnManager;
import app.player.PlayerManager;
import com.brivetor.stv.core.upgrade.UpgradeEvent;

import com.alibaba.fastjson.JSON;
import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseActivity;
import com.brivetor.stv.live.bean.BarrageListBean;
import com.brivetor.stv.live.bean.PlayBackBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.events.ExitPlayBackEvent;
import com.brivetor.stv.live.events.UpdateKeyEvent;
import com.brivetor.stv.live.util.PlatformUtil;
import com.brivetor.stv.live.view.LiveIjkVideoView;
import com.zenroza.supertakeserver.ISuperTakeBinder;
import com.zenroza.supertakeserver.ITaskCallback;
import com.yoostar.myapplication.AppStateBean;
import com.yoostar.myapplication.BarragesBean;
import com.yoostar.myapplication.ChannelBean;
import com.brivetor.stv.live.login.bean.ResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回看&录制播放页面
 **/

public class PlayBackActivity extends BaseActivity implements MessageListener,
        LiveIjkVideoView.PlayErrorListener,
        LiveIjkVideoView.LoadingListener, PlaybackListener {

    private Context context;
    /**
     * Created in initViews; every constant below is posted here and handled in handlerMessage, so
     * nothing may post before initViews has run.
     */
    private WeakHandler handler;
    /**
     * Message "what" codes for handlerMessage; they only need to stay distinct from one another.
     */
    private static final int MSG_HIDE_CONTROLLER = 12;
    private static final int MSG_SHOW_CONTROLLER = 13;
    private static final int MSG_HIDE_LOCK_TEXT = 6;
    private static final int MSG_SHOW_LOCK_TEXT = 5;
    private static final int MSG_HIDE_PLAY_ERROR = 8;
    private static final int MSG_SHOW_PLAY_ERROR = 7;
    private static final int MSG_SHOW_PLAY_SPEAD = 9;
    private static final int MSG_LIVE_PLAYING = 10;
    private static final int MSG_LIVE_PLAY_NEXT = 15;
    private static final int MSG_TOGGLE_CONTROLLER = 100;
    private static final int MSG_UPDATE_CURRENTTIME = 10241;
    private static final int CLOSE_DANMAKU = 2048;

    //弹幕部分
    private static final int MSG_LOAD_DANMUNKU = 1040;
    private static final int PAUS_DANMAKU = 2050;
    private static final int RESUME_DANMAKU = 2051;
    /**
     * Posted by onPlayError with a two-second delay and handled by replay with a one-minute hop.
     */
    private static final int PLAYBACK_PLAY_ERROR = 1024;
    /**
     * Every time the control bar is shown, MSG_HIDE_CONTROLLER is rescheduled with this delay, so
     * it hides 8 s after the last key.
     */
    private int controlBarHideDelay = 8 * 1000; // 自动隐藏控制条毫秒数
    /**
     * Set by onUpdateKeyEvent and consumed by startPlay, which then posts MSG_UPDATE_CURRENTTIME
     * to seek back; playNextEpg clears it so a new programme is not seeked.
     */
    private boolean updateKeyPending;      //false 不重新拉流更新播放key   true 重新拉流更新播放key

    /**
     * Empty until startPlayback or isPlayBackMode copies the bean type; equal to PLAYBACKACTIVITY
     * means EPG catch-up, any other value means a recording. Most branches test it.
     */
    private String playType = "";
    private static final String PLAYBACKACTIVITY = "PlayBackActivity";
    private View rootView;
    private LiveIjkVideoView videoView;
    private TextView speedText;
    private FrameLayout controlBar;
    private ImageView loadingImage;
    /**
     * Total received bytes at the last speed sample; 0 means no baseline has been taken yet.
     */
    private long lastTrafficBytes;
    /**
     * Set in onPause so that onResume restarts the player only after a real pause, not on the
     * first resume after onCreate.
     */
    private boolean paused = false;
    private TextView lockText;
    private InfoBarPlaybackView controlBarController;
    private DanmakuView danmakuView;
    private AnimationDrawable loadingAnimation;
    private NetworkChangeDialog progressDialog;
    private DanmakuManager danmakuManager;
    private PlayBackBean playBackBean;
    private final static String TAG = "PlayBackActivity";
    /**
     * Assigned only after registerCallback succeeds in onServiceConnected; while it is null every
     * report to the service is skipped.
     */
    private ISuperTakeBinder superTakeBinder;
    private String playUrl = "";             //播放链接（回放 or 录播）
    /**
     * Position, in the same units as the control bar's duration, that replay asks the player to
     * seek to once it is prepared.
     */
    private long replaySeekTime = 0;
    /**
     * Last position reported through updateCurrentTime; replay adds its hop to this value.
     */
    private long currentPlayTime = 0;
    /**
     * Index into programmes of the programme now playing; starts at the bean's play index and is
     * moved by playNextEpg.
     */
    private int epgIndex = 0;
    /**
     * Replays since the last progress report; updateCurrentTime resets it, and at 10 or more
     * replay jumps three minutes instead of one.
     */
    private int errorCount = 0;
    private ArrayList<ProgrammesBean> programmes = new ArrayList<>();
    private String channelUrl = "";
    /**
     * When true, handleCompletion ends playback instead of moving to the next EPG programme.
     */
    private boolean recordPlayback = false;  //true 录播
    private RetryDialog playErrorDialog;
    private StopPlaybackDialog exitDialog;
    private VerificationCodeDialog messageDialog;
    /**
     * Holds the RxBus subscriptions made in registerEventListeners; disposed in onDestroy.
     */
    private final CompositeDisposable busDisposables = new CompositeDisposable();
    /**
     * Polling period for server barrages; getBarrage replaces it with the interval the server
     * returns.
     */
    private int barrageIntervalSeconds = 10;
    private DanmuPresenter barrageSender = new DanmuPresenterImpl();

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this and the full-screen
        // flag come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = this;
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_playback, null);
        setContentView(rootView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a bean under "backplay_bean" the activity finishes at once, before any view,
        // binding or listener is set up.
        playBackBean = (PlayBackBean) getIntent().getSerializableExtra("backplay_bean");
        if (playBackBean == null) {
            Logger.info(TAG, "playBackBean==null=====");
            finish();
            return;
        }
        // unbindAidlService checks the same isBarrageEnabled flag, so bind and unbind stay paired.
        if (AppUtil.isBarrageEnabled()) {
            bindAidlService();
        }
        epgIndex = playBackBean.getPlayIndex();
        channelUrl = playBackBean.getChannelUrl();
        programmes = playBackBean.getProgrammesBeen();
        // initViews must run first: it creates handler, videoView and controlBarController, which
        // startPlayback and registerEventListeners use.
        initViews();
        startPlayback();
        registerEventListeners();
        // The barrage manager exists only when the stored value is 0 or either PlatformUtil check
        // is true; until this line runs, and on other devices, every barrage branch sees null and
        // does nothing.
        if (PrefsUtil.get(context, "isopen_isdb", 1) == 0
                || PlatformUtil.whiteX()
                || PlatformUtil.s905X3()) {
            //弹幕功能
            Logger.debug(TAG, "开启弹幕接收..");
            danmakuManager = new DanmakuManager(context, danmakuView, "2");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitPlayBackEvent(ExitPlayBackEvent exitPlayBackEvent) {
        Logger.info(TAG, "onDestroy......start");
        // stopPlayer runs on an io thread so it does not block the UI; the releases that touch
        // views, and finish, run in onNext on the main thread only after the player has stopped.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                if (videoView != null) {
                    videoView.stopPlayer();
                    // Cleared so later null checks, such as onPause and replay, skip the stopped
                    // player.
                    videoView = null;
                }
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.info(TAG, "onDestroy_onSubscribe: ");
                    }

                    @Override
                    public void onNext(String s) {
                        // Pairs with addObserver in initViews, so network changes no longer call
                        // netork.
                        NetworkManager.getDefault().removeObserver(PlayBackActivity.this);
                        DefaultLogUploader.getInstance().clearListener();
                        if (danmakuView != null) {
                            danmakuView.release();
                        }
                        if (danmakuManager != null) {
                            danmakuManager.release();
                        }
                        if (controlBarController != null) {
                            controlBarController.release();
                        }

                        if (loadingAnimation != null) {
                            dismissLoading();
                            loadingAnimation = null;
                        }
                        if (barrageSender != null) {
                            barrageSender.onDestroy();
                            barrageSender = null;
                        }
                        playType = "";
                        // Drops every pending message, including the speed meter, barrage polling,
                        // retries and hide timers, so none fires after finish.
                        handler.removeCallbacksAndMessages(null);
                        Logger.info(TAG, "onDestroy......loading");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            Logger.info(TAG, "onDestroy Error: " + e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info(TAG, "onDestroy_onComplete: ");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isPlayBackMode also refreshes playType. Leaving a recording while isRevOpen is set
        // switches barrage back on and reports it, before the service is unbound below.
        if (LocalApplication.isRevOpen && !isPlayBackMode()) {
            Logger.info(TAG, "退出录制页面，恢复弹幕开关为打开状态");
            reportAppState(AppStateBean.App_State_PLAYING, 1, 1);
            PrefsUtil.put(LocalApplication.mContext, "supertvbarrage_switch", 1);
            setBarrageEnabled(true);
        }
        // Unbinding comes before the bus disposal so the service callback is removed while the
        // binder is still held.
        unbindAidlService();
        busDisposables.dispose();
        Logger.info(TAG, "onDestroy......end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(TAG, "onKeyDown===>" + keyCode);
        boolean result = false;
        // Back is always consumed. It closes the control bar first, then the exit dialog, and
        // otherwise asks to stop, with wording chosen by playType.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (controlBar.getVisibility() == View.VISIBLE) {
                    controlBar.setVisibility(View.GONE);
                } else if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                } else {
                    if (playType.equals(PLAYBACKACTIVITY)) {
                        showStopDialog(context.getString(R.string.stop_playback));
                    } else {
                        showStopDialog(context.getString(R.string.stop_playing));
                    }
                }
                result = true;
                break;
            }
            // INFO and the two device key codes toggle the bar; result stays false so the key is
            // not reported as handled.
            case KeyEvent.KEYCODE_INFO:
            case 2026:
            case 2036:
                toggleControlsVisibility();
                break;
            default:
                // Any other key shows the bar, restarts its 8 s hide timer and is forwarded to the
                // bar's controller for seeking and similar actions; it still returns false.
                handler.removeMessages(MSG_HIDE_CONTROLLER);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, controlBarHideDelay);
                handler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
                if (controlBarController != null) {
                    controlBarController.onKeyDown(keyCode, event);
                }
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Centre or Enter first shows the bar; if it is already visible, the same key toggles
            // play and pause.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                toggleControlBar();
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        Logger.info(TAG, "onPause===>mLiveIjkVideoView.onPause_start");

        if (videoView != null) {
            // Only the player is paused; the handler keeps running, so the speed meter and barrage
            // polling continue in the background.
            videoView.pause();
            Logger.info(TAG, "onPause===>mLiveIjkVideoView.onPause_ends");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the video view's startPlayback, not this activity's, so the current URL resumes
        // and is not rebuilt.
        if (paused) {
            if (videoView != null) {
                videoView.startPlayback();
                Logger.info(TAG, "onPause===>mLiveIjkVideoView.stop()");
            }
        }
    }


    @Subscribe
    public void onUpdateKeyEvent(UpdateKeyEvent notify) {
        // A refreshed play key only matters for catch-up streams. The bar's last progress is
        // stored as the position, the URL is restarted, and the pending flag makes startPlay seek
        // back to that position.
        if (notify == null || videoView == null || !playType.equals(PLAYBACKACTIVITY)) {
            return;
        }
        Logger.info(TAG, "收到心跳更新key =>" + notify.playkey);
        updateKeyPending = true;
        videoView.setCurrentPosition(controlBarController.getLastProgress());
        startPlayUrl();
    }

    private boolean isPlayBackMode() {
        if (playBackBean != null) {
            // Has the side effect of refreshing playType from the bean. A null bean counts as
            // catch-up mode.
            playType = playBackBean.getType();
            Logger.info(TAG, "type===>" + playType);
            return playType.equals(PLAYBACKACTIVITY);
        } else {
            return true;
        }
    }

    @Override
    public void handlerMessage(Message message) {
        switch (message.what) {
            case MSG_SHOW_LOCK_TEXT: {
                lockText.setVisibility(View.VISIBLE);
                break;
            }
            case MSG_HIDE_LOCK_TEXT: {
                lockText.setVisibility(View.GONE);
                break;
            }
            case MSG_HIDE_CONTROLLER: {
                controlBar.setVisibility(View.GONE);
                break;
            }
            case MSG_SHOW_CONTROLLER: {
                controlBar.setVisibility(View.VISIBLE);
                break;
            }
            case MSG_TOGGLE_CONTROLLER: {
                toggleControlsVisibility();
                break;
            }
            case MSG_SHOW_PLAY_ERROR: {
                // The retry dialog is shown only while the network-change dialog is hidden. It
                // appears when the player is inactive and is dismissed if playback has resumed.
                if (!progressDialog.isShowing() && !isFinishing()) {
                    if (!isFinishing() && !videoView.isActive()) {
                        playErrorDialog.setMessage(getString(R.string.play_failed));
                        playErrorDialog.show();
                    } else if (videoView.isPlaying2()) {
                        playErrorDialog.dismiss();
                    }
                }
                break;
            }
            case MSG_HIDE_PLAY_ERROR: {
                if (playErrorDialog != null && !isFinishing()) {
                    playErrorDialog.dismiss();
                }
                break;
            }
            // Runs once a second for as long as the activity lives. It shows bytes received since
            // the previous tick; for example a baseline of 5,000,000 and a reading of 5,250,000
            // display the formatted 250,000 followed by "/S". When nothing arrived, neither the
            // text nor the baseline changes.
            case MSG_SHOW_PLAY_SPEAD: {
                if (videoView != null && playErrorDialog != null && videoView.isPlaying2()) {
                    playErrorDialog.dismiss();
                }
                // The first tick only stores TrafficStats' device-wide received-byte total as a
                // baseline and shows a zero rate.
                if (lastTrafficBytes == 0) {
                    speedText.setText("OKB/S");
                    lastTrafficBytes = TrafficStats.getTotalRxBytes();
                } else {
                    long traffic = TrafficStats.getTotalRxBytes() - lastTrafficBytes;
                    if (traffic > 0) {
                        speedText.setText(StorageUtil.formatSize(traffic) + "/S");
                        lastTrafficBytes = TrafficStats.getTotalRxBytes();
                    }
                }
                handler.removeMessages(MSG_SHOW_PLAY_SPEAD);
                handler.sendEmptyMessageDelayed(MSG_SHOW_PLAY_SPEAD, 1000);
                break;
            }
            // Re-enters the activity's startPlayback, so the type is re-read and the right URL
            // kind is chosen.
            case MSG_LIVE_PLAYING:
                startPlayback();
                break;
            // Clears shown barrages, asks for a fresh batch at once, then hides the view; polling
            // itself continues on its own schedule.
            case CLOSE_DANMAKU: {
                if (danmakuManager != null) {
                    danmakuManager.reset();
                    handler.removeMessages(MSG_LOAD_DANMUNKU);
                    handler.sendEmptyMessage(MSG_LOAD_DANMUNKU);
                    danmakuManager.hide();
                }
                break;
            }
            case PAUS_DANMAKU: {
                if (danmakuManager != null && danmakuManager.isDanmakuShown()) {
                    danmakuManager.pause();
                }
                break;
            }
            case RESUME_DANMAKU: {
                if (danmakuManager != null) {
                    danmakuManager.resume();
                }
                break;
            }
            // The polling loop stops itself when there is no manager, the switch is not 1, the
            // stream is a recording, or the sender has been released. Otherwise it asks for
            // barrages at the bar's play time with tag "2" and reschedules; with the default of 10
            // the next poll is 10,000 ms later.
            case MSG_LOAD_DANMUNKU: {
                //通过获取【弹幕开关】按钮的值来决定是否要对弹幕进行请求
                if (danmakuManager == null ||
                        danmakuManager.getBarrageSwitch() != 1) {
                    handler.removeMessages(MSG_LOAD_DANMUNKU);
                    break;
                }
                if (!playType.equals(PLAYBACKACTIVITY)) {
                    handler.removeMessages(MSG_LOAD_DANMUNKU);
                    break;
                }
                if (barrageSender != null) {
                    Logger.info(TAG, "mDanmakuCustomView.getBarragesState()=>" + danmakuManager.getBarrageSwitch());
                    Logger.info(TAG, "主动拉取服务器弹幕数据....>" + controlBarController.getPlayTime());
                    barrageSender.getBarrage(playBackBean.getPlayId(), "" + controlBarController.getPlayTime(), "2");
                    handler.removeMessages(MSG_LOAD_DANMUNKU);
                    handler.sendEmptyMessageDelayed(MSG_LOAD_DANMUNKU, barrageIntervalSeconds * 1000);
                } else {
                    handler.removeMessages(MSG_LOAD_DANMUNKU);
                }
                break;
            }
            case PLAYBACK_PLAY_ERROR: {
                // One minute, the hop used when the error comes from a lost stream.
                replay(1 * 60 * 1000);
                break;
            }
            case MSG_UPDATE_CURRENTTIME: {
                // After a key refresh the player is seeked by percentage to its own current
                // position, and only while that position lies inside the known duration.
                if (videoView != null
                        && videoView.getCurrentPosition() < controlBarController.getVideoDuration()) {
                    videoView.seekToPercent(videoView.getCurrentPositionS(), controlBarController.getVideoDuration());
                }
                break;
            }
            case MSG_LIVE_PLAY_NEXT: {
                // Recordings have no EPG list, so only catch-up streams move on.
                if (playType.equals(PLAYBACKACTIVITY)) {
                    Logger.info(TAG, "收到消息playNextEpgUrl");
                    playNextEpg();
                }
                break;
            }
            default:
        }
    }

    private void playNextEpg() {
        // The index advances before the bounds test. Past the end of the list neither branch runs
        // and nothing new starts.
        epgIndex++;
        updateKeyPending = false;
        if (programmes != null && programmes.size() > 0) {
            if (epgIndex < programmes.size() && programmes.get(epgIndex) != null) {
                Logger.info(TAG, "播放的是EPG节目的索引是==>" + epgIndex + "###bean=>" + programmes.size());
                String start = programmes.get(epgIndex).getStart();
                String end = programmes.get(epgIndex).getEnd();
                //节目开始时间
                long startTime = Long.parseLong(start);
                long currentTime = PlayerManager.getInstance().getServerTime();
                if (currentTime < startTime) {
                    Logger.info(TAG, "时间未到，无法播放");
                    finishPlayback();
                } else {
                    //播放url请求参数：start、end、type=3
                    recordPlayback = false;
                    replaySeekTime = 0;
                    currentPlayTime = 0;
                    playBackBean.setPlayUrl(channelUrl + "&start=" + start + "&end=" + end + "&type=3");
                    playBackBean.setTitle(programmes.get(epgIndex).getTitle());
                    playBackBean.setEpgStart(Long.parseLong(start));
                    playBackBean.setEpgEnd(Long.parseLong(end));
                    controlBarController.setBaseTime(playBackBean.getEpgStart(), playBackBean.getEpgEnd());
                    sendPlayChannel(playBackBean.getPlayId(), playBackBean.getTitle(), playBackBean.getTitle());
                    startPlayUrl();
                }
            } else if (epgIndex == programmes.size() - 1
                    && programmes.get(epgIndex - 1) != null) {
                // Reached when the last index holds a null entry: the previous programme's range
                // is played, recordPlayback makes the next completion end playback, and epgIndex
                // returns to 0.
                Logger.info(TAG, "播放的是EPG节目的最后 一个节目==>" + (epgIndex - 1));
                String start = programmes.get(epgIndex - 1).getStart();
                String end = programmes.get(epgIndex - 1).getEnd();
                playBackBean.setPlayUrl(channelUrl + "&start=" + start + "&end=" + end + "&type=3");
                playBackBean.setTitle(programmes.get(epgIndex).getTitle());
                playBackBean.setEpgStart(Long.parseLong(start));
                playBackBean.setEpgEnd(Long.parseLong(end));
                controlBarController.setBaseTime(playBackBean.getEpgStart(), playBackBean.getEpgEnd());
                recordPlayback = true;
                replaySeekTime = 0;
                currentPlayTime = 0;
                startPlayUrl();
                epgIndex = 0;
                sendPlayChannel(playBackBean.getPlayId(), playBackBean.getTitle(), playBackBean.getTitle());
            }
        }
    }

    /**
     * 视频结束
     */
    private void handleCompletion() {
        // Only logs the position in the list.
        if (programmes != null && programmes.size() > 0) {
            Logger.info(TAG, "completion onCompletion stopPlay=>"
                    + epgIndex + "###" + programmes.size());
        }
        if (controlBarController != null) {
            controlBarController.resetPlayback();
        }
        // Playback ends on the last programme or on a recording; otherwise the next programme
        // starts. With 5 programmes, epgIndex 4 finishes, while epgIndex 2 goes to playNextEpg and
        // plays index 3. An empty list that is not a recording falls through to playNextEpg, which
        // does nothing.
        if ((programmes != null && programmes.size() > 0
                && epgIndex == programmes.size() - 1) ||
                recordPlayback) {
            finishPlayback();
            Logger.info(TAG, "completion onCompletion stopPlay=>");
        } else {
            playNextEpg();
            Logger.info(TAG, "completion onCompletion playNextEpgUrl=>");
        }
    }

    @Override
    public void onCompletion() {
        // The player's completion callback; hideLoading runs the same path.
        handleCompletion();
    }

    /**
     * 网络状态改变时回调本方法
     *
     * @param type 网络类型
     */
    @MethodType(type = "AUTO")
    public void netork(String type) {
        // Only the "AUTO" notice from NetworkManager is handled. It is treated like a lost stream,
        // so in catch-up mode a replay follows two seconds later.
        switch (type) {
            case "AUTO": {
                Logger.info(TAG, "网络重连.....toReplay.." + (videoView != null && videoView.isPlaying2()));
                showMessage(context.getString(R.string.data_lost));
                onPlayError(true, 0);
                break;
            }
        }
    }

    private void initViews() {
        // Removed again in onExitPlayBackEvent.
        NetworkManager.getDefault().addObserver(this);
        // The handler must exist before InfoBarPlaybackView, which receives it to post messages
        // back into handlerMessage.
        handler = new WeakHandler(this);
        lockText = findViewById(R.id.mv_lock);

        playErrorDialog = new RetryDialog(context, this);
        exitDialog = new StopPlaybackDialog(context);
        videoView = findViewById(R.id.ijkplayback_live_video);
        videoView.setmLoadPrompt(this);
        videoView.setmPlayError(this);
        speedText = findViewById(R.id.tv_play_kbs);
        loadingImage = findViewById(R.id.iv_play_loading);
        controlBar = findViewById(R.id.fl_controlbar);
        danmakuView = findViewById(R.id.dmk_show_danmu);
        progressDialog = new NetworkChangeDialog(context);
        controlBarController = new InfoBarPlaybackView(controlBar, videoView, handler, this);
        controlBarController.setBaseTime(playBackBean.getEpgStart(), playBackBean.getEpgEnd());
        // Hands ColumnManager the EPG start divided by 1000.
        ColumnManager.getInstance().setVodPlayTime(playBackBean.getEpgStart() / 1000);
        //负责控制进度和按钮的条  默认隐藏
        controlBar.addView(controlBarController.getInfoView(), 0);
        loadingImage.setBackgroundResource(R.drawable.play_live_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // Starts the one-second speed-meter loop.
        handler.sendEmptyMessage(MSG_SHOW_PLAY_SPEAD);
    }

    private void startPlayback() {
        if (playBackBean != null) {
            // A null type becomes empty and so selects recording mode.
            playType = playBackBean.getType() != null ? playBackBean.getType() : "";
            Logger.info(TAG, "type===>" + playType);
            if (playType.equals(PLAYBACKACTIVITY)) {
                // Catch-up starts from position 0; a recording hides the catch-up label on the bar
                // and plays its own URL.
                currentPlayTime = 0;
                startPlayUrl();
            } else {
                //录制播放
                if (controlBarController != null) {
                    controlBarController.hidePlaybackLabel();
                }
                startRecordUrl();
            }
        }
    }

    private void registerEventListeners() {
        // Each RxBus handler acts only while this activity is the running one. A NameEvent
        // carries a message for the user.
        busDisposables.add(RxBus.getInstance().subscribe(NameEvent.class,
                new Consumer<NameEvent>() {
                    @Override
                    public void accept(NameEvent event) {
                        if (getRunningActivityName().equals("com.brivetor.stv.live.activity.PlayBackActivity")) {
                            showMessage(event.name);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // Only a forced upgrade opens ForceUpdateActivity, passing the upgrade bean along;
        // optional ones are ignored here.
        busDisposables.add(RxBus.getInstance().subscribe(UpgradeEvent.class,
                new Consumer<UpgradeEvent>() {
                    @Override
                    public void accept(UpgradeEvent event) {
                        if (getRunningActivityName().equals("com.brivetor.stv.live.activity.PlayBackActivity")) {
                            if (event.forceUpdate) {
                                Intent intent = new Intent(context, ForceUpdateActivity.class);
                                intent.putExtra("update_bean", event.upgradeBean);
                                startActivity(intent);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));

        // The verification dialog is created once and reused, and is not shown again while it is
        // open. Bus errors in all three subscriptions are ignored.
        busDisposables.add(RxBus.getInstance().subscribe(QueryEvent.class,
                new Consumer<QueryEvent>() {
                    @Override
                    public void accept(QueryEvent event) {
                        if (getRunningActivityName().equals("com.brivetor.stv.live.activity.PlayBackActivity")) {
                            //弹出验证码弹框
                            if (event.flag) {
                                if (messageDialog == null) {
                                    messageDialog = new VerificationCodeDialog(context);
                                }
                                if (!messageDialog.isShowing()) {
                                    messageDialog.showCode(event.keyword);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
    }

    private void toggleControlsVisibility() {
        if (controlBar.getVisibility() == View.VISIBLE) {
            // Hiding leaves any pending hide message in place; showing restarts the 8 s timer.
            controlBar.setVisibility(View.GONE);
        } else {
            controlBar.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, controlBarHideDelay);
        }
    }

    private void toggleControlBar() {
        if (controlBar.getVisibility() != View.VISIBLE) {
            controlBar.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, controlBarHideDelay);
        } else {
            // When the bar is already visible this flips the bar's playing state instead of hiding
            // it.
            if (controlBarController.isPlaying()) {
                controlBarController.setPlaying(false);
            } else {
                controlBarController.setPlaying(true);
            }
        }
    }

    @Override
    public void startPlay() {
        // Ignored while the bar has a seek in progress, so barrages are not restarted mid-seek.
        if (controlBarController.isSeekPending()) {
            return;
        }
        if (controlBarController != null) {
            Logger.info(TAG, "startPlay.....................................startPlay");
            controlBarController.startPlayback();
            // Barrages hidden by startPlayUrl are shown again once the stream actually plays.
            if (danmakuManager != null) {
                danmakuManager.start();
                danmakuManager.show();
            }
        }
        // After a key refresh, one second later MSG_UPDATE_CURRENTTIME seeks the new stream to the
        // restored position.
        if (updateKeyPending) {
            Logger.info(TAG, "startPlay.....................................MSG_UPDATE_KEY");
            updateKeyPending = false;
            handler.removeMessages(MSG_UPDATE_CURRENTTIME);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_CURRENTTIME, 1000);
        }
    }


    /**
     * 显示等待提示
     */
    private void showLoading() {
        // Starts only when the spinner is hidden, so repeated buffering reports do not restart the
        // animation; it is a no-op after onExitPlayBackEvent clears the animation.
        if (loadingAnimation != null && loadingImage.getVisibility() == View.GONE) {
            loadingImage.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    /**
     * 隐藏等待提示
     */
    private void dismissLoading() {
        if (loadingAnimation != null) {
            loadingImage.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    @Override
    public void hideLoading() {
        // Runs the same completion path as onCompletion.
        handleCompletion();
    }

    /**
     * 缓冲状态变化时显示或隐藏等待提示
     */
    @Override
    public void onBufferingChanged(int visibility) {
        Logger.info(TAG, "buffer====>" + visibility);
        // Buffering is shown only for catch-up streams; isPlayBackMode also refreshes playType.
        if (visibility == View.GONE) {
            dismissLoading();
        } else if (visibility == View.VISIBLE && isPlayBackMode()) {
            showLoading();
        }
    }

    /**
     * 当前网络异常,播放错误时处理
     */
    @Override
    public void onPlayError(boolean gone, int n) {
        // A pending error-dialog message is always cancelled. gone true means the stream was lost:
        // in catch-up mode a replay is rescheduled two seconds out, and repeated errors keep
        // pushing it back. gone false hides the spinner and the retry dialog. n is only logged.
        handler.removeMessages(MSG_SHOW_PLAY_ERROR);
        if (gone) {
            if (playType.equals(PLAYBACKACTIVITY)) {
                showMessage(context.getString(R.string.data_lost));
                handler.removeMessages(PLAYBACK_PLAY_ERROR);
                handler.sendEmptyMessageDelayed(PLAYBACK_PLAY_ERROR, 2 * 1000);
            }
            Logger.info(TAG, "error(boolean gone)==>MSG_SHOW_PLAY_ERROR" + n + "##TAG=>" + TAG);
        } else {
            dismissLoading();
            handler.removeMessages(MSG_HIDE_PLAY_ERROR);
            handler.sendEmptyMessage(MSG_HIDE_PLAY_ERROR);
            Logger.info(TAG, "error(boolean gone)==>MSG_HIDE_PLAY_ERROR" + n);
        }
    }

    /**
     * 开始播放回看链接
     */
    private void startPlayUrl() {
        Logger.info("EEEEEE", "启动回看");
        // Nothing happens without a URL or after the video view has been released.
        if (!TextUtils.isEmpty(playBackBean.getPlayUrl()) && videoView != null) {
            controlBarController.setTitle(playBackBean.getTitle());
            playUrl = playBackBean.getPlayUrl();
            Logger.info(TAG, "startPlayUrl=>" + playUrl);
            showLoading();
            // Resets any old seek target; replay sets its own target after this call returns, so
            // that order must be kept.
            videoView.setSeekWhenPrepared(0);
            videoView.playLiveUrl(playUrl, 1, 1);
            if (danmakuManager != null) {
                // Barrages stay hidden until startPlay reports that playback has begun.
                danmakuManager.hide();
            }
        }
    }

    private void startRecordUrl() {
        // The recording flag is set even when the URL is empty, so a later completion still ends
        // playback. No spinner or seek reset is applied here.
        recordPlayback = true;
        if (!TextUtils.isEmpty(playBackBean.getPlayUrl()) && controlBarController != null) {
            controlBarController.setTitle(playBackBean.getTitle());
            playUrl = playBackBean.getPlayUrl();
            Logger.info(TAG, "startRecordUrl=>" + playUrl);
            videoView.playLiveUrl(playUrl, 1, 1);
        }
    }

    /**
     * 绑定AIDL服务
     */
    public void bindAidlService() {
        // Explicit intent by package and action; BIND_AUTO_CREATE starts the service if needed,
        // and the callback is registered in onServiceConnected.
        Intent intent = new Intent();
        intent.setPackage("com.zenroza.supertakeserver");
        intent.setAction("com.zenroza.supertakeserver.SuperTakeService");
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        Logger.info(TAG, "启动AIDL服务_startAIDL");
    }

    /**
     * 解绑AIDL服务
     */
    public void unbindAidlService() {
        try {
            // The callback is unregistered first. Unbinding sits in finally so it still runs when
            // unregistering throws, and it checks the same bean and isBarrageEnabled flag that
            // bindAidlService was called under.
            if (superTakeBinder != null) {
                Logger.info(TAG, "解绑AIDL服务_unBindAIDL");
                superTakeBinder.unregisterCallback(taskCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (serviceConnection != null && playBackBean != null && AppUtil.isBarrageEnabled()) {
                Logger.info(TAG, "unbindService(mServiceConnection)");
                context.unbindService(serviceConnection);
            }
        }
    }

    /* 在线程池中释放视频画面view 和 播放控制 */
    private void releaseVideoViewAsync() {
        // stopPlayer runs on a pool thread so finishing does not block the UI; the field is
        // cleared there, so later null checks skip the view.
        ThreadPoolHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.stopPlayer();
                    videoView = null;
                }
            }
        });
    }

    private void finishPlayback() {
        Logger.info(TAG, "列表播放完成,结束播放");
        //释放资源占用
        releaseVideoViewAsync();
        // The dialog wording follows the mode; isPlayBackMode also refreshes playType.
        if (isPlayBackMode()) {
            showStopDialog(context.getString(R.string.playback_completion));
        } else {
            showStopDialog(context.getString(R.string.stop_playing));
        }
    }

    /**
     * 播放出错后重播
     */
    private void replay(int hopTime) {
        // Each call counts as one error, picks a new position and restarts the URL there. Example
        // with hopTime 60,000, duration 1,800,000 and currentPlayTime 1,000,000: the seek becomes
        // 1,060,000, and since 1,120,000 is below the duration the stream restarts there. From
        // 1,700,000 the seek is 1,760,000, and 1,820,000 reaches the duration, so the programme is
        // treated as complete.
        try {
            errorCount++;
            Logger.info(TAG, "toReplay_replayCurrentTime==>" + currentPlayTime + "<<<<=== mErrorCount====>>>" + errorCount);
            // With no duration yet and no earlier seek, the first retry simply starts one minute
            // in.
            if (controlBarController.getVideoDuration() <= 0 && replaySeekTime <= 0) {
                Logger.info(TAG, "未获取到视频源长度,重播后直接seek 一分钟");
                replaySeekTime = hopTime;
            } else {
                // After ten replays with no progress report in between, the jump grows to three
                // minutes to skip a longer damaged stretch.
                if (errorCount >= 10) {
                    replaySeekTime = currentPlayTime + 3 * 60 * 1000;
                } else {
                    replaySeekTime = currentPlayTime + hopTime;
                }
            }
            currentPlayTime = replaySeekTime;
            // A zero duration never counts as the end, so an unknown length always replays.
            if (currentPlayTime + hopTime >= controlBarController.getVideoDuration()
                    && controlBarController.getVideoDuration() != 0) {
                handleCompletion();
                Logger.info(TAG, "快seek到头,PlayNextEpg_开始播放下一条....");
            } else {
                Logger.info(TAG, "重播,起播后seek=>" + currentPlayTime + "###getVideoTotalTime=>" + controlBarController.getVideoDuration());
                //通过重新设置播放url来重播
                startPlayUrl();
                //视频就绪后定位到重播位置
                videoView.setSeekWhenPrepared((int) replaySeekTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "toReplay=>" + e.getMessage());
        }
    }

    private void showMessage(String msg) {
        // The terminal's barrage callback calls this on a binder thread.
        runOnUiThread(() -> lockText.setText(msg));
        // The text is shown now and hidden 3000 ms later through the handler.
        handler.sendEmptyMessage(MSG_SHOW_LOCK_TEXT);
        handler.sendEmptyMessageDelayed(MSG_HIDE_LOCK_TEXT, 3000);
    }

    /**
     * 显示停止播放弹窗
     */
    private void showStopDialog(String tip) {
        // While the dialog is open, a new tip is dropped and the first text stays.
        if (!exitDialog.isShowing()) {
            exitDialog.showMessage(tip);
        }
    }

    @Override
    public void updateCurrentTime(long currentTime) {
        currentPlayTime = currentTime;
        // Any progress report means playback works again, so the replay escalation starts over.
        errorCount = 0;
        Logger.info(TAG, "updateCurrentTime==>" + currentPlayTime);
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBarrage(BarrageEvent event) {
        // Only responses tagged "2", the tag this screen requests and built its manager with, are
        // taken, and only while this is the running activity.
        if (event != null && event.barrage != null
                && event.tag.equals("2")
                && getRunningActivityName().equals("com.brivetor.stv.live.activity.PlayBackActivity")) {
            Logger.info(TAG, "BarrageEvent_拉取到了弹幕消息==>" + event.tag + "#####"
                    + event.barrage.toString() + "###size=>" + event.barrage.getBarrageList().size());
            // The server interval, in seconds, replaces the polling period when it is present and
            // not the text "null".
            if (!TextUtils.isEmpty(event.barrage.getTimeInterval()) && !event.barrage.getTimeInterval().equals("null")) {
                barrageIntervalSeconds = Integer.valueOf(event.barrage.getTimeInterval());
            }
            if (danmakuManager != null) {
                // Current barrages are stopped before the new batch is loaded.
                danmakuManager.stop();
                danmakuManager.addVodDanmakuData(event.barrage);
            }
        }
    }

    /**
     * 云端推送弹幕内容
     */
    private ITaskCallback taskCallback = new ITaskCallback.Stub() {

        // Called by the service on a binder thread. It returns the default result as JSON, or
        // result -1 while a recording plays. A nonzero barragesState is a switch command: 1 turns
        // barrage on and any other value turns it off, and the value is passed to the manager.
        // State 0 carries text to send, which is posted only when the switch is on and the user is
        // logged in; otherwise a login prompt is shown.
        @Override
        public String handleBarrages(String bullets) {
            if (!TextUtils.isEmpty(bullets)) {
                Logger.info(TAG, "ITaskCallback=>" + bullets + "\nmPlayType=>" + playType);
                if (!playType.equals(PLAYBACKACTIVITY)) {
                    return JSON.toJSONString(new ResultBean(-1, ""));
                }
                BarragesBean barragesBean = JsonUtils.fromJson(bullets, BarragesBean.class);
                if (barragesBean != null) {
                    if (barragesBean.getBarragesState() != 0) {
                        Logger.info(TAG, "修改弹幕功能的打开/关闭状态 arragesState=>" + barragesBean.getBarragesState());
                        if (barragesBean.getBarragesState() == 1
                                && playType.equals(PLAYBACKACTIVITY)) {
                            setBarrageEnabled(true);
                        } else {
                            setBarrageEnabled(false);
                        }
                        if (danmakuManager != null) {
                            danmakuManager.setBarrageSwitch(barragesBean.getBarragesState());
                        }
                    } else if (!playType.equals(PLAYBACKACTIVITY)) {
                        //当前正在播放录制 回看，弹框提示
                        showMessage(context.getString(R.string.barrage_stop_playback));
                    } else if (danmakuManager != null &&
                            danmakuManager.getBarrageSwitch() == 1) {
                        if (PlayerManager.getInstance().isLoggedIn()) {
                            Logger.info(TAG, "发送弹幕：" + barragesBean.getText());
                            sendBarrage(playBackBean.getPlayId(), barragesBean.getText(),
                                    barragesBean.getColor(), barragesBean.getSize() + "");
                        } else {
                            showMessage(context.getString(R.string.login_send_barrages));
                        }
                    }
                }
            }
            return JSON.toJSONString(new ResultBean());
        }
    };

    /**
     * The binder is kept only after registerCallback succeeds; then the barrage state is restored
     * and the current channel is reported. A RemoteException leaves it null, so unbinding skips
     * unregistering. A disconnect only logs.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "onServiceConnected ComponentName = " + name.toShortString());
            //绑定'ISuperTakeBinder'代理对象
            ISuperTakeBinder takeBinder = ISuperTakeBinder.Stub.asInterface(service);
            if (takeBinder == null) {
                return;
            }
            try {
                //注册回调
                takeBinder.registerCallback(taskCallback);
                superTakeBinder = takeBinder;
                //获取代理对象的版本号
                Log.d(TAG, "version = " + takeBinder.getVersion());
                //重置并恢复弹幕开关
                restoreBarrageState();
                if (playBackBean != null) {
                    sendPlayChannel(playBackBean.getPlayId(),
                            playBackBean.getTitle(),
                            playBackBean.getTitle());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "onServiceDisconnected ComponentName = " + name.toShortString());
        }
    };

    /**
     * 恢复弹幕开关
     */
    public void restoreBarrageState() {
        // A missing preference reads as 2, off. Turning on needs a stored 1 and catch-up mode.
        // Either branch reports once here and again inside setBarrageEnabled, so the last state
        // sent for off is App_State_OPENED with 2.
        int barrageEnabled = PrefsUtil.get(context, "supertvbarrage_switch", 2);
        if (barrageEnabled == 1
                && isPlayBackMode()) {
            reportAppState(AppStateBean.App_State_PLAYING, 1, 1);
            PrefsUtil.put(LocalApplication.mContext, "supertvbarrage_switch", 1);
            setBarrageEnabled(true);
        } else {
            reportAppState(AppStateBean.App_State_PLAYING, 1, 2);
            setBarrageEnabled(false);
        }
    }

    /**
     * 上报app状态给终端
     *
     * @param appState
     * @param appType
     * @param barragesState
     */
    public void reportAppState(int appState, int appType, int barragesState) {
        // Without a binder nothing is sent and the manager's switch is left unchanged too. With
        // one, the manager takes the same barragesState as the service, which matters because the
        // polling loop reads it.
        if (superTakeBinder != null) {
            AppStateBean stateBean = new AppStateBean();
            stateBean.setAppState(appState);
            stateBean.setAppType(appType);
            stateBean.setBarragesState(barragesState);
            try {
                if (danmakuManager != null) {
                    danmakuManager.setBarrageSwitch(barragesState);
                }
                superTakeBinder.sendAppState(JSON.toJSONString(stateBean));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 打开/关闭弹幕
     *
     * @param enabled
     */
    public void setBarrageEnabled(boolean enabled) {
        // On: stores 1, reports it and starts polling after 3 s. Off: stops polling, stores 2 and
        // reports the app as opened with barrage off.
        if (enabled) {
            Logger.info(TAG, "打开弹幕...");
            PrefsUtil.put(LocalApplication.mContext, "supertvbarrage_switch", 1);
            reportAppState(AppStateBean.App_State_PLAYING, 1, 1);
            handler.removeMessages(MSG_LOAD_DANMUNKU);
            handler.sendEmptyMessageDelayed(MSG_LOAD_DANMUNKU, 3 * 1000);
        } else {
            Logger.info(TAG, "关闭弹幕...");
            handler.removeMessages(MSG_LOAD_DANMUNKU);
            PrefsUtil.put(LocalApplication.mContext, "supertvbarrage_switch", 2);
            reportAppState(AppStateBean.App_State_OPENED, 1, 2);
        }

    }

    /**
     * 向终端发送当前播放的频道信息
     *
     * @param channelId
     * @param name
     * @param programTitle
     */
    public void sendPlayChannel(String channelId, String name, String programTitle) {
        // Needs a connected binder and a non-empty play id. The id is parsed as an Integer, and a
        // non-numeric id is caught below with nothing sent. Icon and EPG times come from the bean;
        // the name and title come from the arguments.
        if (superTakeBinder == null
                || TextUtils.isEmpty(playBackBean.getPlayId())) {
            return;
        }
        try {
            ChannelBean bean = new ChannelBean();
            bean.setId(Integer.valueOf(channelId));
            bean.setName(name);
            bean.setIcon(playBackBean.getPlayIcon());
            ChannelBean.EpgBean epgBean = new ChannelBean.EpgBean();
            epgBean.setTitle(programTitle);
            epgBean.setStart(playBackBean.getEpgStart());
            epgBean.setEnd(playBackBean.getEpgEnd());
            bean.setCurrentEpg(epgBean);
            String playBean = JSON.toJSONString(bean);
            superTakeBinder.sendAppPlayChannel(playBean);
            Logger.info(TAG, "sendAppPlayChannel==>" + playBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param channelId  频道id  直播：channelId    回看：contentid
     * @param appContent 弹幕内容
     */
    public void sendBarrage(String channelId, String appContent, String textColor, String textSize) {
        // Builds the request for the sender. The time point is the bar's play time, and speed,
        // mode and border are sent empty.
        Map<String, Object> map = new HashMap<>();
        String token = PrefsUtil.get(LocalApplication.mContext, "zenroza_login_token", "");
        map.put("token", token);
        map.put("channelid", channelId);
        map.put("content", appContent);
        map.put("timePoint", controlBarController.getPlayTime());
        map.put("fontColor", textColor);
        map.put("speed", "");
        map.put("barrageMode", "");
        map.put("fontSize", textSize);
        map.put("border", "");
        // The log gets a copy without the token, so the token is never written to the log.
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Logger.info(TAG, "接受到终端来的弹幕消息sendBarrage=>" + new com.google.gson.Gson().toJson(logMap));
        // The barrage is drawn locally before sending, so it appears even if the send fails or the
        // sender has been released.
        addLocalDanmu(appContent, textColor, textSize);
        if (barrageSender != null) {
            barrageSender.sendBarrage(new com.google.gson.Gson().toJson(map));
        }
    }

    /**
     * 在弹幕录入之后立即将弹幕显示在自己设备
     *
     * @param appContent
     * @param textColor
     * @param textSize
     */
    private void addLocalDanmu(String appContent, String textColor, String textSize) {
        // Mirrors the sent fields in a list bean with an empty mode; nothing is shown when no
        // barrage manager was created.
        BarrageListBean localBarrage = new BarrageListBean();
        localBarrage.setBarrageMode("");
        localBarrage.setFontColor(textColor);
        localBarrage.setFontSize(textSize);
        localBarrage.setContent(appContent);
        Logger.info(TAG, "addLocalDanmu......=>" + localBarrage.toString());
        if (danmakuManager != null) {
            danmakuManager.addDanmaku(true, localBarrage);
        }
    }

}
