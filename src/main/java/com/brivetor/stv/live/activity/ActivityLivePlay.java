/*
 * Hosts full-screen live TV playback: it binds the layout, builds a column panel and a program
 * panel that share one PlayPresenter, and drives the IjkRecorderVideoView through them. Nearly all
 * timed work runs through one WeakHandler whose integer message codes act as timers and retries,
 * for example 4 for the bitrate readout, 3 for the stream watchdog, 10 for the sleep timeout, 15
 * and 16 for subscription scanning and loading, 17 and 18 for the subscription and recording
 * countdowns, and 21 and 22 for the blinking recording icon. RxBus consumers registered in
 * registerEvents, EventBus subscriber methods, the login LiveData and the player, dialog and panel
 * listener callbacks all feed into those messages, dialogs and panels. onCreate must run
 * registerEvents before initViews and initSleepTimer. onPause and onResume stop and restart the
 * stream unless playPaused is set, and releaseResources nulls the player view, panels, presenter
 * and handler, so nothing may rely on them afterwards.
 */
package com.brivetor.stv.live.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.player.app.core.config.AppConfig;
import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.ui.dialog.DeviceOfflineDialog;
import app.ui.dialog.ExitAppDialog;
import app.ui.dialog.InforbarDialog;
import app.ui.dialog.NetworkChangeDialog;
import app.ui.dialog.CountdownDialog;
import app.ui.dialog.RetryDialog;
import app.ui.dialog.SleepDialog;
import app.ui.dialog.StreamChangeDialog;
import app.ui.dialog.UpdateInstallDialog;
import app.ui.dialog.VolumeDialog;
import app.event.BarrageEvent;
import app.event.BoolEvent;
import app.event.CancelEvent;
import app.event.CountEvent;
import app.event.EpgListEvent;
import app.event.PauseEvent;
import app.event.ActiveEvent;
import app.event.NameEvent;
import app.event.KeyEvent2;
import app.event.ToggleEvent;
import app.event.PlayBackEvent;
import com.player.app.core.event.PlayStateEvent;
import app.event.SyncEvent;
import app.event.StopEvent;
import app.event.ExitEvent;
import com.player.app.core.event.SubscribeLoadingEvent;
import app.event.TitleEvent;
import app.event.RefreshEvent;
import com.player.app.core.event.ViewStateEvent;
import app.listener.DataListener;
import app.listener.PlayStateListener;
import app.log.LogUploader;
import app.log.DefaultLogUploader;
import app.player.PlayerManager;
import app.diagnosis.BasePresenter;
import app.diagnosis.DanmuPresenterImpl;
import app.diagnosis.PlayPresenter;
import app.menu.ApkInfoRequest;
import app.menu.FccsRequest;
import c.f.a.a.dialog.NetworkStateManager;
import app.live.program.FrameColumnView;
import app.live.program.ProgramListView;
import com.player.app.core.ui.panel.ProgramPanel;
import com.brivetor.stv.core.upgrade.UpgradeEvent;
import app.util.AppUtil;
import app.util.DateUtil;
import app.util.FocusUtil;
import app.util.LinkUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.ConfigUtils;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.StorageUtil;
import app.util.TouchGestureHandler;
import app.util.WeakHandler;
import c.f.a.a.w.callback.StatusListener;
import c.f.a.a.w.column.ColumnManager;
import c.f.a.a.w.annotation.MethodType;
import c.f.a.a.w.network.NetworkManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseActivity;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.bean.RecordingsManager;
import com.brivetor.stv.live.events.AccountSwitchingEvent;
import com.brivetor.stv.live.events.CloseActivityEvent;
import com.brivetor.stv.live.events.CloseLiveEvent;
import com.brivetor.stv.live.events.DecoderEvent;
import com.brivetor.stv.live.events.ExitAppEvent;
import com.brivetor.stv.live.events.HeartbeatConnectFailedEvent;
import com.brivetor.stv.live.events.HeartbeatUpdateEvent;
import com.brivetor.stv.live.events.NetWorkChangeEvent;
import com.brivetor.stv.live.events.SleepExitApkEvent;
import com.brivetor.stv.live.events.startLoginEvent;
import com.brivetor.stv.live.events.startSubscribeRecordingEvent;
import com.brivetor.stv.live.upgrade.FixPatchServer;
import com.brivetor.stv.live.upgrade.UpgradeService;
import com.brivetor.stv.live.util.PlatformUtil;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import com.brivetor.stv.live.view.MarqueeTextView;
import com.zenroza.requestapi.LoginModule;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkLineProbe;
import tv.danmaku.ijk.media.player.IjkRecorderManager;

/**
 * The implemented listener interfaces let the video view, panels, dialogs, network observer
 * registration and log uploader call straight back into this activity; initViews, message 40 and
 * the dialog constructors pass this as the listener.
 */
public class ActivityLivePlay extends BaseActivity
		implements StatusListener, MessageListener, IjkLineProbe.LineDetection,
		IjkRecorderVideoView.RecStateListener, IjkRecorderVideoView.PlayErrorListener,
		IjkRecorderVideoView.LoadPromptListener, SleepDialog.OnChoiceListener, View.OnFocusChangeListener,
		DataListener, PlayStateListener, LogUploader.LogListener {

	/**
	 * Container for the program panel. Its visibility together with fyColumn's is the test used
	 * throughout for whether the panels are on screen, and its left margin is animated when the
	 * column panel slides in or out.
	 */
	@BindView(R.id.fy_program)
	public FrameLayout fyProgram;

	/**
	 * Container for the column panel; resetAllViews shows both containers only when this one is
	 * GONE, and hideColumnsOrTimeShift treats it being VISIBLE as panels open.
	 */
	@BindView(R.id.fy_column)
	public FrameLayout fyColumn;

	/**
	 * Bound by ButterKnife in registerEvents and set to null in releaseResources.
	 */
	@BindView(R.id.ijk_live_video)
	public IjkRecorderVideoView ijkLiveVideo;

	@BindView(R.id.rl_rootView)
	public RelativeLayout rlRoorView;

	@BindView(R.id.iv_rec)
	public ImageView ivRec;

	@BindView(R.id.iv_play_loading)
	public ImageView ivPlayLoading;

	@BindView(R.id.tv_play_kbs)
	public TextView tvPlayKbs;

	/**
	 * Short on-screen notice used by showLockMessage; message 5 shows it and message 6 hides it.
	 */
	@BindView(R.id.mv_lock)
	public TextView mvLock;

	/**
	 * EPG detail box that the EpgListEvent consumer fills and moves next to the focused EPG row;
	 * resetAllViews and hideColumnsOrTimeShift hide it.
	 */
	@BindView(R.id.rl_epg_detail)
	public RelativeLayout rlEpgDetail;

	@BindView(R.id.tv_detail_title)
	public TextView tvDetailTitle;

	@BindView(R.id.tv_detail_time)
	public TextView tvDetailTime;

	@BindView(R.id.tv_detail_content)
	public TextView tvDetailContent;

	/**
	 * Time-shift badge; controlTimeShiftStatus shows it only while a time shift is running.
	 */
	@BindView(R.id.rl_timeshift_top_right)
	public RelativeLayout rl_timeshift_top_right;

	@BindView(R.id.dmk_show_danmu)
	public DanmakuView dmkShowDanmu;

	@BindView(R.id.mv_send_log)
	public TextView mv_send_log;
	/**
	 * Subscription countdown panel. While it is VISIBLE, message 15 starts no new subscription
	 * countdown and the BACK key cancels the pending subscription instead of exiting.
	 */
	@BindView(R.id.rl_subscribe_countdown)
	public RelativeLayout rlSubscribeCountDown;
	@BindView(R.id.mt_subscribe_title)
	public TextView mtSubscribeTitle;
	@BindView(R.id.mt_subscribe_info)
	public MarqueeTextView mtSubscribeInfo;
	@BindView(R.id.bt_subscribe_cancel)
	public TextView btSubscribeCancel;
	@BindView(R.id.bt_subscribe_play)
	public TextView btSubscribePlay;
	/**
	 * True while a subscription load from message 16 is in progress; the load itself sets it back
	 * to false when done.
	 */
	public boolean subscribeLoaded = false;
	/**
	 * Upcoming subscriptions for the current week. Message 16 clears and refills it on an io
	 * scheduler thread, while message 15, playSubscribe2, removeSubscribeItem, cancelSubscribe and
	 * startSubscribeRecording read and remove entries on the main thread.
	 */
	public ArrayList<LiveVideoSubscribe> subscribeList = new ArrayList<LiveVideoSubscribe>();
	/**
	 * Seconds left on the subscription play button; message 15 sets it to 15 and message 17 counts
	 * it down to 0.
	 */
	public int subscribeCountdown = 0;
	/**
	 * Seconds left on the recording dialog; message 15 sets it to 15, message 18 counts it down
	 * and resets it to 15 when it reaches 0.
	 */
	public int recCountdown = 0;
	/**
	 * Index into subscribeList of the entry whose countdown is running. The SUBSCRIBE and REC
	 * countdowns share it, so the one started last wins, and removing that entry shifts the
	 * indices of all later ones down by one.
	 */
	public int subscribeIndex = 0;

	/**
	 * Set to this in registerEvents; initSleepTimer and the lazily built dialogs need it, which is
	 * why onCreate calls registerEvents first.
	 */
	public Context context;
	public SleepDialog sleepDialog;
	/**
	 * Sleep timeout in milliseconds derived from the sleep_timer_set preference.
	 */
	public long sleepTime;

	/**
	 * Built in initViews and nulled in releaseResources, after which getPlayerViewOrNull returns
	 * null.
	 */
	public ProgramPanel programView;
	public FrameColumnView columnView; // 栏目列表面板
	/**
	 * Presenter shared by the column panel and the program panel. stopLiveStream calls onDestroy
	 * on it but keeps the reference, while releaseResources also sets it to null.
	 */
	public PlayPresenter liveEngine = new PlayPresenter();

	public StreamChangeDialog p2pTipDialog; // p2p提示框
	public VolumeDialog volumeDialog; // 音量条和亮度条
	/**
	 * Pixel distance fyProgram slides left when the column panel hides, read from the
	 * _250px_in720p dimension.
	 */
	public int hideDistance;
	/**
	 * Left position of fyProgram at which animateProgramColumnShow is allowed to run, read from
	 * the _100px_in720p dimension; the animation moves it back by this amount.
	 */
	public int showThreshold;
	/**
	 * When true, onPause leaves the stream running and onResume skips the restart. StopEvent sets
	 * it before opening MenuActivity, and onResume always clears it at the end.
	 */
	public boolean playPaused = false;
	public AnimationDrawable recordAnimation; // 播放加载动画
	/**
	 * Baseline for handleBackPress; it starts at 0, so the first BACK press only shows the hint.
	 */
	public long lastBackPressTime; // 上一次按键返回的时间戳
	/**
	 * Byte counter reading from the previous bitrate tick; 0 means no baseline has been taken yet.
	 */
	public long lastRxBytes;
	/**
	 * Updated by onStreamPulled and by the success branch of onPlayError; message 3 treats a gap
	 * of more than 15 s as a stalled stream.
	 */
	public long lastProbeTime = 0; // 上一次拉流状态返回的时间
	/**
	 * Every what code handled in handlerMessage is sent through this handler; releaseResources
	 * clears its queue and sets it to null.
	 */
	public WeakHandler handler = new WeakHandler(this); // 主线程消息
	public DeviceOfflineDialog exitDialog;
	public ExitAppDialog exitServerDialog;
	public CountdownDialog recDialog; // 录制倒计时dialog
	/**
	 * Retry prompt built by showPromptDialog; message 2 and handleBackPress dismiss it.
	 */
	public RetryDialog promptDialog;
	public UpdateInstallDialog upgradeDialog;
	public NetworkChangeDialog networkDialog; // 网络变化的情况处理界面
	/**
	 * Registered by message 40. On the home key it releases everything and finishes, so onDestroy
	 * later runs releaseResources a second time.
	 */
	public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only CLOSE_SYSTEM_DIALOGS with the reason homekey counts; that broadcast with any
			// other reason is ignored.
			String action = intent.getAction();
			Logger.info("ActivityLivePlay", "onReceive: action: " + action);
			// 响应home事件
			if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")
					&& "homekey".equals(intent.getStringExtra("reason"))) {
				Logger.info("ActivityLivePlay", "HomeWatcherReceiver_homekey");
				releaseResources();
				finish();
			}
		}
	};
	/**
	 * Installed on the inforbar view in initViews; the left side adjusts brightness and the right
	 * side volume, both through the shared volume dialog.
	 */
	public InforbarDialog.SeekListener volumeListener = new InforbarDialog.SeekListener() {
		@Override
		public void onSeek(float value, boolean isLeft) {
			showVolumeDialog();
			if (isLeft) {
				volumeDialog.adjustBrightness(value);
			} else {
				volumeDialog.adjustVolume(value);
			}
		}
	};
	/**
	 * Handed to a TouchGestureHandler built on the video view in initViews.
	 */
	public TouchGestureHandler.GestureCallback gestureListener = new TouchGestureHandler.GestureCallback() {
		@Override
		public void onDoubleTap() {
			Logger.info("ActivityLivePlay", "GestureListener_clickDouble.............");
			// A double tap only acts while both panels are hidden, forwarding the green
			// programmable key to the current list view.
			if (fyProgram.getVisibility() == View.GONE && fyColumn.getVisibility() == View.GONE
					&& getPlayerViewOrNull() != null) {
				getPlayerViewOrNull().shortcutKeyGreen(KeyEvent.KEYCODE_PROG_GREEN);
			}
		}

		@Override
		public void onSingleTap() {
			// A single tap toggles the panels the same way the OK key does in onKeyUp.
			Logger.info("ActivityLivePlay", "GestureListener_click.............");
			okListSwitchInfoView();
		}

		@Override
		public void onPinchScale(float scale) {
			Logger.info("ActivityLivePlay", "GestureListener_zoom==>" + scale);
		}

		@Override
		public void onLeftVerticalScroll(float distance) {
			Logger.info("ActivityLivePlay", "GestureListener_verticalLeft==>" + distance);
			showVolumeDialog();
			volumeDialog.adjustBrightness(distance);
		}

		@Override
		public void onHorizontalScroll(float distance) {
			// Each direction tries its handlers in turn and stops at the first that acts: a
			// positive distance first opens the week playback EPG, then lets the program panel
			// handle a forward swipe; a negative one first hides the week playback, then tries a
			// backward swipe. If none acts and both panels are hidden, both directions fall
			// through to the same startTimeShift(false, 21) call when isSupportTimeShift() returns
			// false.
			ProgramListView programListView = getPlayerViewOrNull();
			if (programListView == null) {
				return;
			}
			if (distance > 0.0F) {
				if (programListView.isAllowShowWeekPlayBack()) {
					programListView.displayEpgView();
					return;
				}
				if (programView != null && programView.handleSwipeForward()) {
					return;
				}
				if (!programListView.isSupportTimeShift() && fyColumn.getVisibility() == View.GONE
						&& fyProgram.getVisibility() == View.GONE) {
					programListView.startTimeShift(false, 21);
				}
			} else {
				if (programListView.isAllHideWeekPlayBack()) {
					programListView.hideWeekPlayBack();
					return;
				}
				if (programView != null && programView.handleSwipeBackward()) {
					return;
				}
				if (!programListView.isSupportTimeShift() && fyColumn.getVisibility() == View.GONE
						&& fyProgram.getVisibility() == View.GONE) {
					programListView.startTimeShift(false, 21);
				}
			}
		}

		@Override
		public void onGestureEnd(int pointerCount) {
			Logger.info("ActivityLivePlay", "GestureListener_fingerUp==>" + pointerCount);
			// Only the last finger lifting counts; message 0 goes to the volume dialog's own
			// handler one second later.
			if (volumeDialog != null && pointerCount == 1) {
				volumeDialog.handler.sendEmptyMessageDelayed(0, 1000);
			}
		}

		@Override
		public void onRightVerticalScroll(float distance) {
			Logger.info("ActivityLivePlay", "GestureListener_verticalRight==>" + distance);
			showVolumeDialog();
			volumeDialog.adjustVolume(distance);
		}

		@Override
		public void onPointerMove(float startX, float startY, float endX, float endY) {
			// Any touch movement counts as activity and pushes the sleep timeout back.
			resetSleepTimer();
		}
	};

	{
		new DanmuPresenterImpl();
		new ArrayList<>();
		String[] urls = new String[] {
				"http://203.0.113.7:8090/live/clear1",
				"http://203.0.113.7:8090/vod/clear265/index.m3u8",
				"http://203.0.113.7:8090/vod/clear1/index.m3u8",
				"http://203.0.113.7:8090/live/clear265", };
	}

	@Override
	@Subscribe
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("ActivityLivePlay", "onCreate...........start");
		setContentView(R.layout.activity_liveplay);
		// Order matters: registerEvents binds the views and sets context, which initViews needs
		// for the bound views and initSleepTimer needs for the preference read.
		registerEvents();
		observeLoginState();
		initViews();
		initSleepTimer();
		Logger.info("ActivityLivePlay", "onCreate...........end");

	}

	public final void initViews() {
		// Pixel sizes for the two slide animations are read once here.
		hideDistance = (int) getResources().getDimension(R.dimen._250px_in720p);
		showThreshold = (int) getResources().getDimension(R.dimen._100px_in720p);

		Logger.debug("ActivityLivePlay", "ijkLiveVideo is " + ijkLiveVideo);

		// The activity listens to the video view for load prompts, play errors and recording
		// state.
		ijkLiveVideo.setmLoadPrompt(this);
		ijkLiveVideo.setmPlayError(this);
		ijkLiveVideo.setmRecState(this);
		ijkLiveVideo.setOnClickListener(this);
		btSubscribeCancel.setOnClickListener(this);
		btSubscribePlay.setOnClickListener(this);
		// 设置背景动画
		setLoadingBackgrounds();
		// 初始化点播启动加载动画
		showLoadingAnimation();
		// 启动手势监听
		new TouchGestureHandler(ijkLiveVideo, gestureListener);
		// The posted runnable runs on the main thread after onCreate has returned; it starts the
		// bitrate ticker after 1 s, queues the subscription load and calls removeExpiredSubscribe
		// on the database.
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessageDelayed(4, 1000);
				// 订阅节目数据
				handler.sendEmptyMessage(16);
				LiveDaoUtil.removeExpiredSubscribe();
			}
		});

		// Both panels get the same presenter. Each root is inserted at child index 0, beneath the
		// views the layout already placed in its container.
		columnView = new FrameColumnView(fyColumn, this, liveEngine);
		fyColumn.addView(columnView.getRootView(), 0);
		programView = new ProgramPanel(this, fyProgram, this, liveEngine, ijkLiveVideo, dmkShowDanmu, this);
		fyProgram.addView(programView.getRootView(), 0);

		// The seek listener is attached only when the program panel has a base view with an
		// inforbar; otherwise inforbar seeks do not reach the volume dialog.
		if (programView != null) {
			if (programView.baseView != null) {
				if (programView.baseView.mInforbarView != null) {
					Logger.debug("ActivityLivePlay", "info条不为空");
					programView.baseView.mInforbarView.setSeekListener(volumeListener);
				}
			}
		}
	}

	/**
	 * The sleep timeout defaults to preference value 2 when nothing is stored and is handed to
	 * ColumnManager, which resetSleepTimer reads on every call, so the timeout in effect comes
	 * from here. Message 19 first fires after 5 s and then repeats every 60 s.
	 */
	public final void initSleepTimer() {
		// 初始化休眠时间
		sleepTime = DateUtil.getTimeOffsetMillis(
				PrefsUtil.get(context, "sleep_timer_set", 2));
		ColumnManager.getInstance().setApkSleep(sleepTime);
		handler.sendEmptyMessageDelayed(19, 5000);
		// 启动休眠定时器
		resetSleepTimer();
	}

	/**
	 * play_live_loading becomes the background that showLoadingAnimation and hideLoading cast to
	 * AnimationDrawable, so this must run before them and that drawable must be an
	 * AnimationDrawable or the cast throws ClassCastException.
	 */
	public final void setLoadingBackgrounds() {
		ivRec.setBackgroundResource(R.drawable.epg_subscribe_rec);
		rlSubscribeCountDown.setBackgroundResource(R.drawable.lock__view_bg);
		ivPlayLoading.setBackgroundResource(R.drawable.play_live_loading);
	}

	/**
	 * Finishes only for a close request whose type is "0"; other types are ignored here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void CloseActivity(CloseActivityEvent event) {
		if (event != null) {
			if (event.mType.equals("0")) {
				Logger.info("ActivityLogin", "CloseActivity...._LIVEPLAY");
				finish();
			}
		}
	}

	/**
	 * resetSleepTimer queues message 10 and stopLiveStream then removes it again, so no sleep
	 * timeout is pending while the dialog is up. Posting ExitEvent first stops any running
	 * recording. The dialog is built once, reused, and never shown twice or while finishing.
	 */
	public final void showSleepDialog() {
		RxBus.getInstance().post(new ExitEvent());
		resetSleepTimer();
		stopLiveStream();
		if (sleepDialog == null) {
			sleepDialog = new SleepDialog(context);
			sleepDialog.setChoiceListener(this);
		}
		if (!sleepDialog.isShowing() && !isFinishing()) {
			Logger.debug("ActivityLivePlay", "应用状态睡眠");
			PlayerManager.getInstance().setAppStatus(LoginModule.AppStatus.APP_SLEEP);
			sleepDialog.show();
		}
	}

	/**
	 * Dispatches the handler messages. Several cases reschedule themselves to form repeating
	 * timers, and each reschedule removes the pending copy first so the timers do not multiply.
	 */
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {

			// Posted 3 s after an onPlayError that asks for a protocol switch; a later success
			// callback removes it before it fires.
			case 1:
				showPlayError(false);
				break;

			// Posted when playback reports success, to close the retry prompt.
			case 2:
				if (!isFinishing()) {
					if (promptDialog != null) {
						if (promptDialog.isShowing()) {
							promptDialog.dismiss();
						}
					}
				}
				break;

			// Stream watchdog, started by onStreamPulled and ticking every second. Example: when
			// System.currentTimeMillis() is 16,000 ms past lastProbeTime, 16000 / 1000.0 = 16.0 >
			// 15, so if the video is visible but neither playing nor time-shifting, the column id
			// is not "2018" and the sleep dialog is not up, the last URL is marked failed and a
			// TYPE_FAILED BoolEvent is posted. The tick repeats whether or not it fired.
			case 3:
				// 查询当前流是否存在
				if ((System.currentTimeMillis() - lastProbeTime) / 1000.0f > 15) {
					if (!ijkLiveVideo.isPlaying() && !ijkLiveVideo.isTimeShiftStarted() &&
							ijkLiveVideo.getVisibility() == View.VISIBLE &&
							!ColumnManager.getInstance().getColumnId().equals("2018") && !isSleepDialogShowing()) {
						Logger.info("playFirstIndex", "二次拉流的间隔时间已经超过15S，重新拉流playM3u8Video()");
						LinkUtil.markFailed(ColumnManager.getInstance().getLastPlayUrl());
						RxBus.getInstance().post(new BoolEvent(LinkUtil.TYPE_FAILED, true));
					}
				}
				handler.removeMessages(3);
				handler.sendEmptyMessageDelayed(3, 1000);
				break;

			// Bitrate readout. With no baseline it shows "OKB/S" and takes one. Example: baseline
			// 5,000,000 and now 5,250,000 gives 250,000 bytes, formatted by
			// StorageUtil.formatSize. A zero delta leaves both the text and the baseline
			// unchanged, so the next delta spans two ticks. TrafficStats counts bytes received by
			// the whole device, not only this stream.
			case 4:
				if (lastRxBytes == 0) {
					tvPlayKbs.setText("OKB/S");
					lastRxBytes = TrafficStats.getTotalRxBytes();
				} else {
					long kbs = TrafficStats.getTotalRxBytes() - lastRxBytes;
					if (kbs > 0) {
						tvPlayKbs.setText(StorageUtil.formatSize(kbs) + "/S");
						lastRxBytes = TrafficStats.getTotalRxBytes();
					}
				}
				handler.removeMessages(4);
				handler.sendEmptyMessageDelayed(4, 1000);
				break;

			// 5 and 6 are the show and hide halves of showLockMessage.
			case 5:
				mvLock.setVisibility(View.VISIBLE);
				break;

			case 6:
				mvLock.setVisibility(View.GONE);
				break;

			// 7, 8 and 9 confirm the clears requested through CountEvent.
			case 7:
				showLockMessage(getString(R.string.vod_clear_watch_history_ok));
				break;

			case 8:
				showLockMessage(getString(R.string.vod_clear_favorite_ok));
				break;

			case 9:
				showLockMessage(getString(R.string.vod_clear_subscribe_ok));
				break;

			// Sleep timeout reached; queued by resetSleepTimer.
			case 10:
				showSleepDialog();
				break;

			// Network-lost dialog, queued 20 s after a NONE report or 500 ms after a failed
			// heartbeat reconnect; the P2P tip is hidden first so the two dialogs do not stack.
			case 11:
				handler.sendEmptyMessage(20);
				// 显示网络变化的dialog
				if (networkDialog == null) {
					networkDialog = new NetworkChangeDialog(context);
				}
				if (!networkDialog.isShowing()) {
					networkDialog.show();
				}
				break;

			// Network back, queued 2 s after an AUTO report. A pending network-lost message is
			// cancelled, and only if the dialog was actually showing and no time shift runs does
			// NetWorkChangeEvent(1) trigger a replay.
			case 12:
				handler.removeMessages(11);
				clearRecordingState(true);
				if (networkDialog != null) {
					if (networkDialog.isShowing()) {
						networkDialog.dismiss();
						if (!ijkLiveVideo.isTimeShiftStarted()) {
							RxBus.getInstance().post(new NetWorkChangeEvent(1));
						}
					}
				}
				break;

			// Queued 3 s after message 1029; posts TYPE_FAILED to move to another line.
			case 13:
				Logger.info("ActivityLivePlay", "MSG_P2P_E003==>线路切换...");
				RxBus.getInstance().post(new BoolEvent(LinkUtil.TYPE_FAILED, true));
				break;

			case 14:
				handler.removeMessages(14);
				break;

			// Subscription scan, once per second. An entry qualifies when its start lies within
			// the next 30 s: with currentTime 1,000,000, a start of 1,020,000 passes (1,000,000 <=
			// 1,020,000 < 1,030,000) while 1,040,000 does not. Only entries still flagged with
			// isPlayState are offered.
			case 15: // 更新订阅的数据
				long currentTime = PlayerManager.getInstance().getCurrentTime();
				if (subscribeList != null) {
					for (int i = 0; i < subscribeList.size(); i++) {
						String startTime = subscribeList.get(i).getStartTime();
						String endTime = subscribeList.get(i).getEndTime();
						endTime = endTime == null ? "1111111" : endTime;//假设订阅的数据没有endTime等于多少,随便设置一个数字
						if (startTime != null && startTime.length() > 0) {
							if ((currentTime <= Long.parseLong(startTime) && (currentTime + 30000) > Long.parseLong(startTime))) {
								if (subscribeList.get(i).isPlayState()) {
									//SUBSCRIBE(subscribe)|订阅   REC(recording_video)|录制
									String saveState = subscribeList.get(i).getSavaState();
									if (saveState != null) {
										// SUBSCRIBE entries start the on-screen countdown (message
										// 17) only while the panel is hidden; REC entries start
										// the dialog countdown (message 18) only while that dialog
										// is not showing. The panel becomes visible only on the
										// first tick, so a second entry matching in the same scan
										// overwrites subscribeIndex and the title.
										if (saveState.equals("SUBSCRIBE")) {
											if (rlSubscribeCountDown.getVisibility() == View.GONE) {
												subscribeCountdown = 15;
												subscribeIndex = i;
												mtSubscribeTitle.setText(DateUtil.formatHourMinute(Long.parseLong(startTime))
														+ "-" + DateUtil.formatHourMinute(Long.parseLong(endTime))
														+ subscribeList.get(i).getName());
												mtSubscribeInfo.setText(subscribeList.get(i).getDescription());
												handler.removeMessages(17);
												handler.sendEmptyMessageDelayed(17, 1000);
											}
										} else if (saveState.equals("REC")) {
											// The recording dialog is first built here, so message
											// 18 relies on this case having run.
											if (recDialog == null) {
												recDialog = new CountdownDialog(context);
											}
											if (!recDialog.isShowing()) {
												recCountdown = 15;
												subscribeIndex = i;
												recDialog.setTitleText(DateUtil.formatHourMinute(Long.parseLong(startTime))
														+ "-" + DateUtil.formatHourMinute(Long.parseLong(endTime))
														+ subscribeList.get(i).getName());
												handler.removeMessages(18);
												handler.sendEmptyMessageDelayed(18, 1000);
											}
										}
									}
								}
							}
						}
					}
				}
				handler.removeMessages(15);
				handler.sendEmptyMessageDelayed(15, 1000);
				break;

			case 16://获取订阅的数据
				// subscribeLoaded stops a second load from starting while one is running.
				// RefreshEvent and SubscribeLoadingEvent also reset it.
				if (!subscribeLoaded) {//是否在加载当中
					subscribeLoaded = true;
					Observable.create(new ObservableOnSubscribe<Boolean>() {
						@Override
						public void subscribe(ObservableEmitter<Boolean> emitter) {
							// Only dates from index 7 onward are read. The entries of every
							// non-empty date are collected into the list.
							ArrayList<String> weekDates = DateUtil.getWeekDatesCompact();
							if (weekDates.size() > 0) {
								// Clearing before the queries means the main thread can see an
								// empty or partly filled list while a load runs. The scan (message
								// 15) is restarted once the week dates are non-empty.
								subscribeList.clear();
								for (int i = 7; i < weekDates.size(); i++) {
									ArrayList<LiveVideoSubscribe> list = LiveDaoUtil.queryWeekSubscribe(weekDates.get(i));
									if (list != null && list.size() > 0) {
										subscribeList.addAll(list);
									}
								}
								if (subscribeList != null) {
									handler.removeMessages(15);
									handler.sendEmptyMessageDelayed(15, 1000);
								}
							}
							subscribeLoaded = false;
						}
					}).subscribeOn(Schedulers.io())
							.subscribe();
				}
				break;

			// Subscription countdown tick. The first tick hides open panels or time shift, shows
			// the panel and focuses the play button. Example: starting at 15 the button reads
			// (15S) down to (1S) over 15 ticks, and the next tick, with the value at 0, plays the
			// subscription through playSubscribe2, about 16 s after the scan found it.
			case 17:
				hideColumnsOrTimeShift(true);
				if (rlSubscribeCountDown.getVisibility() == View.GONE) {
					rlSubscribeCountDown.setVisibility(View.VISIBLE);
					FocusUtil.focusTextView(btSubscribePlay);
				}
				if (subscribeCountdown == 0) {
					playSubscribe2();
					break;
				}
				btSubscribePlay.setText(getString(R.string.bt_ok) + "(" + subscribeCountdown + "S)");
				subscribeCountdown--;
				handler.removeMessages(17);
				handler.sendEmptyMessageDelayed(17, 1000);
				break;

			// Recording countdown tick. Each tick pushes the next scan (message 15) 2 s out, so
			// scanning stays paused while the dialog counts down. At 0 the counter and button
			// label are reset, the dialog closes and startSubscribeRecording(false) runs without
			// the 2 s start shift; the return has the same effect as break since nothing follows
			// the switch.
			case 18:// 录制倒计时
				handler.removeMessages(15);
				handler.sendEmptyMessageDelayed(15, 2000);
				hideColumnsOrTimeShift(true);
				if (!recDialog.isShowing()) {
					if (!isFinishing()) {
						recDialog.showAndFocus();
					}
				}
				if (recCountdown == 0) {
					recCountdown = 15;
					recDialog.dismiss();
					recDialog.setGotoText(getString(R.string.bt_ok));
					startSubscribeRecording(false);
					handler.removeMessages(18);
					return;
				}
				recDialog.setGotoText(getString(R.string.bt_ok) + "(" + recCountdown + "S)");
				recCountdown--;
				handler.removeMessages(18);
				handler.sendEmptyMessageDelayed(18, 1000);
				break;

			// Repeats every 60 s; while ConfigUtils reports a non-zero network type code it calls
			// hideContent on the presenter.
			case 19:
				handler.removeMessages(19);
				handler.sendEmptyMessageDelayed(19, 60000);
				if (ConfigUtils.getNetworkTypeCode(LocalApplication.mContext) != 0) {
					liveEngine.hideContent();
				}
				break;

			case 20: // 隐藏提示框
				if (p2pTipDialog != null) {
					if (p2pTipDialog.isShowing()) {
						p2pTipDialog.dismiss();
					}
				}
				break;

			// Recording icon blink loop with message 22: 21 fades the icon in, 22 follows 500 ms
			// after the fade and fades it out, and 21 follows 500 ms later, about a 2 s cycle.
			// While the info view is up the icon stays hidden and 21 retries after 1.1 s; once
			// recording has stopped the loop ends with a fade-out that does not re-arm.
			case 21: //录制中图标显示
				Logger.info("ActivityLivePlay", "MSG_SHOW_REC...showViewRecView");
				if (ijkLiveVideo.isRecording()) {//录制中
					if (!programView.isShowInfoView()) {
						showRecView(ivRec, true);
					} else {
						handler.removeMessages(21);
						handler.sendEmptyMessageDelayed(21, 1100);
					}
				} else {
					handler.removeMessages(21);
					hideRecView(ivRec, false);
				}
				break;

			case 22:
				Logger.info("ActivityLivePlay", "MSG_HIDE_REC...hideViewRecView");
				hideRecView(ivRec, true);
				break;

			// Closes the recording stop view after recording ends, if a list view is current.
			case 23:
				ProgramListView stoppedView = getPlayerViewOrNull();
				if (stoppedView != null) {
					stoppedView.dismissRecordingStopView();
				}
				break;

			case 25:
				break;

			case 26:
				finish();
				break;

			// Does nothing when no list view is current.
			case 27: //时移状态下，直接显示错误
				BaseProgramView showError2 = getPlayerViewOrNull();
				if (showError2 != null) {
					showError2.replayPlayTimeShift();
					Logger.info("ActivityLivePlay", "onShowPlayError_时移状态下，直接显示错误....");
				}
				break;

			// Stuck playback; showPlayError(true) posts TYPE_STUCK at once.
			case 28:
				showPlayError(true);
				break;

			// Deferred 500 ms from registerEvents; this registers the network observer and the
			// home-key receiver.
			case 40:
				NetworkManager.getDefault().addObserver(this);
				registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
				break;

			// Asks the current list view to load the EPG for its own key.
			case 50: // 获取epg信息
				if (getPlayerViewOrNull() != null) {
					Logger.info("ActivityLivePlay", "MSG_GET_EPG_登录ok，获取ep 数据");
					getPlayerViewOrNull().getProgramEpg(getPlayerViewOrNull().getEpgKey());
				}
				break;

			// Hides the log upload message 3 s after onUploadResult.
			case 1000:
				mv_send_log.setVisibility(View.GONE);
				break;

			// P2P stream reported healthy: the tip and the network dialog close and the current
			// program is played again.
			case 1028:
				String p2pPlayUrlNormal = ijkLiveVideo.getPlayUrl();
				Logger.info("ActivityLivePlay", "P2P拉流正常 隐藏提示框" + "==>" + p2pPlayUrlNormal);
				handler.sendEmptyMessage(20);
				if (networkDialog != null) {
					if (networkDialog.isShowing()) {
						networkDialog.dismiss();
					}
				}
				programView.playCurrentProgram();
				break;

			// P2P stream trouble. The tip shows only when none is showing, a network dialog exists
			// but is hidden, and this activity is in front; while networkDialog has never been
			// built the tip stays hidden. In every case a line switch (message 13) follows 3 s
			// later, and each new 1029 restarts that wait.
			case 1029: // 异常 显示提示框
				String p2pPlayUrlShow = ijkLiveVideo.getPlayUrl();
				Logger.info("ActivityLivePlay", "P2P拉流异常 显示提示框" + "==>" + p2pPlayUrlShow);
				String className = getRunningActivityName();
				if (p2pTipDialog == null) {
					p2pTipDialog = new StreamChangeDialog(context);
				}
				if (!p2pTipDialog.isShowing()) {
					if (networkDialog != null && !networkDialog.isShowing()) {
						if (className.equals("com.brivetor.stv.live.activity.ActivityLivePlay")) {
							p2pTipDialog.show();
						}
					}
				}
				handler.removeMessages(13);
				handler.sendEmptyMessageDelayed(13, 3000);
				break;

			// 1993 and 1994 are queued 3 s after a successful login; 1993 requests upgrade info
			// and starts FixPatchServer.
			case 1993:
				ApkInfoRequest.requestUpgrade();
				startService(new Intent(this, FixPatchServer.class));
				break;

			case 1994:
				FccsRequest.requestFccs();
				break;

			// Player info refresh that repeats every second only while
			// AppConfig.Debug.showPlayerInfo is on. onPause queues it; onRestart and
			// releaseResources cancel it.
			case 1995:
				handler.removeMessages(1995);
				Logger.debug("ActivityLivePlay", "MSG_GET_IJK >>1995");
				if (AppConfig.Debug.showPlayerInfo) {
					ProgramListView infoView = getPlayerViewOrNull();
					if (infoView != null) {
						infoView.refreshPlayerInfo();
					}
					handler.sendEmptyMessageDelayed(1995, 1000);
				}
				break;

			// When both PlatformUtil checks pass, a stored on_trial_code from 0 to 7 inclusive is
			// shown through the service_will string. With nothing stored the default 0 is shown,
			// while 8 or -1 show nothing.
			case 1996:
				if (PlatformUtil.is_LiveTVBox_Platform() && PlatformUtil.is_rk_Platform()) {
					int onTrialCode = PrefsUtil.get(context, "on_trial_code", Integer.valueOf(0)).intValue();
					if (onTrialCode >= 0 && onTrialCode <= 7) {
						showLockMessage(String.format(getResources().getString(R.string.service_will), Integer.valueOf(onTrialCode)));
					}
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Binds views, keeps the screen on and registers the RxBus consumers. Every consumer is
	 * registered with an empty Throwable consumer, so any error passed to it is dropped without a
	 * log.
	 */
	public final void registerEvents() {
		context = this;
		ButterKnife.bind(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.sendEmptyMessageDelayed(40, 500);
		// playPaused is cleared so the onPause that follows starting LoginActivity stops the
		// stream.
		RxBus.getInstance().register(startLoginEvent.class, new Consumer<startLoginEvent>() {
			@Override
			public void accept(startLoginEvent event) {
				Logger.info("ActivityLivePlay", "startLoginEvent..........");
				playPaused = false;
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// A choice on the recording countdown: the pending countdown (18) stops, the scan resumes
		// after 3 s, and the entry at subscribeIndex is either recorded now with its start shifted
		// 2 s ahead or cancelled.
		RxBus.getInstance().register(startSubscribeRecordingEvent.class, new Consumer<startSubscribeRecordingEvent>() {
			@Override
			public void accept(startSubscribeRecordingEvent event) {
				Logger.info("ActivityLivePlay", "startSubscribeRecordingEvent..........");
				handler.removeMessages(15);
				handler.sendEmptyMessageDelayed(15, 3000);
				handler.removeMessages(18);
				if (event != null) {
					if (event.isRec) {
						Logger.info("ActivityLivePlay", "startSubscribeRec=====启动订阅的录制数据...");
						startSubscribeRecording(true);
					} else {
						cancelSubscribe();
						Logger.info("ActivityLivePlay", "startSubscribeRec=====取消订阅的录制数据...");
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Runs on an io thread: clears the app cache and the list view's memory cache, then closes
		// the presenter.
		RxBus.getInstance().register(AccountSwitchingEvent.class, new Consumer<AccountSwitchingEvent>() {
			@Override
			public void accept(AccountSwitchingEvent event) {
				Observable.create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(ObservableEmitter<Boolean> emitter) {
						Logger.info("ActivityLivePlay", "AccountSwitchingEvent...检测到账号切换，清除缓存,重新拉取");
						AppUtil.clearCache();
						if (getPlayerViewOrNull() != null) {
							getPlayerViewOrNull().clearMemoryCache();
						}
						liveEngine.close();
					}
				}).subscribeOn(Schedulers.io()).subscribe();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Hides the loading indicator only if it is showing.
		RxBus.getInstance().register(PauseEvent.class, new Consumer<PauseEvent>() {
			@Override
			public void accept(PauseEvent event) {
				if (ivPlayLoading.getVisibility() == View.VISIBLE) {
					hideLoading();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(SubscribeLoadingEvent.class, new Consumer<SubscribeLoadingEvent>() {
			@Override
			public void accept(SubscribeLoadingEvent event) {
				subscribeLoaded = event.isLoading;
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(PlayStateEvent.class, new Consumer<PlayStateEvent>() {
			@Override
			public void accept(PlayStateEvent event) {}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Position -10 hides the detail box. Any other position fills it from that programme of
		// the first EpgBean, with times formatted from start and end and an empty description when
		// none is given.
		RxBus.getInstance().register(EpgListEvent.class, new Consumer<EpgListEvent>() {
			@Override
			public void accept(EpgListEvent event) {
				if (event.position == -10) {
					if (rlEpgDetail.getVisibility() == View.VISIBLE) {
						rlEpgDetail.setVisibility(View.GONE);
					}
				} else {
					if (rlEpgDetail.getVisibility() == View.GONE) {
						rlEpgDetail.setVisibility(View.VISIBLE);
					}
					ArrayList<EpgBean> epgList = event.epgList;
					if (epgList != null && epgList.size() > 0 && event.epgList.get(0) != null
							&& event.position < event.epgList.get(0).getProgrammes().size()) {
						ProgrammesBean bean = (ProgrammesBean) event.epgList.get(0).getProgrammes().get(event.position);
						if (bean != null) {
							tvDetailTitle.setText(bean.getTitle());
							String start = bean.getStart() != null ? DateUtil.formatHourMinute(Long.parseLong(bean.getStart())) : "";
							String end = bean.getEnd() != null ? DateUtil.formatHourMinute(Long.parseLong(bean.getEnd())) : "";
							tvDetailTime.setText(start + "-" + end);
							if (bean.getDescription() != null) {
								tvDetailContent.setText("Description: " + bean.getDescription());
							} else {
								tvDetailContent.setText("Description: ");
							}
						}
					}
					View itemView = event.view;
					// The move condition groups as (view present and item bottom plus box height
					// fits on screen) or last position. Example: an item at y 400, 60 tall, with a
					// 200-px box on a 720-px screen gives 660 < 720, so the box top is set to the
					// item's screen y; on the last position it is raised by the _60px_in720p
					// dimension instead.
					if (itemView != null && itemView.getY() + event.view.getHeight() + rlEpgDetail.getHeight()
							< context.getResources().getDisplayMetrics().heightPixels
							|| event.position == event.epgList.size() - 1) {
						int[] location = {-1, -1};
						event.view.getLocationOnScreen(location);
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlEpgDetail.getLayoutParams();
						lp.topMargin = location[1];
						if (event.position == event.epgList.size() - 1) {
							lp.topMargin = location[1] - (int) context.getResources().getDimension(R.dimen._60px_in720p);
						}
						rlEpgDetail.setLayoutParams(lp);
						rlEpgDetail.invalidate();
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Type 1 switches the decoder to hardware and 2 to software through setEncodeType; 1028
		// only shows the recording notice, and any other type shows the generic switch message.
		RxBus.getInstance().register(DecoderEvent.class, new Consumer<DecoderEvent>() {
			@Override
			public void accept(DecoderEvent event) {
				if (event != null) {
					int type = event.type;
					if (type == 1) {
						ijkLiveVideo.setEncodeType(1);
						showLockMessage(getString(R.string.switching_hardware));
					} else if (type == 2) {
						ijkLiveVideo.setEncodeType(2);
						showLockMessage(getString(R.string.switching_software));
					} else if (type == 1028) {
						showLockMessage(getString(R.string.p2p_recording));
					} else {
						showLockMessage(getString(R.string.switch_hw_sw));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Acts only when the event names this activity. Playing on restarts the timers, resumes
		// time shift or the current program and resets the sleep timer, like onChoice but without
		// setting the app status back to idle; otherwise the activity finishes.
		RxBus.getInstance().register(SleepExitApkEvent.class, new Consumer<SleepExitApkEvent>() {
			@Override
			public void accept(SleepExitApkEvent event) {
				if (event != null && !TextUtils.isEmpty(event.isPlayType)
						&& event.isPlayType.equals("com.brivetor.stv.live.activity.ActivityLivePlay")) {
					if (sleepDialog != null) {
						sleepDialog.dismiss();
					}
					if (event.isPlay) {
						restartLiveInstance();
						if (ijkLiveVideo.isTimeShiftStarted()) {
							BaseProgramView view = getPlayerViewOrNull();
							if (view != null) {
								view.replayPlayTimeShift();
							}
						} else {
							programView.playCurrentProgram();
						}
						resetSleepTimer();
					} else {
						finish();
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Acts only while this activity is in front. A forced update clears playPaused so onPause
		// stops the stream, then opens ForceUpdateActivity; otherwise the install dialog is built
		// from the first event and reused, so later events show that first apk path and text. The
		// Upgrade EventBus method shares the same dialog.
		RxBus.getInstance().register(UpgradeEvent.class, new Consumer<UpgradeEvent>() {
			@Override
			public void accept(UpgradeEvent upGradeEvent) {
				if (getRunningActivityName().equals("com.brivetor.stv.live.activity.ActivityLivePlay")) {
					if (upGradeEvent.forceUpdate) {
						playPaused = false;
						Intent intent = new Intent(context, ForceUpdateActivity.class);
						intent.putExtra("update_bean", upGradeEvent.upgradeBean);
						startActivity(intent);
					} else {
						if (upgradeDialog == null) {
							upgradeDialog = new UpdateInstallDialog(context, upGradeEvent.apkPath, upGradeEvent.upgradeBean.getUpdatecontent(),
									upGradeEvent.upgradeBean.getVersion(), upGradeEvent.upgradeBean.getDescription());
						}
						if (!upgradeDialog.isShowing() && upgradeDialog.getWindow() != null) {
							upgradeDialog.show();
						}
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Passes the current column id to the presenter's showError.
		RxBus.getInstance().register(HeartbeatUpdateEvent.class, new Consumer<HeartbeatUpdateEvent>() {
			@Override
			public void accept(HeartbeatUpdateEvent event) {
				Logger.info("ActivityLivePlay", "接受到消息,需要更新列表..." + ColumnManager.getInstance().getColumnId());
				liveEngine.showError(ColumnManager.getInstance().getColumnId());
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Shows the network-lost dialog after 500 ms, replacing any pending one.
		RxBus.getInstance().register(HeartbeatConnectFailedEvent.class, new Consumer<HeartbeatConnectFailedEvent>() {
			@Override
			public void accept(HeartbeatConnectFailedEvent event) {
				Logger.info("ActivityLivePlay", "心跳重连失败,显示无网络UI");
				handler.removeMessages(11);
				handler.sendEmptyMessageDelayed(11, 500);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Acts only while this activity is in front: toggled true closes the network dialog, false
		// shows the no-network retry prompt unless the video is playing.
		RxBus.getInstance().register(ToggleEvent.class, new Consumer<ToggleEvent>() {
			@Override
			public void accept(ToggleEvent event) {
				Logger.info("ActivityLivePlay", "onGetNetStatus:" + event.toggled);
				String runningActivityName = getRunningActivityName();
				if (!TextUtils.isEmpty(runningActivityName)
						&& runningActivityName.equals("com.brivetor.stv.live.activity.ActivityLivePlay")) {
					if (event.toggled) {
						if (networkDialog != null && networkDialog.isShowing()) {
							networkDialog.dismiss();
						}
					} else if (!isFinishing() && !ijkLiveVideo.isPlaying()) {
						showPromptDialog(getString(R.string.play_failed_no_net));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Removes any queued 16 so exactly one reload follows.
		RxBus.getInstance().register(RefreshEvent.class, new Consumer<RefreshEvent>() {
			@Override
			public void accept(RefreshEvent event) {
				Logger.info("ActivityLivePlay", "UpdateSubscribeEvent_这边已经接受到了更新列表数据....");
				subscribeLoaded = false;
				handler.removeMessages(16);
				handler.sendEmptyMessage(16);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Posted by showSleepDialog; stops a running recording.
		RxBus.getInstance().register(ExitEvent.class, new Consumer<ExitEvent>() {
			@Override
			public void accept(ExitEvent event) {
				if (ijkLiveVideo.isRecording()) {
					ijkLiveVideo.stopRecording();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(ViewStateEvent.class, new Consumer<ViewStateEvent>() {
			@Override
			public void accept(ViewStateEvent event) {}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Posted by message 12. Unless the sleep dialog is up, a stream that is not playing is
		// started again, and UpgradeService is started on every such reconnect.
		RxBus.getInstance().register(NetWorkChangeEvent.class, new Consumer<NetWorkChangeEvent>() {
			@Override
			public void accept(NetWorkChangeEvent event) {
				if (event != null && event.mType == 1 && !isSleepDialogShowing()) {
					if (!ijkLiveVideo.isPlaying()) {
						Logger.info("ActivityLivePlay", "网络重链,启动重播...");
						programView.playCurrentProgram();
					}
					Intent intent = new Intent();
					intent.setClass(context, UpgradeService.class);
					startService(intent);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Runs on an io thread. Count 1 clears favourites, 2 watch history and 3 subscriptions
		// including the in-memory list, each followed 1 s later by its confirmation message; 4
		// clears all three without a message, and any other value does nothing.
		RxBus.getInstance().register(CountEvent.class, new Consumer<CountEvent>() {
			@Override
			public void accept(CountEvent clearCacheEvent) {
				Logger.info("ActivityLivePlay", "registeredEvent_ClearCacheEvent=>" + clearCacheEvent.count);
				Observable.create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(ObservableEmitter<Boolean> emitter) {
						int type = clearCacheEvent.count;
						if (type == 1) {
							LiveDaoUtil.clearFavorite();
							handler.removeMessages(8);
							handler.sendEmptyMessageDelayed(8, 1000);
						} else if (type == 2) {
							LiveDaoUtil.clearWatchHistory();
							handler.removeMessages(7);
							handler.sendEmptyMessageDelayed(7, 1000);
						} else if (type == 3) {
							LiveDaoUtil.clearSubscribe();
							if (subscribeList != null && subscribeList.size() > 0) {
								subscribeList.clear();
							}
							handler.removeMessages(9);
							handler.sendEmptyMessageDelayed(9, 1000);
						} else if (type == 4) {
							LiveDaoUtil.clearFavorite();
							LiveDaoUtil.clearWatchHistory();
							LiveDaoUtil.clearSubscribe();
						}
					}
				}).subscribeOn(Schedulers.io()).subscribe();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(PlayBackEvent.class, new Consumer<PlayBackEvent>() {
			@Override
			public void accept(PlayBackEvent event) {
				startPlayBack(event);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(ActiveEvent.class, new Consumer<ActiveEvent>() {
			@Override
			public void accept(ActiveEvent event) {
				hideColumnsOrTimeShift(event.active);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(NameEvent.class, new Consumer<NameEvent>() {
			@Override
			public void accept(NameEvent event) {
				String runningActivityName = getRunningActivityName();
				// The notice shows only when one of these three names is in front.
				if (runningActivityName.equals("com.brivetor.stv.live.activity.ActivityLivePlay")
						|| runningActivityName.equals("com.brivetor.stv.live.fragment.FeedbackRightFragent")
						|| runningActivityName.equals("com.brivetor.stv.live.activity.MenuActivity")) {
					showLockMessage(event.name);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		// Messages from the settings panel and the recording setup dialog.
		RxBus.getInstance().register(KeyEvent2.class, new Consumer<KeyEvent2>() {
			@Override
			public void accept(KeyEvent2 event) {
				showLockMessage(event.key);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(SyncEvent.class, new Consumer<SyncEvent>() {
			@Override
			public void accept(SyncEvent event) {
				resetAllViews();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(ExitAppEvent.class, new Consumer<ExitAppEvent>() {
			@Override
			public void accept(ExitAppEvent event) {
				// Stops playback and closes panels first, then shows the countdown exit dialog for
				// a server exit or the offline dialog otherwise; either dialog is built once and
				// not reopened while showing.
				AppUtil.resetAppState();
				hideColumnsOrTimeShift(true);
				stopLiveStream();
				if (event.isExitServer) {
					if (exitServerDialog == null) {
						exitServerDialog = new ExitAppDialog(context);
					}
					if (!exitServerDialog.isShowing()) {
						exitServerDialog.startCountdown();
					}
				} else {
					if (exitDialog == null) {
						exitDialog = new DeviceOfflineDialog(context);
					}
					if (!exitDialog.isShowing()) {
						exitDialog.showWithMessage("1");
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(CloseLiveEvent.class, new Consumer<CloseLiveEvent>() {
			@Override
			public void accept(CloseLiveEvent event) {
				if (event != null) {
					// Type "2" refreshes the current column through the presenter; type "1" clears
					// the stored column_token and finishes.
					String type = event.getmType();
					if (type != null && type.equals("2")) {
						Logger.info("ActivityLivePlay", "当前栏目有节目下架后，重新获取当前栏目下的最新数据");
						liveEngine.showError(ColumnManager.getInstance().getColumnId());
					}
					if (type != null && type.equals("1")) {
						Logger.info("ActivityLivePlay", "onCloseLiveEvent 栏目全部被下架，强制退出apk");
						PrefsUtil.put(LocalApplication.mContext, "column_token", "");
						finish();
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
		RxBus.getInstance().register(StopEvent.class, new Consumer<StopEvent>() {
			@Override
			public void accept(StopEvent event) {
				// Also posted by the MENU key. Setting playPaused makes the onPause that follows
				// keep the stream running and the next onResume skip the restart.
				playPaused = true;
				startActivity(new Intent(context, MenuActivity.class));
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {}
		});
	}

	// 处理网络变化心跳情况下
	@MethodType(type = "AUTO")
	public void netork(String netType) {
		// Acts only while this activity is in front. AUTO cancels both pending network messages
		// and queues 12 after 2 s, so quick repeated reports settle into one. NONE queues 11 after
		// 20 s, and an AUTO within those 20 s removes it before the dialog ever shows. Other
		// values are ignored.
		String className = getRunningActivityName();
		Logger.debug("ActivityLivePlay", "activity >> " + className);
		if ("com.brivetor.stv.live.activity.ActivityLivePlay".equals(className)) {
			switch (netType) {
				case "AUTO":
					Logger.info("ActivityLivePlay", "网络链接上 mNetWorkChanfeReceiver=>true");
					handler.removeMessages(11);
					handler.removeMessages(12);
					handler.sendEmptyMessageDelayed(12, 2000);
					break;
				case "NONE":
					Logger.info("ActivityLivePlay", "网络断开mNetWorkChanfeReceiver=>false");
					handler.removeMessages(11);
					handler.sendEmptyMessageDelayed(11, 20000);
					break;
				default:
					break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Goes through programView, so it returns null once releaseResources has nulled the panel;
	 * callers that call it twice query the panel twice.
	 */
	public final ProgramListView getPlayerViewOrNull() {
		if (programView != null) {
			if (programView.getCurrentListView() != null) {
				return programView.getCurrentListView();
			}
		}
		return null;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info("ActivityLivePlay", "onPause...........start");
		// Unless playPaused was set, leaving the screen stops the stream and queues the player
		// info refresh (1995) after 1 s; nothing happens when no list view exists.
		if (!playPaused) {
			if (getPlayerViewOrNull() != null) {
				Logger.info("ActivityLivePlay", "onPause_stopLivePlay............");
				stopLiveStream();
				handler.removeMessages(1995);
				handler.sendEmptyMessageDelayed(1995, 1000);
			}
		}
		Logger.info("ActivityLivePlay", "onPause...........end");
	}

	@Override
	public void onResume2() {
		// Reloads the program list of the current list view, if any.
		ProgramListView programListView = getPlayerViewOrNull();
		if (programListView != null) {
			programListView.refreshPrograms();
		}
	}

	@Override
	public void onPause2() {
		// Calls getColumnCache on the current list view, if any.
		ProgramListView programListView = getPlayerViewOrNull();
		if (programListView != null) {
			programListView.getColumnCache();
		}
	}

	/**
	 * Stops the presenter, time shift, danmaku state and playback, and cancels the timers listed
	 * below. The recording countdown (18), the icon loop (21, 22), the network messages (11, 12,
	 * 13) and 1995 stay queued. restartLiveInstance later re-arms 4, 15, 16 and 19, while the
	 * sleep timer (10) comes back only through resetSleepTimer. It also clears playPaused.
	 */
	public final void stopLiveStream() {
		//停止当前直播界面的所有消息
		Logger.info("ActivityLivePlay", "入回看页面，停止当前直播页面的所有操作");
		BasePresenter presenter = liveEngine;
		if (presenter != null) {
			presenter.onDestroy();
		}
		ProgramListView programListView = getPlayerViewOrNull();
		playPaused = false;
		if (ijkLiveVideo != null) {
			if (programListView != null) {
				// Time shift is suspended only when a list view exists to do it.
				if (ijkLiveVideo.isTimeShiftStarted()) {
					programListView.suspendTimeShift();
				}
			}
		}
		if (programListView != null) {
			programListView.danmuResume();
			programListView.stopPlayback();
		}
		if (columnView != null) {
			columnView.clearDisposables();
		}
		//关闭所有消息
		if (handler != null) {
			handler.removeMessages(3);
			handler.removeMessages(19);
			handler.removeMessages(10);//关掉休眠时间
			handler.removeMessages(17);
			handler.removeMessages(15);
			handler.removeMessages(4);
			handler.removeMessages(28);
			handler.removeMessages(1);//播放错误消息
			handler.removeMessages(1993);
			handler.removeMessages(1994);
			handler.removeMessages(1996);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaches the log listener each time the screen returns. Unless paused, bindAIDL is
		// called on the list view. The local TV column always replays; any other column replays
		// only when not paused and the video view has a play URL, after restartLiveInstance
		// re-arms the timers. playPaused is cleared last so one pause covers exactly one return.
		DefaultLogUploader.getInstance().setListener(this);
		Logger.info("ActivityLivePlay", "onResume...........start");
		if (programView != null) {

			if (!playPaused) {
				if (getPlayerViewOrNull() != null) {
					getPlayerViewOrNull().bindAIDL();
				}
			}
			String colunmName = ColumnManager.getInstance().getPlayColumnName();
			if (colunmName.equals(context.getString(R.string.isdb_local_tv))) { //本地TV界面
				Logger.info("ActivityLivePlay", "onResume...........isdb_local_tv_replayPlay");
				programView.playCurrentProgram();
			} else if (!playPaused) {
				if (ijkLiveVideo != null) {
					if (!"".equals(ijkLiveVideo.getPlayUrl())) {
						Logger.info("ActivityLivePlay", "onResume=>ijkLiveVideo.start");
						ProgramListView programListView = getPlayerViewOrNull();
						restartLiveInstance();
						programView.playCurrentProgram();
						if (programListView != null) {
							programListView.danmuResume();
						}
					}
				}
			}
		}
		playPaused = false;
		Logger.info("ActivityLivePlay", "onResume...........end");

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.error("ActivityLivePlay", "onStop" + getRunningActivityName());
		// On phone devices, returning to an activity whose name contains "Launcher" finishes this
		// activity.
		if (AppUtil.isPhoneDevice() && !TextUtils.isEmpty(getRunningActivityName())
				&& getRunningActivityName().contains("Launcher")) {
			Logger.info("ActivityLivePlay", "手机全屏滑动手势退出");
			finish();
		}
	}

	/**
	 * 启动直播是需要重新restart线程
	 */
	public final void restartLiveInstance() {
		// Re-arms the bitrate tick (4), subscription scan (15) and reload (16) immediately and
		// message 19 after 60 s. The sleep timeout (10) is only removed; callers that need it call
		// resetSleepTimer afterwards.
		if (handler != null) {
			Logger.info("ActivityLivePlay", "从回看返回当前的直播页面，重新激活当前直播");
			handler.removeMessages(10);
			handler.removeMessages(4);
			handler.sendEmptyMessage(4);
			handler.removeMessages(15);
			handler.sendEmptyMessage(15);
			handler.removeMessages(19);
			handler.removeMessages(16);
			handler.sendEmptyMessage(16);
			handler.sendEmptyMessageDelayed(19, 60000);

		}
	}

	@Override
	public void onDestroy() {
		// May run after the home-key path already called releaseResources; the null checks inside
		// let the second pass skip released parts.
		super.onDestroy();
		Logger.info("ActivityLivePlay", "onDestroy >> ");
		releaseResources();
	}

	@Override
	public void lineDetection(int what, String err) {

	}

	//启动订阅录制
	public final void startSubscribeRecording(boolean isDelayedRec) {
		// Runs only with a valid subscribeIndex and a USB path present, otherwise it logs or shows
		// the not_found_usb notice. Only entries saved as REC are recorded.
		if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
			if (!programView.getUsbPath()) {//启动录制前需要判断是否插入u盘
				showLockMessage(getString(R.string.not_found_usb));
				return;
			}
			recDialog.dismiss();
			//savaState |保存的状态  订阅和录制   SUBSCRIBE(subscribe)|订阅   REC(recording_video)|录制
			String saveState = subscribeList.get(subscribeIndex).getSavaState();
			Logger.info("ActivityLivePlay", "startSubscribeRec_savaState=>" + saveState);
			if (!TextUtils.isEmpty(saveState) && saveState.equals("REC")) {
				String artistImage = subscribeList.get(subscribeIndex).getImageUrl();
				// oneId joins start time, end time, name and channel id, the same key
				// cancelSubscribe and onRecordingStatus use to delete the row; it is built before
				// the start time is shifted, so it keeps the original start.
				String oneId = subscribeList.get(subscribeIndex).getStartTime() + subscribeList.get(subscribeIndex).getEndTime() + subscribeList.get(subscribeIndex).getName() + subscribeList.get(subscribeIndex).getChannelId();
				//因为录制的时候需要延迟两秒，所以这边需要设置时间
				if (isDelayedRec) {
					// Example for isDelayedRec: with currentTime 1,000,000 the entry's start
					// becomes "1002000", which also goes into saveName through formatDateTime.
					String playDelayedTime = "" + (PlayerManager.getInstance().getCurrentTime() + 2000);
					subscribeList.get(subscribeIndex).setStartTime(playDelayedTime);
				}
				String startTime = subscribeList.get(subscribeIndex).getStartTime();
				String playUrlStr = subscribeList.get(subscribeIndex).getPlayUrl();
				String saveName = subscribeList.get(subscribeIndex).getName() + "_" + DateUtil.formatDateTime(Long.parseLong(startTime));
				int priority = subscribeList.get(subscribeIndex).getPriority();

				if (playUrlStr != null) {
					RecordingsManager.getInstance().setRecordingsInfo(artistImage, subscribeList.get(subscribeIndex).getName(), "" + priority);
					if (playUrlStr.startsWith("http://127")) {
						playSubscribe2();
						programView.startRecording(saveName, "" + priority, oneId);
						Logger.info("ActivityLivePlay", "启动订阅录制功能" + " 地址是P2P，需要先播放=>playSubscribe() ===>##" + "文件的保存名称为=>" + saveName + "\n" + "录制的地址为playUrl==>" + playUrlStr + "###" + "oneId=>" + oneId);
					} else {
						removeSubscribeItem();
						programView.startRecording(saveName, "" + priority, oneId);
						Logger.info("ActivityLivePlay", "启动订阅录制功能" + " 地址是直连地址，直接开启录制 ===>##" + "文件的保存名称为=>" + saveName + "\n" + "录制的地址为playUrl==>" + playUrlStr);
					}
				} else {
					Logger.info("ActivityLivePlay", "startSubscribeRec error" + "..playUrl." + "=>" + playUrlStr);
				}
			} else {
				Logger.info("ActivityLivePlay", "startSubscribeRec error" + "...savaState=>" + saveState);
			}
		} else {
			Logger.info("ActivityLivePlay", "startSubscribeRec error" + "...index=>" + subscribeIndex + "###mLiveVideoSubscribeList=>" + subscribeList.size());
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Cancels the player info refresh queued by onPause.
		handler.removeMessages(1995);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes count as activity for the sleep timer.
		resetSleepTimer();
	}

	@Override
	public void onClick(View view) {
		// The play button plays the counted-down subscription at once; a click on the video opens
		// the panels.
		switch (view.getId()) {
			case R.id.bt_subscribe_play:
				playSubscribe2();
				break;
			case R.id.ijk_live_video:
				Logger.info("ActivityLivePlay", "resetAllView.................ijk_live_video");
				resetAllViews();
				break;
			default:
				break;
		}
	}

	public final void playSubscribe2() {
		// Plays the entry at subscribeIndex when it has a column id, removing it first so the scan
		// cannot offer it again. In every other case the entry, if the index is valid, is still
		// removed and the countdown panel hidden.
		if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
			LiveVideoSubscribe subscribe = subscribeList.get(subscribeIndex);
			if (subscribe != null) {
				if (!TextUtils.isEmpty(subscribe.getColumnId())) {
					removeSubscribeItem();
					Logger.info("ActivityLivePlay", "playSubscribe_订阅播放开始");
					columnView.updatePlaySubscribeName(subscribe);
					programView.playSubscribe(subscribe);
					return;
				}
			} else {
				Logger.info("ActivityLivePlay", "playSubscribe_订阅播放是空的数据");
			}
		}
		removeSubscribeItem();
	}


	public final void removeSubscribeItem() {
		// Hides the countdown panel and stops message 17. The entry is flagged setPlayState(false)
		// and saved before it leaves the list, so when message 16 reloads from the database the
		// scan skips it; removal shifts later indices down by one.
		rlSubscribeCountDown.setVisibility(View.GONE);
		if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
			subscribeList.get(subscribeIndex).setPlayState(false);//设置不需要再弹出提示框
			LiveDaoUtil.updateSubscribe(subscribeList.get(subscribeIndex));
			subscribeList.remove(subscribeIndex);
			Logger.info("ActivityLivePlay", "已经更新数据库中数据.......并移除掉了数据");
		}
		handler.removeMessages(17);
	}

	// 取消订阅
	public final void cancelSubscribe() {
		// Unlike removeSubscribeItem, the database row is deleted by its composite key, other
		// listeners hear of it through CancelEvent and the list is reloaded. With subscribeIndex
		// out of range only the panel is hidden and 17 stopped.
		rlSubscribeCountDown.setVisibility(View.GONE);
		if (subscribeList != null && subscribeList.size() > 0 && subscribeIndex < subscribeList.size()) {
			LiveVideoSubscribe subscribe = subscribeList.get(subscribeIndex);
			LiveDaoUtil.deleteSubscribeByOneId(subscribe.getStartTime() + subscribe.getEndTime() + subscribe.getName() + subscribe.getChannelId());
			Logger.info("ActivityLivePlay", "removeSubscribestate..取消或者录制完成后，移除掉数据.");
			subscribeList.remove(subscribeIndex);
			RxBus.getInstance().post(new CancelEvent());
			handler.sendEmptyMessage(16);
		}
		handler.removeMessages(17);
	}


	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Long presses on the volume keys are consumed so they do nothing here.
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.info("ActivityLivePlay", "onKeyDown=>" + keyCode);
		// Every key press resets the sleep timer before dispatch.
		resetSleepTimer();
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// BACK closes, in order, the subscription countdown, then open panels or time
				// shift; only if neither was open does it block exit during recording or run the
				// double-press exit. It returns false even when it acted.
				if (rlSubscribeCountDown.getVisibility() == View.VISIBLE) {
					cancelSubscribe();
					return true;
				}
				if (!hideColumnsOrTimeShift(true)) {
					if (ijkLiveVideo.isRecording()) {
						showLockMessage(getString(R.string.p2p_recording));
					} else {
						handleBackPress();
					}
				}
				return false;

			case KeyEvent.KEYCODE_MENU:
				// MENU opens MenuActivity through StopEvent.
				RxBus.getInstance().post(new StopEvent());
				return false;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				// LEFT: the program panel gets the first chance; next, an open program list slides
				// the column panel in; with no selection (index -1) the key is left unhandled,
				// otherwise the program panel processes it.
				if (programView.handleLeftKey()) {
					return true;
				}

				if (programView != null && programView.isProgramListShown()) {
					animateProgramColumnShow();
					return true;
				}

				if (programView == null || programView.getSelectedIndex() == -1) {
					return false;
				}

				return programView.onKeyDown(keyCode, event);

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// RIGHT is swallowed while the EPG view is shown. When the column panel is not
				// visible or isHideFrameColumnView() is false, the key goes to the program panel
				// but is reported unhandled; otherwise the column panel slides out unless
				// canHideFrameColumn() refuses.
				if (programView.isEpgViewShown()) {
					Logger.info("ActivityLivePlay", "isDisplayEpgView.......");
					return true;
				}

				if (fyColumn.getVisibility() != View.VISIBLE || !columnView.isHideFrameColumnView()) {
					if (programView != null) {
						programView.onKeyDown(keyCode, event);
					}
					return false;
				}

				if (!programView.canHideFrameColumn()) {
					return true;
				}
				animateProgramColumnHide();
				return true;

			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_INFO:
			case 2026:
			case 2036:
			case KeyEvent.KEYCODE_PAGE_UP:
			case KeyEvent.KEYCODE_PAGE_DOWN:
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_PROG_RED:
			case KeyEvent.KEYCODE_PROG_GREEN:
			case KeyEvent.KEYCODE_PROG_YELLOW:
			case KeyEvent.KEYCODE_PROG_BLUE:
				// Focus inside the column panel decides which panel receives these keys.
				if (columnView != null && columnView.hasFocusInColumn()) {
					return columnView.onKeyDown(keyCode, event);
				}
				if (programView != null) {
					return programView.onKeyDown(keyCode, event);
				} else {
					return false;
				}

			default:
				return false;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.info("ActivityLivePlay", "onKeyUp===>" + keyCode + "=====>" + event.getRepeatCount());
		resetSleepTimer();
		// OK and ENTER toggle the panels on release, after onKeyDown has already passed
		// DPAD_CENTER to a panel.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			okListSwitchInfoView();
		}
		return super.onKeyUp(keyCode, event);

	}

	@Override
	public void onStop2() {
		okListSwitchInfoView();
	}

	public void okListSwitchInfoView() {
		// Toggles the overlay: with both containers hidden it shows everything and the time-shift
		// badge; otherwise it hides both containers and the badge and sends KEYCODE_INFO to the
		// current list view.
		Logger.info("ActivityLivePlay", "okListSwitchInfoView............");
		if (fyProgram.getVisibility() == View.GONE && fyColumn.getVisibility() == View.GONE) {
			resetAllViews();
			controlTimeShiftStatus(true);
		} else {
			controlTimeShiftStatus(false);
			fyProgram.setVisibility(View.GONE);
			fyColumn.setVisibility(View.GONE);
			if (getPlayerViewOrNull() != null) {
				getPlayerViewOrNull().keyDownInfoCode(KeyEvent.KEYCODE_INFO);
			}
		}
	}

	public final void resetAllViews() {
		Logger.info("ActivityLivePlay", "resetAllView.................");
		if (columnView != null) {
			columnView.showIcon();
		}
		// fyProgram is shown together with fyColumn, but only when fyColumn is GONE; an INVISIBLE
		// fyColumn is left as it is.
		if (fyColumn.getVisibility() == View.GONE) {
			fyColumn.setVisibility(View.VISIBLE);
			fyProgram.setVisibility(View.VISIBLE);
		}
		if (programView != null) {
			programView.resetAllView();
		}
		if (rlEpgDetail.getVisibility() == View.VISIBLE) {
			rlEpgDetail.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUploadStart() {
		// The message stays until onUploadResult replaces it and message 1000 hides it 3 s later.
		mv_send_log.setText(getString(R.string.collecting_information));
		mv_send_log.setVisibility(View.VISIBLE);
		Logger.info("ActivityLivePlay", "startLogCollection_启动日志收集");
	}

	@Override
	public void onStop3() {
		// Selects the first column unless the program panel holds focus.
		if (!programView.isProgramFocused()) {
			columnView.selectFirstColumn();
		}
	}

	public final void animateProgramColumnShow() {

		// Runs only when fyProgram sits exactly at showThreshold, so a press during or after the
		// slide does nothing. Example: with showThreshold 100 the left margin goes from 100 to 0
		// over 250 ms, and the column panel is shown as the animation starts.
		if (fyProgram.getLeft() != showThreshold) {
			return;
		}

		ValueAnimator animator = ValueAnimator.ofInt(fyProgram.getLeft(), fyProgram.getLeft() - showThreshold);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int margin = (Integer) animation.getAnimatedValue();
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fyProgram.getLayoutParams();
				lp.leftMargin = margin;
				fyProgram.setLayoutParams(lp);
				fyProgram.invalidate();
			}
		});

		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				if (columnView != null) {
					columnView.displayFrameColumnView();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		animator.setDuration(250);
		animator.setTarget(fyProgram);
		animator.start();
	}

	public final void handleBackPress() {
		// The first press stores the time and shows the hint; a second within 2000 ms exits.
		// Example: presses at 10,000 and 11,500 differ by 1,500, so the second exits; a press at
		// 12,500 instead differs by 2,500, shows the hint again and becomes the new baseline.
		long currentTime = PlayerManager.getInstance().getCurrentTime();
		if (currentTime - lastBackPressTime > 2000) {
			lastBackPressTime = currentTime;
			showLockMessage(getString(R.string.press_again_to_exit));
		} else {
			//退出播放 销毁handler
			hideLoading();
			if (promptDialog != null) {
				promptDialog.dismiss();
			}
			finish();
		}
	}

	public void observeLoginState() {
		// 用户登录的通知状态
		PlayerManager.getInstance().loginState.observe(this, new androidx.lifecycle.Observer<Integer>() {

			@Override
			public void onChanged(Integer integer) {
				Bundle error = PlayerManager.getInstance().getErrorBundle();
				if (error != null) {
					if (!NetworkStateManager.getInstance().showErrorDialog(ActivityLivePlay.this,
							error)) {
						Intent intent = new Intent(ActivityLivePlay.this, LoginActivity.class);
						intent.putExtras(error);
						startActivity(intent);
					}
				} else if (integer.intValue() == 2) {
					int subScription = ((Integer) PlayerManager.getInstance().getSubscription().getValue()).intValue();
					if (subScription <= 0) {
						startActivity(new Intent(ActivityLivePlay.this, LoginActivity.class));
					} else {
						if (liveEngine != null) {
							Logger.info("ActivityLivePlay", "登录ok，重新获取栏目数据getCategory...");
							liveEngine.close();
							if (handler != null) {
								handler.removeMessages(1993);
								handler.sendEmptyMessageDelayed(1993, 3000);
								handler.removeMessages(1994);
								handler.sendEmptyMessageDelayed(1994, 3000);
								handler.removeMessages(1996);
								handler.sendEmptyMessageDelayed(1996, 50);
							}
						}
					}
				}
			}
		});
	}

	public final void animateProgramColumnHide() {
		Logger.info("ActivityLivePlay", "hideFrameColumnView.............");
		// Slides fyProgram left by hideDistance over 300 ms from wherever it is, with no position
		// check unlike the show animation; the column panel hides and the program panel takes
		// focus as it starts.
		ValueAnimator animator = ValueAnimator.ofInt(fyProgram.getLeft(), fyProgram.getLeft() - hideDistance);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int margin = (Integer) animation.getAnimatedValue();
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fyProgram.getLayoutParams();
				lp.leftMargin = margin;
				fyProgram.setLayoutParams(lp);
				fyProgram.invalidate();
				Logger.info("ActivityLivePlay", "hideFrameColumnView.............=>" + margin);
			}
		});

		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				columnView.hideFrameColumnView();
				programView.setProgramFocus();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		animator.setDuration(300);
		animator.setTarget(fyProgram);
		animator.start();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onPlayLinkChanged(TitleEvent event) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) {
				Logger.info("ActivityLivePlay", "onPlayLinkChanged.....");
				EventBus.getDefault();
				event.getTitle();
				throw null;
			}
		}).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
		// The sticky event is removed so later registrations do not receive it again; the log
		// shows whether it was still stored.
		Logger.info("ActivityLivePlay", " onPlayLinkChanged 是否成功" + EventBus.getDefault().removeStickyEvent(event));
	}

	@Override
	public void onPlayBack(PlayBackEvent pb) {
		Logger.info("ActivityLivePlay", "startPlayBackActivity..........");
		startPlayBack(pb);
	}

	public final void startPlayBack(PlayBackEvent pb) {
		// Refused while recording. Clearing playPaused makes the following onPause stop the live
		// stream. Live events only set the playback flag on the video view; others close the list
		// view's service connection and open PlayBackActivity with the bean.
		if (ijkLiveVideo.isRecording()) {
			showLockMessage(getString(R.string.recordeding_not_playback));
			return;
		}
		ijkLiveVideo.setStartPlayPlayBack(true);
		playPaused = false;
		if (!pb.isLive) {
			if (getPlayerViewOrNull() != null) {
				getPlayerViewOrNull().closeServiceConnection();
			}
			Intent intent = new Intent(context, PlayBackActivity.class);
			intent.putExtra("backplay_bean", pb.bean);
			startActivity(intent);
		}
	}

	public final void hideRecImageView() {
		// Pending blink messages are cancelled first so a queued 21 or 22 cannot bring the icon
		// back, and the fade here does not re-arm.
		handler.removeMessages(22);
		handler.removeMessages(21);

		ivRec.setVisibility(View.GONE);
		hideRecView(ivRec, false);
		Logger.info("ActivityLivePlay", "hideRecImageView...............!!!");
	}

	public final void showVolumeDialog() {
		// Built once on first use and reused by gestures and inforbar seeks.
		if (volumeDialog == null) {
			volumeDialog = new VolumeDialog(context, this);
		}
		if (!volumeDialog.isShowing()) {
			volumeDialog.show();
		}
	}

	public final boolean isSleepDialogShowing() {
		// Used to keep watchdog, replay and error handling from acting while the sleep dialog is
		// up.
		return sleepDialog != null && sleepDialog.isShowing();
	}

	// 隐藏所有的页面
	public final boolean hideColumnsOrTimeShift(boolean immediate) {
		// Returns true when it closed something, which is how BACK decides not to exit. Open
		// column or EPG panels are hidden first; only when none are open and immediate is true
		// does it end a running time shift and post a TYPE_FAILED BoolEvent. With immediate false
		// it can still hide panels but never ends a time shift.
		if (programView != null && immediate) {
			programView.clearSelection();
		}
		if (fyColumn.getVisibility() == View.VISIBLE || rlEpgDetail.getVisibility() == View.VISIBLE) {
			rlEpgDetail.setVisibility(View.GONE);
			fyColumn.setVisibility(View.GONE);
			fyProgram.setVisibility(View.GONE);
			programView.hideProgramList();
			return true;
		}
		if (ijkLiveVideo.isTimeShiftStarted() && immediate) {
			ijkLiveVideo.setTimeShiftStart(false);
			RxBus.getInstance().post(new BoolEvent(LinkUtil.TYPE_FAILED, true));
			return true;
		}
		return false;
	}

	public final void showPromptDialog(String msg) {
		// Built once; the message is replaced even when the dialog is already showing.
		if (promptDialog == null) {
			promptDialog = new RetryDialog(context, this);
		}
		promptDialog.setMessage(msg);
		if (!promptDialog.isShowing()) {
			promptDialog.show();
		}
	}

	public final void showPlayError(boolean easier) {
		// Ignored while finishing, without a play URL, with the video hidden or while asleep. A
		// time shift that stopped is replayed. Otherwise a showing prompt closes if playback
		// resumed; easier (message 28) posts TYPE_STUCK even while playing, and the plain path
		// (message 1) posts TYPE_FAILED only when not playing.
		Logger.info("ActivityLivePlay", "onShowPlayError mLiveIjkVideoView.isPlaying()===>" +
				(ijkLiveVideo.isPlaying() ? "isPlaying" : "noIsPlaying"));
		// 睡眠的时候不处理
		if (!isFinishing() && !TextUtils.isEmpty(ijkLiveVideo.getPlayUrl())) {
			if (ijkLiveVideo.getVisibility() == View.VISIBLE) {
				if (!isSleepDialogShowing()) {
					if (ijkLiveVideo.isTimeShiftStarted() && !ijkLiveVideo.isPlaying()) {
						BaseProgramView programListView = getPlayerViewOrNull();
						if (programListView != null) {
							programListView.replayPlayTimeShift();
							Logger.info("ActivityLivePlay", "onShowPlayError_时移状态下，直接显示错误....");
						}
					} else {
						if (promptDialog != null) {
							if (promptDialog.isShowing()) {
								if (ijkLiveVideo.isPlaying()) {
									promptDialog.dismiss();
								}
							}
						}
						if (easier) {
							Logger.info("ActivityLivePlay", "onShowPlayError_返回卡顿消息，需要立马切换");
							RxBus.getInstance().post(new BoolEvent(LinkUtil.TYPE_STUCK, true));
							return;
						}
						if (!ijkLiveVideo.isPlaying()) {
							Logger.info("ActivityLivePlay", "onShowPlayError_播放失败，切换播放");
							RxBus.getInstance().post(new BoolEvent(LinkUtil.TYPE_FAILED, true));
						}
					}
				}
			}
		}
	}

	// 显示播放加载动画
	public final void showLoadingAnimation() {
		// The AnimationDrawable is read from the background once and cached; showing the indicator
		// also restarts the bitrate ticker at once.
		if (recordAnimation == null) {
			recordAnimation = (AnimationDrawable) ivPlayLoading.getBackground();
		}
		handler.removeMessages(4);
		handler.sendEmptyMessage(4);
		ivPlayLoading.setVisibility(View.VISIBLE);
		tvPlayKbs.setVisibility(View.VISIBLE);
		recordAnimation.start();
	}

	// 隐藏播放加载动画
	public final void hideLoading() {
		// Hiding also stops the bitrate ticker but keeps lastRxBytes, so the first reading after
		// the next start covers all traffic since the last tick: with a baseline read 60 s
		// earlier, that tick shows 60 s of bytes as one rate.
		if (recordAnimation == null) {
			recordAnimation = (AnimationDrawable) ivPlayLoading.getBackground();
		}
		ivPlayLoading.setVisibility(View.GONE);
		tvPlayKbs.setVisibility(View.GONE);
		recordAnimation.stop();
		handler.removeMessages(4);
	}


	// 恢复休眠定时器
	public final void resetSleepTimer() {
		// Remove-then-send restarts the countdown from the full timeout on every call; with a
		// stored value of 3,600,000 ms, any key, touch or focus change within the hour pushes the
		// sleep dialog another hour out. The value is read from ColumnManager each time.
		Logger.info("ActivityLivePlay", "sendSleepMsg==>" + ColumnManager.getInstance().getApkSleep());
		if (handler != null) {
			handler.removeMessages(10);
			handler.sendEmptyMessageDelayed(10, ColumnManager.getInstance().getApkSleep());
		}
	}

	// 按键开锁提示
	public final void showLockMessage(String msg) {
		// The notice shows at once and hides 3 s later.
		mvLock.setText(msg);
		handler.sendEmptyMessage(5);
		handler.sendEmptyMessageDelayed(6, 3000);
	}

	@Override
	public void onPlayError(boolean isNeedProtocol, int errorCode) {
		timber.log.Timber.d("ffp_wait_stop_l is error  是否自动切换" + isNeedProtocol, new Object[0]);
		// Acts only while this activity is in front. A failure that asks for a protocol switch
		// marks the last URL failed and restarts the 3 s delay before message 1; any other report
		// counts as a live stream, refreshing lastProbeTime, cancelling the pending error and
		// closing the prompt.
		String className = getRunningActivityName();
		if (className.equals("com.brivetor.stv.live.activity.ActivityLivePlay")) {
			if (isNeedProtocol) {
				Logger.info("ActivityLivePlay", "播放页面开启失败=>" + errorCode);
				LinkUtil.markFailed(ColumnManager.getInstance().getLastPlayUrl());
				handler.removeMessages(28);
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
			} else {
				Logger.info("ActivityLivePlay", "隐藏播放失败....");
				lastProbeTime = PlayerManager.getInstance().getCurrentTime();
				handler.removeMessages(1);
				handler.sendEmptyMessage(2);
				handler.removeMessages(28);

			}
		}
	}

	@Override
	public void onRecordingStatus(int statisticsCode, int recordingState) {
		// Every state except 1 and 9 ends the recording, hides the icon, deletes the subscription
		// row named by the recorder's current key and reloads the list. Then 2 reports success, 1
		// starts the icon blink, 1024 shows the usb_format notice, 3 reports a stop, and a
		// negative state is shown with its code, so -5 fills recording_state_code with "-5". State
		// 9 changes nothing.
		Logger.info("ActivityLivePlay", "recCall.....=>" + statisticsCode + "::" + recordingState);
		if (recordingState != 1 && recordingState != 9) {
			ijkLiveVideo.stopRecording();
			hideRecImageView();
			String titleKey = IjkRecorderManager.getInstans(context).getCurrentRecordingKey();
			Logger.info("ActivityLivePlay", "录制节目返回码IjkRecorderManager.getInstans(mContext).getCurrentRecordingKey()==>" + titleKey);
			if (!TextUtils.isEmpty(titleKey)) {
				LiveDaoUtil.deleteSubscribeByOneId(titleKey);
				handler.sendEmptyMessage(16);
			}
		}
		if (recordingState == 2) { //录制成功
			programView.setRecordingState(false);
			handler.sendEmptyMessage(23);
			showLockMessage(getString(R.string.recording_successful));
		} else if (recordingState == 1) { //正在录制
			handler.removeMessages(21);
			handler.sendEmptyMessage(21);
			programView.setRecordingState(true);
		} else if (recordingState == 1024) { //Format格式
			programView.setRecordingState(false);
			handler.sendEmptyMessage(23);
			showLockMessage(getString(R.string.usb_format));
		} else if (recordingState == 3) { //录制停止
			programView.setRecordingState(false);
			handler.sendEmptyMessage(23);
			showLockMessage(getString(R.string.stop_recording_success));
		} else if (recordingState < 0) {
			programView.setRecordingState(false);
			handler.sendEmptyMessage(23);
			showLockMessage(String.format(getString(R.string.recording_state_code), "" + recordingState));
		}
	}

	@Override
	public void onRecordingProgress(int progress) {
		Logger.info("ActivityLivePlay", "recProgress==>" + progress);
		// Forwards recording progress to the current list view's inforbar.
		ProgramListView currentProgramView = getPlayerViewOrNull();
		if (currentProgramView != null) {
			currentProgramView.updateInforbar(progress);
		}
	}

	@Override
	public void onTitle(String key) {
		// Asks the presenter to play the channel for key.
		PlayPresenter presenter = liveEngine;
		if (presenter != null) {
			presenter.playChannel(key);
		}
	}

	@Override
	public void onMessage(String columnId) {
		PlayPresenter presenter = liveEngine;
		if (presenter != null) {
			presenter.showError(columnId);
		}
	}

	@Override
	public void onChoice(boolean isContinue) {
		// Continuing sets the app status back to idle, re-arms the timers, resumes a time shift or
		// the current program and restarts the sleep countdown; declining finishes the activity.
		Logger.info("ActivityLivePlay", "toSleepReplay....");
		if (sleepDialog != null) {
			sleepDialog.dismiss();
		}
		// 根据返回信息判断是否继续进行播放
		if (isContinue) {
			Logger.debug("ActivityLivePlay", "应用状态正常");
			PlayerManager.getInstance().setAppStatus(LoginModule.AppStatus.APP_IDLE);
			restartLiveInstance();
			if (ijkLiveVideo.isTimeShiftStarted()) {
				BaseProgramView programListView = getPlayerViewOrNull();
				if (programListView != null) {
					programListView.replayPlayTimeShift();
				}

			} else {
				programView.playCurrentProgram();
			}
			resetSleepTimer();
		} else {
			finish();
		}
	}

	// 处于可以播放状态
	@Override
	public void onLoadingFinished() {
		// A time-shift URL containing /playback/ starts the program panel's playback. A recording
		// in progress is restarted on the new stream, named after the inforbar's channel when that
		// chain exists and with null otherwise.
		if (ijkLiveVideo.isTimeShiftStarted() && ijkLiveVideo.getPlayUrl().contains("/playback/")) { //判断是否是录播列表的
			Logger.info("ActivityLivePlay", "startPlay.....");
			programView.startPlayback();
		}
		if (ijkLiveVideo.isRecording()) {
			Logger.info("ActivityLivePlay", "startPlay_restartstartRecording_启动录制");
			if (programView != null) {
				BaseProgramView baseView = programView.baseView;
				if (baseView != null) {
					InforbarDialog inforbarView = baseView.mInforbarView;
					if (inforbarView != null) {
						ijkLiveVideo.restartRecording(inforbarView.getChannelName());
						return;
					}
				}
			}
			ijkLiveVideo.restartRecording((String) null);
		}
	}

	@Override
	public void onPromptVisibilityChanged(int visibility) {
		// GONE hides the indicator. VISIBLE shows it only when the video view is visible and
		// pauses the stream watchdog until the next onStreamPulled. Any other value is ignored.
		Logger.info("ActivityLivePlay", "buffer_是否启动加载圈==>" + visibility);
		if (visibility == View.GONE) {
			hideLoading();
		} else if (visibility == View.VISIBLE) {
			if (ijkLiveVideo != null && ijkLiveVideo.getVisibility() == View.VISIBLE) {
				showLoadingAnimation();
				handler.removeMessages(3);
			}
		}
	}

	@Override
	public void onStreamPulled() {
		Logger.info("ActivityLivePlay", "onPullStream 拉流的状态返回,正常状态下，5秒返回一次,超过15S未返回则重新拉流!!!!!");
		// Refreshes lastProbeTime and restarts the watchdog with an immediate tick, so only one
		// message 3 chain runs.
		lastProbeTime = PlayerManager.getInstance().getCurrentTime();
		handler.removeMessages(3);
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onLoadingStarted() {
		Logger.info("ActivityLivePlay", "onCompletion.....");
	}

	public void showRecView(final ImageView view, final boolean autoHide) {
		// Fades in over 500 ms. The info view is checked again when the fade ends, since it may
		// have opened meanwhile; with autoHide, message 22 follows 500 ms later.
		view.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
		animator.setDuration(500);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!programView.isShowInfoView()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
				if (autoHide) {
					handler.removeMessages(22);
					handler.sendEmptyMessageDelayed(22, 500);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
		});
		animator.start();
	}

	public void hideRecView(final ImageView view, final boolean autoShow) {
		// Fades out over 500 ms and sets GONE at the end; with autoShow, message 21 follows 500 ms
		// later.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
		animator.setDuration(500);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				if (autoShow) {
					handler.removeMessages(21);
					handler.sendEmptyMessageDelayed(21, 500);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
		});
		animator.start();
	}

	@Override
	public void onStart3() {
		// The same slide-in as the LEFT key when the program list is open.
		if (programView != null && programView.isProgramListShown()) {
			animateProgramColumnShow();
		}
	}

	@Override
	public void onStart2() {
		// The same time-shift start as the swipe fallback, after calling goneView on the list
		// view.
		ProgramListView programListView = getPlayerViewOrNull();
		if (programListView != null && !programListView.isSupportTimeShift()) {
			programListView.goneView();
			programListView.startTimeShift(false, 21);
		}
	}

	@Override
	public void onPlayError(String url, int index, String timeShiftUrl) {
		// Switches to the next URL after stopISDBPlay on the list view. Nothing is played without
		// a URL or while asleep. The time-shift flag is set to true exactly when timeShiftUrl is
		// null or empty. Only URLs starting with http (which covers https), rts or rtc are played,
		// and the trimmed URL is stored as the last play URL that the watchdog and onPlayError
		// mark failed.
		Logger.info("ActivityLivePlay", "playNextUrl=>" + url);
		if (getPlayerViewOrNull() != null) {
			getPlayerViewOrNull().stopISDBPlay();
		}
		if (ijkLiveVideo != null && !TextUtils.isEmpty(url) && !isSleepDialogShowing()) {
			if (ijkLiveVideo.getVisibility() == View.GONE) {
				ijkLiveVideo.setVisibility(View.VISIBLE);
			}
			ijkLiveVideo.setTimeShiftStart(TextUtils.isEmpty(timeShiftUrl));
			handler.sendEmptyMessage(20);
			if (url.startsWith("http") || url.startsWith("rts") || url.startsWith("rtc")) {
				ijkLiveVideo.playDirectUrl(url, 2, 1);
				ColumnManager.getInstance().setLastPlayUrl(StorageUtil.trimUrl(url));
			}
		}
	}

	@Override
	public void onPlayStateChanged(boolean show) {
		controlTimeShiftStatus(show);
	}

	public void controlTimeShiftStatus(boolean show) {
		// The badge shows only when show is true and a time shift runs.
		Logger.info("ActivityLivePlay", "controlTimeShiftStatus==>" + (show ? "显示" : "不显示"));
		if (show) {
			rl_timeshift_top_right.setVisibility(ijkLiveVideo.isTimeShiftStarted() ? View.VISIBLE : View.GONE);
		} else {
			rl_timeshift_top_right.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUploadResult(boolean success, String msg) {
		// Each result replaces the collecting text, and removing the pending 1000 gives every
		// result a full 3 s on screen.
		if (success) {
			Logger.info("ActivityLivePlay", "日志提交成功...");
			mv_send_log.setText(getString(R.string.thanks_feedback));
		} else {
			Logger.info("ActivityLivePlay", "日志提交失败==>" + msg);
			mv_send_log.setText(getString(R.string.log_send_failed));
		}
		handler.removeMessages(1000);
		handler.sendEmptyMessageDelayed(1000, 3000);
	}

	public final void clearRecordingState(boolean force) {}

	public final void releaseResources() {
		// Order matters: the list view is released before programView is nulled, because
		// getPlayerViewOrNull reaches it only through programView.
		// removeCallbacksAndMessages(null) drops every pending message and posted runnable before
		// the handler is nulled, and the application teardown runs last inside its own try/catch.
		Logger.info("ActivityLivePlay", "killApk.....");
		NetworkManager.getDefault().removeObserver(this);
		if (ijkLiveVideo != null) {
			ijkLiveVideo.releasePlayer();
			ijkLiveVideo = null;
		}
		DefaultLogUploader.getInstance().clearListener();
		if (getPlayerViewOrNull() != null) {
			getPlayerViewOrNull().releaseResources();
		}
		if (columnView != null) {
			columnView.onDestroy();
			columnView = null;
		}
		if (programView != null) {
			programView.onDestroy();
			programView = null;
		}
		BasePresenter presenter = liveEngine;
		if (presenter != null) {
			presenter.onDestroy();
			liveEngine = null;
		}
		if (handler != null) {
			handler.removeMessages(1995);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Registered only 500 ms after creation (message 40), and released once already when the
		// home key closed the screen.
		try {
		unregisterReceiver(homeKeyReceiver);
		} catch (IllegalArgumentException e) {
			Logger.info("ActivityLivePlay", "homeKeyReceiver not registered");
		}
		if (PlayerManager.getInstance() != null) {
			PlayerManager.getInstance().release();
		}
		IjkLineProbe.getInstance().release();
		try {
			LocalApplication.getInstance().onDestory();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//弹幕预览的显示消息
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getBarrage(BarrageEvent barrage) {
		// Barrage data goes to the list view only while this activity is in front and a list view
		// exists.
		if (barrage.barrage != null && getRunningActivityName().equals("com.brivetor.stv.live.activity.ActivityLivePlay")
				&& getPlayerViewOrNull() != null) {
			Logger.info("ActivityLivePlay", "拉取到了弹幕消息==>" + barrage.barrage.toString());
			getPlayerViewOrNull().setBarrageData(barrage.barrage);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void Upgrade(UpgradeEvent upGradeEvent) {
		// EventBus twin of the RxBus UpgradeEvent consumer sharing upgradeDialog, so whichever
		// delivery arrives first builds the dialog and the other reuses it.
		if (getRunningActivityName().equals("com.brivetor.stv.live.activity.ActivityLivePlay")) {
			if (upGradeEvent.forceUpdate) {
				playPaused = false;
				Intent intent = new Intent(context, ForceUpdateActivity.class);
				intent.putExtra("update_bean", upGradeEvent.upgradeBean);
				startActivity(intent);
			} else {
				if (upgradeDialog == null) {
					upgradeDialog = new UpdateInstallDialog(context, upGradeEvent.apkPath, upGradeEvent.upgradeBean.getUpdatecontent(),
							upGradeEvent.upgradeBean.getVersion(), upGradeEvent.upgradeBean.getDescription());
				}
				if (!upgradeDialog.isShowing()) {
					if (upgradeDialog.getWindow() != null) {
						upgradeDialog.show();
					}
				}
			}
		}
	}
}
