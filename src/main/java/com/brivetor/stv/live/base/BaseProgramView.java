/*
 * Base for the live-TV channel list screen. It inflates a program list, a week list and an EPG
 * list into one layout, attaches an adapter to each, and routes timed work through a WeakHandler
 * whose messages are handled in handlerMessage. A selected channel goes through startChangePlay or
 * startInputPlay into checkPlay, which records the selection, requests EPG, and hands the chosen
 * link to playFirstIndex and playM3u8Video; the URL then goes to the PlayStateListener. RxBus
 * subscriptions registered in the constructor write EPG results, lock outcomes, line-switch
 * requests and recording requests into shared maps and fields. Subclasses supply list, ISDB,
 * recording, time-shift, subscription and barrage behaviour through the abstract methods.
 */
package com.brivetor.stv.live.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.WeekAdapter2;
import app.bean.BaseBean2;
import app.config.LiveConstants;
import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.device.BoxInfoHelper;
import app.device2.DeviceInfo;
import app.diagnosis.DanmuPresenter;
import app.diagnosis.DanmuPresenterImpl;
import app.diagnosis.DiagnosisView;
import app.diagnosis.TerminalIpProbe;
import app.event.ActiveEvent;
import app.event.BoolEvent;
import app.event.ColumnEvent;
import app.event.EpgEvent;
import app.event.EpgListEvent;
import app.event.EpgProgramEvent;
import app.event.IdleEvent;
import app.event.NameEvent;
import app.event.PlayBackEvent;
import app.event.TagEvent;
import app.listener.DataListener;
import app.listener.ItemActionListener;
import app.listener.PlayControl;
import app.listener.PlayStateListener;
import app.menu.FilterRequest;
import c.f.a.a.p2p.P2PHelper;
import app.player.PlayerManager;
import app.ui.dialog.ChildLockDialog;
import app.ui.dialog.DanmakuManager;
import app.ui.dialog.DiagnosisDialog2;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.FilterDialog;
import app.ui.dialog.InforbarDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.RecordListDialog;
import app.ui.dialog.RecordingSetupDialog;
import app.ui.dialog.RecordingStopDialog;
import app.ui.dialog.ReplaceDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.ui.dialog.TimeShiftView;
import app.util.ACacheStore;
import app.util.AppUtil;
import app.util.ChannelIndexUtil;
import app.util.ConfigUtils;
import app.util.DateUtil;
import app.util.AppDataHolder;
import app.util.FocusUtil;
import app.util.JsonUtils;
import app.util.LinkUtil;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;
import c.f.a.a.w.column.ColumnManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.EpgAdapter;
import com.brivetor.stv.live.adapter.reset.ProgramAdapter;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.BarrageBean;
import com.brivetor.stv.live.bean.BarrageListBean;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.NowSelectChannelManager;
import com.brivetor.stv.live.bean.PlayBackBean;
import com.brivetor.stv.live.bean.PlayEpgManager;
import com.brivetor.stv.live.bean.ProgramFocusBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.bean.RecordUsbBean;
import com.brivetor.stv.live.bean.ResetAllBean;
import com.brivetor.stv.live.bean.TagTypesBean;
import com.brivetor.stv.live.dvbbean.ProgramBean;
import com.brivetor.stv.live.events.BackEvent;
import com.brivetor.stv.live.events.CancelLockEvent;
import com.brivetor.stv.live.events.InforbarViewEvent;
import com.brivetor.stv.live.events.LockEvent;
import com.brivetor.stv.live.events.StartMenuRecordingEvent;
import com.brivetor.stv.live.util.PlatformUtil;
import com.brivetor.stv.live.view.CustomListView;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import com.brivetor.stv.live.view.MarqueeTextView;
import com.zenroza.supertakeserver.ISuperTakeBinder;
import com.zenroza.supertakeserver.ITaskCallback;
import com.yoostar.myapplication.AppStateBean;
import com.yoostar.myapplication.BarragesBean;
import com.brivetor.stv.live.login.bean.ResultBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * TITLE:直播 通用的抽象类
 */
public abstract class BaseProgramView extends PlayControl implements MessageListener, ItemActionListener
		, FilterRequest.FilterListener, LinkUtil.LinkProbeListener, View.OnKeyListener, TimeShiftView.TimeShiftListener, ProgramAdapter.ProgramCallback {
	public static final String TAG = "BaseProgramView";
	/**
	 * Message codes sent to mHandler and matched in handlerMessage, so each value must stay
	 * distinct; barrage handling uses the raw codes 2048 to 2051 in the same switch. A code with
	 * no case in handlerMessage reaches its default branch and does nothing, unless a subclass
	 * overrides handlerMessage.
	 */
	public static final int MSG_START_EPG_LOADING = 1;
	public static final int MSG_STOP_EPG_LOADING = 2;
	public static final int MSG_GET_COLUMN = 3;
	public static final int MSG_GET_FILTER_TAG = 5;
	public static final int CHANGE_LIVE_CHANNNEL = 6;
	public static final int MSG_SELECT_CHANNE = 7;
	public static final int MSG_SHOW_SET_PLAY_INFO = 8;
	public static final int MSG_HIDE_RECORDING_VIEW = 9;
	public static final int MSG_FIND_USB = 10;
	public static final int MSG_GET_SINGAL = 14;
	public static final int MSG_PLAY_ISDB = 15;
	public static final int MSG_SEND_PLAYINFO = 16;
	public static final int MSG_PING_LIENK = 21;
	public static final int MSG_CLEAT_BACK_LIST = 22;
	public static final int MSG_GET_TIME = 10000;
	public static final int MSG_UPDATE_UTC_TIME = 13;
	public static final int MSG_RESET_GET_STATE = 12;
	public static final int MSG_REFRESH_FAV = 20;
	public static final int MSG_CLICK_INFOVIEW = 30;
	public static final int MSG_CLICK_DOUBLE = 32;
	public static final int MSG_CONTROL_TIMESHIFT = 33;
	public static final int MSG_GET_EPG = 34;
	public static final int MSG_START_PRO_LOADING = 35;
	public static final int MSG_STOP_PRO_LOADING = 36;
	public static final int MSG_START_PRO_GET_CHANNEL = 37;
	public static final int MSG_GET_CHANNEL = 38;
	public static final int MSG_GET_TEST = 39;

	public static final int MSG_PLAY_INIT_ISDB = 25;
	public static final int MSG_START_PHONE_TIMESHIFT = 31;
	public static final int MSG_REQUEST_CURRENT_EPG = 40;

	public final String SORT_ZA = "Z-A"; // 降序

	public final String SORT_AZ = "A-Z"; // 升序

	public final String SORT_DEFAULT = ""; // 默认

	/**
	 * Wrap flags for list navigation. While isDown is set, a D-pad down on the program list jumps
	 * back to the first row; while isTop is set, a D-pad up jumps to the last row. The EPG and
	 * week lists read the same two flags.
	 */
	public boolean isTop = false; // 方向键的上下左右控制

	public boolean isDown = false;

	/**
	 * Pixel offset from the list top used by setresetAllProgramAdapter when it positions the
	 * selected row; zero or less falls back to the _5px_in720p dimension.
	 */
	public int mClickLocation = 0;

	/**
	 * Selection restored into mListViewSelect when startChangePlay reaches a locked channel, so
	 * the highlight goes back to that row instead of staying on the locked one.
	 */
	public int mPos;
	public DiagnosisDialog2 mDiagnosisView;
	public LivePlayer mDVBClientWrapper;
	public InforbarDialog mInforbarView;
	public FilterDialog mFilterView;
	public FilterRequest mFilterRequestl;
	public DanmakuManager mDanmakuCustomView;
	public TimeShiftView mTimeShiftView;
	public IjkRecorderVideoView mLiveIjkVideoView;
	public DanmakuView mDanmakuView;
	public RecordingSetupDialog mRecordingSetupView;
	public RecordingStopDialog mRecordingStopView;
	public RecordListDialog mRecordListView;
	public ScanDialog mISdbScanView;
	public ExitDialog mISdbScanExitView;
	public ScanListDialog mISdbScanListView;
	public ChildLockDialog mChildLockView;
	public LocalTvDialog mISdbLocalTvView;
	public ReplaceDialog mReplacevView;
	public Disposable disposable;
	public TagTypesBean mTagTypesBean;
	/**
	 * Playback capability of the current channel; only the exact value "PLAYBACK" allows catch-up
	 * playback in startPlayBack and makes isSupportTimeShift return false.
	 */
	public String isPlayBack;
	public boolean isProgramScanUpdate;
	public String mChannelId = "";
	public int mWeekPos;
	/**
	 * mListViewSelect indexes mChannelListBean for the highlighted or playing channel;
	 * mEpgViewSelect indexes the programmes of the first EpgBean when startPlayBack builds a
	 * catch-up URL.
	 */
	public int mListViewSelect, mEpgViewSelect;
	public AnimationDrawable mEpgAnimationDrawab, mProAnimationDrawab;
	public DiagnosisView mIPlayPresenter;
	public DataListener mPlayBackListener;
	public ArrayList<RecordUsbBean> mRecordUsbBeen = new ArrayList<>();
	public String mDefaultSort = SORT_DEFAULT;
	public HashMap<String, String> mSortMap = new HashMap<>();
	/**
	 * Digits typed on the remote, read as a 1-based channel number by startInputPlay and cleared
	 * once that method has handled them.
	 */
	public String mKeyChannel = "";
	public DeviceInfo mFeedbackInfo;
	/**
	 * Date strings for the current week, refreshed by MSG_UPDATE_UTC_TIME. Filled from the start,
	 * like the week adapter, since getEpgKey indexes into it.
	 */
	public ArrayList<String> mAryClientTime = DateUtil.getWeekDates();
	/**
	 * Channel list that navigation and playback index into. checkPlay replaces it with the list it
	 * plays from, and setresetAllProgramAdapter replaces it with the adapter's list.
	 */
	public ArrayList<ChannelListBean> mChannelListBean = new ArrayList<>();
	public List<ProgramBean> mProgramBean;
	public String mCategoryId = "";
	public boolean mDefaultPlay = true;
	/**
	 * Id of the channel being played; checkPlay compares it with mOldPlayId to tell a repeated
	 * selection from a real channel change.
	 */
	public String mPlayId = "";
	public String mChannelName;
	public int mPlayIndex = 0;
	/**
	 * Id of the last channel checkPlay started. initPlayISDB clears it so the next checkPlay call
	 * is not taken as the same channel.
	 */
	public String mOldPlayId = "";
	/**
	 * Set elsewhere and cleared by MSG_RESET_GET_STATE.
	 */
	public boolean mGetIndex = false;
	/**
	 * Direction of the last channel step, "up" or "down". BackEvent reads it to move
	 * mListViewSelect one row in that direction, wrapping at both ends.
	 */
	public String misUP_KEY = "";
	public List<BaseBean2> mSatList;
	/**
	 * Filled by playFirstIndex: mP2pUrl holds the chosen link's film id, and mUrl holds either
	 * that id or a generated http URL. playM3u8Video reads mUrl's prefix to choose between the
	 * two.
	 */
	public String mP2pUrl = "";
	public String mUrl = "";
	/**
	 * Links of the current channel. playFirstIndex walks them, and the asynchronous fetchLinks
	 * result in checkPlay can replace the list while a channel is playing.
	 */
	public ArrayList<LinksBean> mLinkBean = new ArrayList<LinksBean>();
	public String mRecUrl = "";
	public boolean isIptvProgram = true;
	public PlayStateListener mPlayLiveListener;
	/**
	 * Set by switchDecoder: H.265 gives player type 3 with decode type 1, and any other codec
	 * gives player type 1 with the saved live_decode value. playM3u8Video then sets the player
	 * type to 2.
	 */
	public int mPlayerType = 0;
	public int mDecodeType = 0;
	public PlayBackBean mPlayBackBean;
	public String mChannelUrl = "";
	public String mProType = "";
	public String mProTypeItemSelected;
	/**
	 * Counts repeated OK-key events on the program and EPG lists. The next event with repeat count
	 * 0 resets it and is consumed, so a long press does not also act as a click.
	 */
	public long index;
	/**
	 * Number of automatic line switches since checkPlay last set it to 0. Once it reaches the last
	 * link index, switchCdnAdress resets the probe's switch state.
	 */
	public int switchCdnAdressIndex = 0;
	/**
	 * Counts MSG_UPDATE_UTC_TIME ticks. The third tick applies the saved barrage switch and the
	 * ISDB cache check, and the tenth stops the one-second tick.
	 */
	public int mWeekCount = 0;
	public WeakHandler mHandler;
	/**
	 * Keyed by column id: the server time of the last successful column EPG reply and the EPG
	 * itself. A failed reply removes only the time entry and keeps the cached EPG.
	 */
	public HashMap<String, Long> mCurrentRuestTime = new HashMap<>();
	public HashMap<String, ArrayList<EpgBean>> mCurrentRuestEpg = new HashMap<>();
	/**
	 * Per-channel, per-day EPG, keyed by the channel id followed directly by the date key; for
	 * example channel "12" with date key "1700000000000" is stored under "121700000000000".
	 */
	public HashMap<String, ChannelEpgBean> mEpgBeanMap = new HashMap<>();
	/**
	 * Channel lists by category id. The entry "2018" holds the local ISDB list, which
	 * MSG_PLAY_ISDB and displayEpgView read.
	 */
	public HashMap<String, ChannelBean> mChannelBeanMap = new HashMap<>();
	/**
	 * Set only in the constructor, on the two listed platforms with isopen_isdb saved as 0;
	 * initPlayISDB does nothing unless it is true.
	 */
	public boolean playInitISDB = false;
	public String mSavaImgPath = "";
	public boolean isOpenIsdb = false;
	public boolean mIsFilter;
	public String mUsbPath = "";
	public boolean mStartQuery = false;
	public ISuperTakeBinder mSuperTakeBinder;
	public boolean startMenuRecording = false;

	public ChannelBean mIsdbChannelBean = new ChannelBean();
	public CategorysBean mIsdbCategorysBean = new CategorysBean();
	public ArrayList<ChannelListBean> mIsdbChannelListBean = new ArrayList<>();
	/**
	 * mEpgBeanMap key for the playing channel's EPG; the EpgProgramEvent handler reads it when EPG
	 * arrives for the playing channel.
	 */
	public String mCacheEpgKey;
	/**
	 *    获取弹幕时间间隔
	 */
	public int mTimeInterval = 10;
	public boolean isSupertvBox = true;
	/**
	 * Fetches barrages for the playing channel on each MSG 2049 poll.
	 */
	public DanmuPresenter mIDanmuPresenter = new DanmuPresenterImpl();
	/**
	 * Disposables of the cache-loading streams in getSortCacheProgram and resetAllCacheProgram,
	 * collected so the owner can dispose them.
	 */
	public List<Disposable> disposables = new ArrayList<>();
	/**
	 *    点击列表的position
	 */
	public int programIndex = -1;
	/**
	 * Debounce state for held D-pad keys on the program list. isUpData is false while repeats
	 * arrive, and repeatCount keeps the last repeat count so the release that follows a held key
	 * sets isUpData back to true.
	 */
	public boolean isUpData = true;
	public int repeatCount;

	/**
	 * Callback the remote service calls for each phone barrage message. Incoming AIDL calls run on
	 * a binder thread, not on the main thread.
	 */
	public ITaskCallback mCallback = new ITaskCallback.Stub() {
		@Override
		public String handleBarrages(String jstring) {
			// The JSON carries either a switch command (non-zero barragesState) or a barrage text
			// to display; a switch command is never displayed.
			Logger.info(TAG, "handleBarrages jstring=>" + jstring);
			// When barrages are disabled app-wide, every message only forces the switch off and
			// nothing is shown.
			if (AppUtil.isBarrageEnabled()) {
				BarragesBean barragesBean = JsonUtils.fromJson(jstring, BarragesBean.class);
				if (barragesBean.getBarragesState() != 0) {
					Log.i(TAG, "修改弹幕功能的打开/关闭状态 arragesState=>" + barragesBean.getBarragesState());
					// State 1 turns barrages on and any other non-zero state turns them off; the
					// IdleEvent follows either change.
					if (barragesBean.getBarragesState() == 1) {
						switchBarrage(true);
					} else {
						switchBarrage(false);
					}
					RxBus.getInstance().post(new IdleEvent());
				} else {
					// Text is shown only while the local barrage switch is 1; with the switch off
					// the message is logged and dropped.
					if (mDanmakuCustomView != null && mDanmakuCustomView.getBarrageSwitch() == 1) {
						if (PlayerManager.getInstance().isLogin()) {
							Logger.info(TAG, "发送弹幕：" + barragesBean.getText());
							// A logged-in user's barrage is drawn locally first, then sent to the
							// server only when a presenter exists; without a login only a prompt
							// is posted.
							addLocalDanmu(barragesBean.getText(), barragesBean.getColor(), "" + barragesBean.getSize());
							if (mIPlayPresenter != null) {
								sendBarrage(mPlayId, barragesBean.getText(), barragesBean.getColor(), "" + barragesBean.getSize());
							}
						} else {
							RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.login_send_barrages)));
						}
					} else {
						Logger.info(TAG, "收到手机弹幕消息,但是状态被关闭..");
					}
				}
			} else {
				switchBarrage(false);
			}
			// Every call returns a freshly serialised ResultBean, whichever branch ran.
			return JSON.toJSONString(new ResultBean());
		}
	};

	/**
	 * Connection to the phone-control service that bindAIDL binds.
	 */
	public ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.info(TAG, "onServiceConnected ComponentName = " + name.toShortString());
			// asInterface wraps the raw binder; a null result leaves mSuperTakeBinder unset, so
			// unBindAIDL and closeServiceConnection skip unregistering.
			ISuperTakeBinder superTakeBinder = ISuperTakeBinder.Stub.asInterface(service);
			Logger.debug(TAG, "superTakeBinder >> " + superTakeBinder);
			if (superTakeBinder != null) {
				try {
					// The callback is registered before the binder is stored, so if registration
					// throws, mSuperTakeBinder stays null and no unregister is tried later.
					superTakeBinder.registerCallback(mCallback);
					Logger.debug(TAG, "registerCallback >> 111111111111111111111");
					mSuperTakeBinder = superTakeBinder;
					Logger.debug(TAG, "registerCallback >> 22222222222222222222");
					Logger.debug(TAG, "version = " + superTakeBinder.getVersion());
					// Sends the playing state and applies the saved barrage switch as soon as the
					// service is ready.
					checkDanmuSwitch();
					// Any pending play-info send is replaced by one a second later, so the phone
					// receives the current channel once per connect.
					mHandler.removeMessages(MSG_SEND_PLAYINFO);
					mHandler.sendEmptyMessageDelayed(MSG_SEND_PLAYINFO, 1000);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.debugException(TAG, "RemoteException >> ", e);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.info(TAG, "onServiceDisconnected ComponentName = " + name.toShortString());
		}
	};

	/**
	 * Orders channels by the first character of the name only; the two "- '0'" terms cancel,
	 * leaving the difference of the character codes. "Alpha" against "Beta" gives 65 - 66 = -1.
	 * Names with the same first letter compare equal, and an empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	public Comparator<ChannelListBean> mComparatorAZ = new Comparator<ChannelListBean>() {
		@Override
		public int compare(ChannelListBean o1, ChannelListBean o2) {
			return (o1.getName().charAt(0) - '0') - (o2.getName().charAt(0) - '0');
		}
	};

	/**
	 * Same first-character comparison as mComparatorAZ with the operands swapped, giving
	 * descending order; "Beta" against "Alpha" gives -1.
	 */
	public Comparator<ChannelListBean> mComparatorZA = new Comparator<ChannelListBean>() {
		@Override
		public int compare(ChannelListBean o1, ChannelListBean o2) {
			return (o2.getName().charAt(0) - '0') - (o1.getName().charAt(0) - '0');
		}
	};

	public View mView;
	public Context mContext;
	public View mRootView;

	public MarqueeTextView mtColumnTitle;
	public TextView tv_filter;
	public ImageView iv_fav;
	public ImageView iv_sort;
	public ImageView iv_lock;
	public ImageView iv_filter;
	public TextView tv_fav;
	public TextView tv_sort;
	public TextView tv_lock;
	public TextView tvSort;
	public LinearLayout lyWeek;
	public CustomListView lvHisFavList;
	public RelativeLayout lyEpg;
	public LinearLayout lyWeekArrow;
	public LinearLayout lyProgram;
	public LinearLayout lyArrow;
	public TextView tvMonth;
	public ImageView ivArrow;
	public ImageView ivArrowMove;
	public CustomListView lvProgram;
	public CustomListView lvWeek;
	public CustomListView lvEpg;
	public TextView tvEpgNotData;
	public LinearLayout lyBottom;
	public TextView tv_phone_tips;
	public LinearLayout ly_epg_botm;
	public ImageView ivEpgLoading;
	public ImageView ivProLoading;

	public ProgramAdapter mProgramAdapter;
	public WeekAdapter2 mWeekAdapter;
	public EpgAdapter mEpgAdapter;

	public Activity mActivity;
	public RelativeLayout rlIsdb;
	public TextView tvScan;

	/**
	 * root is the container whose visibility decides whether the list is shown; layout_id is
	 * inflated without a parent into mRootView, so mRootView is not attached anywhere by this
	 * constructor.
	 */
	public BaseProgramView(View root, int layout_id, DiagnosisView iPlayPresenter, DataListener playBackListener) {
		this.mView = root;
		mContext = mView.getContext();
		this.mIPlayPresenter = iPlayPresenter;
		mRootView = LayoutInflater.from(mContext).inflate(layout_id, null);
		this.mPlayBackListener = playBackListener;
		mtColumnTitle = mRootView.findViewById(R.id.mt_columnTitle);
		tv_filter = (TextView) mRootView.findViewById(R.id.tv_filter);
		iv_fav = (ImageView) mRootView.findViewById(R.id.iv_fav);
		iv_sort = (ImageView) mRootView.findViewById(R.id.iv_sort);
		iv_lock = (ImageView) mRootView.findViewById(R.id.iv_lock);
		iv_filter = (ImageView) mRootView.findViewById(R.id.iv_filter);
		tv_fav = (TextView) mRootView.findViewById(R.id.tv_fav);
		tv_sort = (TextView) mRootView.findViewById(R.id.tv_sort);
		tv_lock = (TextView) mRootView.findViewById(R.id.tv_lock);
		// tvSort and tv_sort both resolve R.id.tv_sort, so they refer to the same TextView.
		tvSort = (TextView) mRootView.findViewById(R.id.tv_sort);
		lyWeek = (LinearLayout) mRootView.findViewById(R.id.ly_week);
		lvHisFavList = (CustomListView) mRootView.findViewById(R.id.lv_list);
		lyEpg = mRootView.findViewById(R.id.ly_epg);
		lyWeekArrow = (LinearLayout) mRootView.findViewById(R.id.ly_week_arrow);
		lyProgram = (LinearLayout) mRootView.findViewById(R.id.ly_program);
		lyArrow = (LinearLayout) mRootView.findViewById(R.id.ly_arrow);
		tvMonth = mRootView.findViewById(R.id.tv_month);
		ivArrow = (ImageView) mRootView.findViewById(R.id.iv_arrow);
		ivArrowMove =(ImageView) mRootView.findViewById(R.id.iv_arrow_move);
		lvProgram = mRootView.findViewById(R.id.lv_program);
		lvWeek = (CustomListView) mRootView.findViewById(R.id.lv_week);
		lvEpg = (CustomListView) mRootView.findViewById(R.id.lv_epg);
		tvEpgNotData = (TextView) mRootView.findViewById(R.id.tv_epg_not_data);
		lyBottom = mRootView.findViewById(R.id.ly_bottom);
		tv_phone_tips = (TextView) mRootView.findViewById(R.id.tv_phone_tips);
		ly_epg_botm = (LinearLayout) mRootView.findViewById(R.id.ly_epg_botm);
		ivEpgLoading = (ImageView) mRootView.findViewById(R.id.iv_epg_loading);
		ivProLoading = (ImageView) mRootView.findViewById(R.id.iv_pro_loading);

		// The month label is set once here and is not refreshed by the one-second date tick.
		tvMonth.setText(DateUtil.getMonthAbbrev());
		mProgramAdapter = new ProgramAdapter(mContext, this);
		lvProgram.setAdapter(mProgramAdapter);
		// The week adapter holds compact dates while mAryClientTime holds full dates for the same
		// week. getEpgKey finds today's index in the adapter list and uses it on mAryClientTime,
		// so both lists must keep the same length and order.
		mWeekAdapter = new WeekAdapter2(mContext, DateUtil.getWeekDatesCompact());
		lvWeek.setAdapter(mWeekAdapter);
		mEpgAdapter = new EpgAdapter(mContext);
		lvEpg.setAdapter(mEpgAdapter);

		// The handler must exist before InforbarDialog, which receives it, and before any RxBus
		// subscriber can post to it.
		mHandler = new WeakHandler(this);
		mInforbarView = new InforbarDialog(mContext, mHandler);
		// Filter tags are requested three seconds after construction. The UTC tick starts one
		// second after and reschedules itself, and the back-list message goes out at once.
		mHandler.sendEmptyMessageDelayed(MSG_GET_FILTER_TAG, 3000);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_UTC_TIME, 1000);
		mHandler.sendEmptyMessage(MSG_CLEAT_BACK_LIST);

		// Registers after the handler and the adapters exist, because the subscribers use both. It
		// calls queryUsbState, which runs the subclass override before the subclass constructor
		// body.
		baseRegisteredEvent();

		// This view receives link-probe results through the LinkProbeListener interface.
		LinkUtil.setListener(this);

		// ISDB盒子(905DISDB或905X3)在满足配置条件时初始化ISDB播放
		if ((PlatformUtil.is905DISDB() || PlatformUtil.s905X3()) && PrefsUtil.getInt(LocalApplication.mContext, "isopen_isdb", 1) == 0) {
			// Both ISDB checks read isopen_isdb with default 1, so with nothing saved neither
			// playInitISDB nor isOpenIsdb is set.
			playInitISDB = true;
		}

		// An invalid system time marks the device as not a supported box.
		if (!BoxInfoHelper.isSystemTimeValid()){
			isSupertvBox = false;
		}
		//是否开启了Isdb功能(0为开启，1为关闭)
		if (PrefsUtil.getInt(mContext, "isopen_isdb", 1) == 0) {
			isOpenIsdb = true;
			// The ViewStub can be inflated only once, so the ISDB area is created here or not at
			// all; rlIsdb and tvScan stay null when ISDB is off, which setIsdView checks.
			View view = ((ViewStub) mRootView.findViewById(R.id.view_stub_isdb)).inflate();
			rlIsdb = view.findViewById(R.id.rl_isdb);
			tvScan = view.findViewById(R.id.tv_scan);
		}
		// Key listener for the program list: wraps the selection at both ends, defers the channel
		// lookup until the key is released, and swallows the release after a long OK press.
		lvProgram.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Logger.info(TAG, "cccccccccccccccccc==>" + keyCode + "====>" + event.getRepeatCount() + "=====index===>"+ index);
				// On the first press while isDown is set, the selection jumps to row 0 and the
				// flag is cleared, so the wrap happens only once per set.
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (isDown && event.getAction() == KeyEvent.ACTION_DOWN) {
						Logger.debug(TAG, "KEYCODE_DPAD_DOWN" + isDown);
						isDown = false;
						lvProgram.setSelection(0);
						Logger.debug(TAG, "getFirstVisiblePosition"+ lvProgram.isFocusable());
					}
					// A release whose stored repeatCount is non-zero ends a held key; any repeated
					// event sets isUpData to false until that release.
					if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0 && repeatCount != 0) {
						isUpData = true;
					} else if (event.getRepeatCount() != 0) {
						isUpData = false;
					}
					repeatCount = event.getRepeatCount();
					// Every release with isUpData true cancels any pending lookup and schedules
					// MSG_START_PRO_GET_CHANNEL 100 ms later, so several quick presses give a
					// single lookup for the final row.
					if (event.getAction() == KeyEvent.ACTION_UP && isUpData) {
						mHandler.removeMessages(MSG_START_PRO_GET_CHANNEL);
						mHandler.sendEmptyMessageDelayed(MSG_START_PRO_GET_CHANNEL, 100);
					}

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Mirror of the down case: the first press while isTop is set wraps to the
					// last row.
					if (isTop && event.getAction() == KeyEvent.ACTION_DOWN) {
						isTop = false;
						lvProgram.setSelection(mProgramAdapter.getCount() - 1);
					}
					if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0 && repeatCount != 0) {
						isUpData = true;
						mProgramAdapter.notifyDataSetChanged();
					} else if (event.getRepeatCount() != 0) {
						isUpData = false;
					}
					repeatCount = event.getRepeatCount();
					if (event.getAction() == KeyEvent.ACTION_UP && isUpData) {
						mHandler.removeMessages(MSG_START_PRO_GET_CHANNEL);
						mHandler.sendEmptyMessageDelayed(MSG_START_PRO_GET_CHANNEL, 100);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					// Each repeated OK event adds to index. The next event with repeat count 0
					// (the release of a long press) resets it to 0 and returns true, so the list
					// does not treat it as a click; a short press leaves index at 0 and passes
					// through.
					if (event.getRepeatCount() > 0) {
						index++;
					} else if (event.getRepeatCount() == 0) {
						if (index > 0) {
							index = 0;
							return true;
						}
					}
				}
				return false;
			}
		});

		// Key listener for the EPG list, sharing the long-press OK counter with the program list.
		lvEpg.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Same long-press swallowing as the program list, using the shared index counter.
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getRepeatCount() > 0) {
						index++;
					} else if (event.getRepeatCount() == 0) {
						if (index > 0) {
							index = 0;
							return true;
						}
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// The EPG list wraps only on repeated events, that is while the key is held,
					// and leaves the isDown and isTop flags as they are.
					if (isDown) {
						if (event.getRepeatCount() > 0) {
							lvEpg.setSelection(0);
						}
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (isTop) {
						if (event.getRepeatCount() > 0) {
							lvEpg.setSelection(mEpgAdapter.getCount() - 1);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Shows a barrage locally with an empty mode and the given colour and size. The caller has
	 * already checked that mDanmakuCustomView is not null, and this method relies on that.
	 */
	private void addLocalDanmu(String content, String fontColor, String fontSize) {
		BarrageListBean barrageListBean = new BarrageListBean();
		barrageListBean.setBarrageMode("");
		barrageListBean.setFontColor(fontColor);
		barrageListBean.setFontSize(fontSize);
		barrageListBean.setContent(content);
		Logger.info(TAG, "addLocalDanmu......=>" + barrageListBean.toString());
		// The barrage is added directly to the danmaku view and is not sent to the server here.
		mDanmakuCustomView.addDanmaku(true, barrageListBean);
	}

	/**
	 * Stops and hides the IJK view. Playback is stopped while the view is still visible, then the
	 * view is hidden; an already hidden view is left as it is.
	 */
	private void goneIjkView() {
		if (mLiveIjkVideoView.getVisibility() == View.VISIBLE) {
			Logger.info(TAG, "goneIjkView_stopIjkPlayer");
			mLiveIjkVideoView.stopPlayback();
		}
		if (mLiveIjkVideoView.getVisibility() == View.VISIBLE) {
			mLiveIjkVideoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Prepares ISDB playback without a network: selects area index 3 and column "2018", and plays
	 * only when a stored scan result exists.
	 */
	private void initPlayISDB() {
		if (playInitISDB) {
			String isExitISDB = PrefsUtil.getString(LocalApplication.mContext, "is_exit_isdb", "no_exit_isdb");
			// Area index 3 and column id "2018" select the local ISDB column, the same id that
			// MSG_PLAY_ISDB and addFeedbackInfo use.
			ColumnManager.getInstance().setSelectedAreaIndex(3);
			ColumnManager.getInstance().setColumnId("2018");
			ColumnManager.getInstance().setColumnName(mContext.getString(R.string.isdb_local_tv));
			// Clearing the last played id makes checkPlayUrl accept the next channel even when its
			// id matches the one played before.
			mOldPlayId = "";
			// Only the saved value "exit_isdb" starts playback, by sending MSG_PLAY_ISDB after 500
			// ms, which plays the first ISDB channel; any other value leaves the screen idle until
			// a scan.
			if (!TextUtils.isEmpty(isExitISDB) && isExitISDB.equals("exit_isdb")) {
				Logger.info(TAG, "当前是ISDB盒子,并且无网络，但是存在数据直接去播_onConnected...");
				ColumnManager.getInstance().setPlayProgramId("");
				mHandler.removeMessages(MSG_PLAY_ISDB);
				mHandler.sendEmptyMessageDelayed(MSG_PLAY_ISDB, 500);
			} else {
				Logger.info(TAG, "当前是ISDB盒子,并且无网络，不存在数据请求搜索数据");
			}
		}
	}

	/**
	 * True for any area index of 0 or more and for -2, -3 and -5; for example -1 and -4 return
	 * false. It gates the CancelLockEvent handler.
	 */
	private boolean isPlayView() {
		Logger.info(TAG, "isPlayView_getSelectedAreaIndex==>" + ColumnManager.getInstance().getSelectedAreaIndex());
		return ColumnManager.getInstance().getSelectedAreaIndex() >= 0 || ColumnManager.getInstance().getSelectedAreaIndex() == -2
				|| ColumnManager.getInstance().getSelectedAreaIndex() == -3 || ColumnManager.getInstance().getSelectedAreaIndex() == -5;
	}

	/**
	 * Called before the switch counter is incremented. With 3 links, the reset happens when
	 * switchCdnAdressIndex is 2 or more; with an empty list, size - 1 is -1, so any index triggers
	 * it.
	 */
	private void switchCdnAdress() {
		if (mLinkBean != null) {
			Logger.info(TAG, "switchCdnAdress=>" + switchCdnAdressIndex + "####=>" + (mLinkBean.size() - 1));
			if (switchCdnAdressIndex >= mLinkBean.size() - 1) {
				TerminalIpProbe.resetSwitch();
			}
		}
	}

	/**
	 * Registers every RxBus subscriber of this view. Each error consumer is empty, so a failure
	 * inside a subscriber is not logged.
	 */
	private void baseRegisteredEvent() {
		// Checks USB state without recording, using MSG_FIND_USB as the reply code.
		queryUsbState(MSG_FIND_USB, false);
		RxBus.getInstance().subscribe(EpgEvent.class, new Consumer<EpgEvent>() {
			@Override
			public void accept(EpgEvent epgProgramGroupEvent) {
				Logger.info(TAG, "整个栏目的EPG数据返回....." + epgProgramGroupEvent.code);
				Logger.info(TAG, "整个栏目的EPG数据返回 epgProgramGroupEvent....." + epgProgramGroupEvent.success);
				// Only a successful event with code 0 updates the caches; a non-zero code drops
				// the column's request time.
				if (epgProgramGroupEvent.success) {
					if (epgProgramGroupEvent.code == 0) {
						mCurrentRuestTime.put(epgProgramGroupEvent.columnId, PlayerManager.getInstance().getServerTime());
						mCurrentRuestEpg.put(epgProgramGroupEvent.columnId, epgProgramGroupEvent.data.getEpg());
						// The adapter is refreshed only when the program list alone is showing,
						// that is with the week and EPG panes hidden.
						if (lyProgram.getVisibility() == View.VISIBLE && lyWeek.getVisibility() == View.GONE
								&& lyEpg.getVisibility() == View.GONE) {
							String title = mtColumnTitle.getText().toString().trim();
							ProgramAdapter.showEpg = true;
							// Favourites and history mix channels from several columns, so their
							// EPG is applied without matching the column id.
							if (title.startsWith(mContext.getString(R.string.left_favorite)) || title.startsWith(mContext.getString(R.string.left_history))) {
								Logger.info(TAG, "FAV/HIS EPG返回");
								mProgramAdapter.setEpgBeans(epgProgramGroupEvent.data.getEpg(), true);
							} else {
								// For a regular column, the EPG is applied only when it belongs to
								// the column currently shown; a late reply for another column only
								// fills the cache.
								if (ColumnManager.getInstance().getColumnId().equals(epgProgramGroupEvent.columnId)) {
									Logger.info(TAG, "节目列表 EPG返回");
									mProgramAdapter.setEpgBeans(epgProgramGroupEvent.data.getEpg(), true);
								}
							}
						}
					} else {
						mCurrentRuestTime.remove(epgProgramGroupEvent.columnId);
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		RxBus.getInstance().subscribe(CancelLockEvent.class, new Consumer<CancelLockEvent>() {
			@Override
			public void accept(CancelLockEvent cancelLockEvent) {
				// Ignored unless the current area passes isPlayView.
				if (cancelLockEvent != null && isPlayView()) {
					// openCategory turns the lock switch on and reloads the current column from
					// the server through ColumnEvent.
					if (cancelLockEvent.getType().equals("openCategory")) {
						Logger.info(TAG, "打开成人数据.....");
						PrefsUtil.putString(LocalApplication.mContext, "lock_switch", mContext.getString(R.string.lock_switch_on));
						RxBus.getInstance().post(new IdleEvent());
						RxBus.getInstance().post(new ColumnEvent(0, "server", ColumnManager.getInstance().getColumnBean()));
					} else if (cancelLockEvent.getType().equals("PlayBack")) {
						// true tells startPlayBack that the password was already accepted, so it
						// skips its own lock check.
						startPlayBack(true);
						Logger.info(TAG, "回看节目验证正确，进入播放页面..");
					} else if (cancelLockEvent.getType().equals("unLockPwd")) {
						Logger.info(TAG, "输入密码正确，解锁已经加锁的直播.....");
						// Unlocks the channel at mListViewSelect in the adapter's list, so the
						// selection must still point at the locked row.
						LiveDaoUtil.unlockChannel(mProgramAdapter.getCategorysBean().getChannelListBeen().get(mListViewSelect).getId());
						mProgramAdapter.notifyDataSetChanged();
						PrefsUtil.putString(LocalApplication.mContext, "lock_open", "close");
					}
					RxBus.getInstance().post(new NameEvent(cancelLockEvent.getState()));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		RxBus.getInstance().subscribe(LockEvent.class, new Consumer<LockEvent>() {
			@Override
			public void accept(LockEvent lockEvent) {
				Logger.info(TAG, "LockEvent=>" + lockEvent.getState() + "####mListViewSelect=>" + mListViewSelect);
				if (lockEvent != null) {
					// Both the verify-ok and set-ok states turn the lock switch on; only verify-ok
					// also sets lock_channel_unlock to "true", which checkPlay reads before
					// playing a protected channel.
					if (lockEvent.getState().equals(mContext.getString(R.string.lock_pwd_ok))
							|| lockEvent.getState().equals(mContext.getString(R.string.lock_set_pwd_ok))) {
						Logger.info(TAG, "LockEvent_密码验证正确，打开锁..");
						PrefsUtil.putString(LocalApplication.mContext, "lock_switch", mContext.getString(R.string.lock_switch_on));
						if (lockEvent.getState().equals(mContext.getString(R.string.lock_pwd_ok))) {
							PrefsUtil.putString(LocalApplication.mContext, "lock_channel_unlock", "true");
						}

						// The event decides whether playback continues after unlocking.
						if (lockEvent.isPlay()) {
							setPlayData(true);
						}
					} else if (lockEvent.getState().equals(mContext.getString(R.string.lock_pwd_fail))) {
						// A failed password sets lock_channel_unlock back to "false", so checkPlay
						// shows the lock dialog again.
						PrefsUtil.putString(LocalApplication.mContext, "lock_channel_unlock", "false");
						Logger.info(TAG, "onLockTvEvent lock_pwd_back=>" + mListViewSelect);
					} else if (lockEvent.getState().equals(mContext.getString(R.string.lock_pwd_back))) {
					}
					// Whatever the outcome, the state string is posted for display.
					RxBus.getInstance().post(new NameEvent(lockEvent.getState()));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		RxBus.getInstance().subscribe(EpgProgramEvent.class, new Consumer<EpgProgramEvent>() {
			@Override
			public void accept(EpgProgramEvent epgProgramEvent) {
				// The EPG spinner stops before the result is checked, so it stops for both success
				// and failure.
				mHandler.sendEmptyMessage(MSG_STOP_EPG_LOADING);
				if (epgProgramEvent != null) {
					Logger.info(TAG, "EpgProgramEvent=>" + epgProgramEvent.toString());
				}
				// Type 0 is a successful reply: the list becomes visible, the data is cached under
				// channel id plus date key, and the EPG adapter shows it.
				if (epgProgramEvent.type == 0) {
					if (lvEpg.getVisibility() == View.GONE) {
						lvEpg.setVisibility(View.VISIBLE);
					}
					if (tvEpgNotData.getVisibility() == View.VISIBLE) {
						tvEpgNotData.setVisibility(View.GONE);
					}
					Logger.info(TAG, "EpgProgramEvent epg_key=>" + epgProgramEvent.channelId + epgProgramEvent.dateKey);
					mEpgBeanMap.put(epgProgramEvent.channelId + epgProgramEvent.dateKey, epgProgramEvent.channelEpgBean);
					mEpgAdapter.setEpgData(epgProgramEvent.channelEpgBean, mChannelId);
					// Further work only for the channel now playing: the info bar and time-shift
					// view take the playing channel's EPG.
					if (epgProgramEvent.channelId.equals(ColumnManager.getInstance().getPlayProgramId())) {
						PlayEpgManager.getInstance().setmChannelEpgBean(mEpgBeanMap.get(mCacheEpgKey));
						mInforbarView.setEpgInfo();
						Logger.info(TAG, "EpgProgramEvent epg_key_TimeShiftView.setEpgBeanArrayList。。。。。。。22222。。。。。");
						if (mTimeShiftView != null) {
							Logger.info(TAG, "EpgProgramEvent epg_key_TimeShiftView.setEpgBeanArrayList。。。。。。。。。。。。。。。");
							// Fills the time-shift view with today's EPG and the previous day's:
							// the loop runs twice, stepping the week index down, so with today at
							// index 3 it reads the dates at indexes 3 and 2. Days missing from
							// mEpgBeanMap are skipped.
							int mTimeShiftViewWeek = DateUtil.indexOfDate(mWeekAdapter.getWeeks());
							mTimeShiftView.clearEpgList();
							for (int i = 0; i < 2; i++, mTimeShiftViewWeek--) {
								String epg_key = epgProgramEvent.channelId + DateUtil.parseDateToMillis(mAryClientTime.get(mTimeShiftViewWeek));
								if (mEpgBeanMap.get(epg_key) != null) {
									Logger.info(TAG, "EpgProgramEvent epg_key_TimeShiftView.setEpgBeanArrayList。。。。。。。3333。。。。。");
									mTimeShiftView.setEpgBean(mEpgBeanMap.get(epg_key));
								}
							}
						}
					}
				} else {
					Logger.info(TAG, "epgProgramEvent.type=>" + epgProgramEvent.type);
					if (lvEpg.getVisibility() == View.VISIBLE) {
						lvEpg.setVisibility(View.GONE);
					}
					if (tvEpgNotData.getVisibility() == View.GONE) {
						tvEpgNotData.setVisibility(View.VISIBLE);
					}
					// A failed reply removes that day's cache entry, so the next request fetches
					// it again.
					mEpgBeanMap.remove(epgProgramEvent.channelId + epgProgramEvent.dateKey);

					// For the playing channel, the info bar loses its EPG and the phone gets
					// updated play info 500 ms later.
					if (epgProgramEvent.channelId.equals(ColumnManager.getInstance().getPlayProgramId())) {
						PlayEpgManager.getInstance().setmChannelEpgBean(null);
						mInforbarView.setEpgInfo();
						mHandler.removeMessages(MSG_SEND_PLAYINFO);
						mHandler.sendEmptyMessageDelayed(MSG_SEND_PLAYINFO, 500);
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
			}
		});
		RxBus.getInstance().subscribe(StartMenuRecordingEvent.class, new Consumer<StartMenuRecordingEvent>() {
			@Override
			public void accept(StartMenuRecordingEvent recordViewEvent) {
				Logger.info(TAG,"RecordViewEvent========>"+mLiveIjkVideoView.getVisibility());
				// A hidden IJK view means nothing is playing through it, so recording is refused
				// with a message.
				if (mLiveIjkVideoView.getVisibility()==View.GONE){
					RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.isdb_stop_rec)));
				}else {
					// The flag marks a menu-started recording; the USB query decides whether
					// recording can start.
					startMenuRecording = true;
					queryUsbState(MSG_FIND_USB, true);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		RxBus.getInstance().subscribe(InforbarViewEvent.class, new Consumer<InforbarViewEvent>() {
			@Override
			public void accept(InforbarViewEvent infoViewEvent) {
				if (infoViewEvent != null) {
					setPlaySearchInfoView(infoViewEvent);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		RxBus.getInstance().subscribe(TagEvent.class, new Consumer<TagEvent>() {
			@Override
			public void accept(TagEvent filterTagEvent) {
				Logger.info(TAG, "获取到筛选数据......FilterTagEvent");
				if (filterTagEvent != null) {
					mTagTypesBean = filterTagEvent.tagTypesBean;
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		// 线路切换或重播
		RxBus.getInstance().subscribe(BoolEvent.class, new Consumer<BoolEvent>() {
			@Override
			public void accept(BoolEvent switchLineEvent) {
				timber.log.Timber.d("ffp_wait_stop_l is SwitchLineEvent  是否自动切换", new Object[0]);
				// true means switch line: with auto-switch on, the probe check runs and the
				// counter grows; then playback resumes from the link after mPlayIndex. false
				// replays mUrl.
				if (switchLineEvent.value) {
					Logger.info(TAG, "线路切换......");
					if (TerminalIpProbe.isAutoSwitch()) {
						switchCdnAdress();
						switchCdnAdressIndex++;
					}
					// playFirstIndex adds 1 to the start index, so with link 1 of 3 playing it
					// tries link 2 first and wraps to link 0 after link 2.
					playFirstIndex(true, mPlayIndex);
				} else {
					Logger.info(TAG, "启动重播......");
					playM3u8Video();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
		RxBus.getInstance().subscribe(BackEvent.class, new Consumer<BackEvent>() {
			@Override
			public void accept(BackEvent backEvent) {
				// Moves the selection one row in the last direction, wrapping at both ends. With 5
				// channels, up from 0 gives -1 and becomes 4, and down from 4 gives 5 and becomes
				// 0.
				if (misUP_KEY.equals("up")) {
					mListViewSelect--;
					// The upper bound check also catches a selection that is already out of range.
					if (mListViewSelect < 0 || mListViewSelect >= mChannelListBean.size()) {
						mListViewSelect = mChannelListBean.size() - 1;
					}
				} else if (misUP_KEY.equals("down")) {
					mListViewSelect++;
					if (mListViewSelect > mChannelListBean.size() - 1) {
						mListViewSelect = 0;
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
	}

	/**
	 * Records the channel at position as the playing one: it updates ColumnManager, saves three
	 * prefs, and queues a feedback record built from the IJK view's current URL and state.
	 */
	public void addFeedbackInfo(ArrayList<ChannelListBean> listBeen, int position) {
		// The whole body is wrapped so that a bad position or a non-numeric mPlayId is only
		// logged.
		try {
			Logger.info("ColumnManager", "addFeedbackInfo=>" + mPlayId + "####" + listBeen.get(position).toString() + "@@@@listBeen=>" + listBeen.size());
			// parseInt requires mPlayId to be numeric; a non-numeric id goes to the catch and
			// skips everything after it.
			if (!TextUtils.isEmpty(mPlayId)) {
				PlayerManager.getInstance().setPlayChannelId(Integer.parseInt(mPlayId));
			}
			// The shown channel number is the 1-based position: position 0 displays as "1".
			NowSelectChannelManager.getInstance().setPlayTitleNumber("" + (position + 1), listBeen.get(position).getName());
			String ftype = listBeen.get(position).getFtype();
			Logger.debug(TAG, "ftype >> " + ftype);
			// History and favourite items carry their own category, so the play column comes from
			// the item instead of the current column.
			if (!TextUtils.isEmpty(ftype) && (ftype.equals(mContext.getString(R.string.live_play_history)) || ftype.equals("FAV"))) {
				ColumnManager.getInstance().setPlayProgramId(listBeen.get(position).getId());
				String description = listBeen.get(position).getDescription();
				// Local ISDB items always map to column "2018", whatever category they carry.
				if (!TextUtils.isEmpty(description) && description.equals(mContext.getString(R.string.isdb_local_tv))) {
					ColumnManager.getInstance().setPlayColumnId("2018");
				} else {
					Logger.debug(TAG, "listBeen.get(position).getCategoryId() >> " + listBeen.get(position).getCategoryId());
					ColumnManager.getInstance().setPlayColumnId(listBeen.get(position).getCategoryId());
				}
				ColumnBean columnBean = ColumnManager.getInstance().getColumnBean();
				Logger.debug(TAG, "columnBean >> " + columnBean);
				// Looks up the category name by scanning the current column's categories; when no
				// id matches, the play column name stays as it was.
				if (columnBean != null && columnBean.getCategorysBean() != null
						&& columnBean.getCategorysBean().getCategoryListBean() != null) {
					for (int i = 0; i < columnBean.getCategorysBean().getCategoryListBean().size(); i++) {
						CategoryListBean categoryListBean = columnBean.getCategorysBean().getCategoryListBean().get(i);
						if (categoryListBean.getId().equals(listBeen.get(position).getCategoryId())) {
							setPlayColumnName(categoryListBean.getName());
							break;
						}
					}
				}
			} else {
				// Regular items belong to the column on screen, so its id and name become the play
				// column.
				Logger.debug(TAG, "columnBean >> " + listBeen.get(position).getId());
				ColumnManager.getInstance().setPlayProgramId(listBeen.get(position).getId());
				ColumnManager.getInstance().setPlayColumnId(ColumnManager.getInstance().getColumnId());
				ColumnManager.getInstance().setPlayColumnName(ColumnManager.getInstance().getColumnName());
				String proType = listBeen.get(position).getProType();
				// proType "2" marks the play as VOD in ColumnManager; any other value clears the
				// mark.
				if (!TextUtils.isEmpty(proType) && proType.equals("2")) {
					Logger.debug(TAG, "成人节目  无需保存");
					ColumnManager.getInstance().setVodPlaying(true);
				} else {
					ColumnManager.getInstance().setVodPlaying(false);
				}
			}
			// Saves the play column and channel to prefs.
			PrefsUtil.putString(LocalApplication.mContext, "play_category_id", ColumnManager.getInstance().getPlayColumnId());
			PrefsUtil.putString(LocalApplication.mContext, "play_category_name", ColumnManager.getInstance().getPlayColumnName());
			PrefsUtil.putString(LocalApplication.mContext, "play_channel_id", ColumnManager.getInstance().getPlayProgramId());
			// The feedback object is created once and reused, and each call overwrites its fields.
			if (mFeedbackInfo == null) {
				mFeedbackInfo = new DeviceInfo(mContext);
			}
			mFeedbackInfo.setType("1");
			mFeedbackInfo.setCategoryName(listBeen.get(position).getCategoryName());
			mFeedbackInfo.setChannelName(listBeen.get(position).getName());
			mFeedbackInfo.setPlayUrl(mLiveIjkVideoView.getPlayUrl());
			// Decode type is "1" only when live_decode is 2, otherwise "0".
			mFeedbackInfo.setDecodeType(2 != PrefsUtil.getInt(mContext, "live_decode", 1) ? "0" : "1");
			// Play state is "0" while the IJK view reports playing, otherwise "2".
			mFeedbackInfo.setPlayState(!mLiveIjkVideoView.isPlaying() ? "2" : "0");
			AppDataHolder.getInstance().addFeedbackInfo(mFeedbackInfo);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("ColumnManager", "Exception=>" + e.getMessage());
		}
	}

	/**
	 * Binds the phone-control service by explicit package and action.
	 */
	public void bindAIDL() {
		Intent intent = new Intent();
		intent.setPackage("com.zenroza.supertakeserver");
		intent.setAction("com.zenroza.supertakeserver.SuperTakeService");
		// BIND_AUTO_CREATE starts the service if it is not running; the result arrives in
		// mServiceConnection.
		mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		Logger.info(TAG, "启动AIDL服务_startAIDL");
	}

	/**
	 * Called after the service connects. It sends the playing state, then applies the saved
	 * barrage switch.
	 */
	public void checkDanmuSwitch() {
		int state = PrefsUtil.getInt(mContext, "supertvbarrage_switch", 2);
		sendAppState(AppStateBean.App_State_PLAYING, 1, 1);
		// Only a saved value of 1 turns barrages on, creating the danmaku manager first; the
		// default 2 and every other value turn them off.
		if (state == 1) {
			initDanmakuCustomView();
			PrefsUtil.putInt(LocalApplication.mContext, "supertvbarrage_switch", 1);
			Logger.info(TAG, "switchBarrage_打开=>" + state);
			switchBarrage(true);
		} else {
			Logger.info(TAG, "switchBarrage_关闭=>" + state);
			switchBarrage(false);
		}
	}

	/**
	 * Plays the channel at k1. It checks the child lock and repeated selection first, then records
	 * the selection, requests EPG, plays the best link and saves history. An empty or null list
	 * does nothing.
	 */
	@Override
	public void checkPlay(int k1, ArrayList<ChannelListBean> listBeen) {
		if (listBeen != null && listBeen.size() > 0) {
			// The channel URL is requested from the incoming list before mChannelListBean is
			// replaced with it.
			getChannelUrl(k1, listBeen);
			mChannelListBean = listBeen;
			String protype = mChannelListBean.get(k1).getProType();
			// The play counts as VOD only when proType is exactly "2".
			ColumnManager.getInstance().setVodPlaying(!(TextUtils.isEmpty(protype) || !protype.equals("2")));
			if (!TextUtils.isEmpty(protype)) {
				// A proType "2" channel needs lock_channel_unlock to be "true" (its default is
				// "false"); otherwise the lock dialog opens and returns before mPlayId changes.
				String unlockID = PrefsUtil.getString(mContext, "lock_channel_unlock", "false");
				if (!TextUtils.isEmpty(unlockID) && unlockID.equals("false")
						&& protype.equals("2")) {
					setChildLockViewShow(mContext.getString(R.string.lock_pwd), "play");
					return;
				}
			}

			// mPlayId is set before checkPlayUrl so that it can compare the new id with
			// mOldPlayId.
			mPlayId = mChannelListBean.get(k1).getId();
			// A repeated selection of the playing channel shows the info bar and stops here,
			// without restarting playback.
			if (checkPlayUrl()) return;
			// EPG for today's date key of the new channel.
			getProgramEpg(getEpgKey());
			// mOldPlayId is updated only after the repeated-selection check, so the next call with
			// the same id is caught.
			mOldPlayId = mPlayId;
			mProgramAdapter.setSelectedPosition(k1);
			mPlayIndex = 0;
			mListViewSelect = k1;
			setPlayInfo(false);
			addFeedbackInfo(mChannelListBean, k1);
			if (mView.getVisibility() == View.VISIBLE) {// 节目列表显示时刷新Adapter
				mProgramAdapter.notifyDataSetChanged();
			}
			// Without links the channel is selected and recorded but no playback starts.
			mLinkBean = mChannelListBean.get(k1).getLinks();
			if (mLinkBean != null && mLinkBean.size() > 0) {
				switchCdnAdressIndex = 0;
				// LinkUtil picks a preferred link index. playFirstIndex adds 1 to its start index,
				// so passing index - 1 starts at exactly that link: index 2 gives 1, then 2. -1
				// starts from link 0.
				int index = LinkUtil.getPlayAddressIndex(mLinkBean);
				Logger.info(TAG, "getPlayAdressIndex_index=>" + index);
				if (index != -1) {
					playFirstIndex(true, index - 1);
				} else {
					playFirstIndex(false, 0);
				}
				// With more than one link, the presenter returns a link list that replaces
				// mLinkBean asynchronously; later line switches use the new list.
				if (mLinkBean.size() > 1) {
					mIPlayPresenter.fetchLinks(mPlayId, mLinkBean)
							.subscribe(new Consumer<ArrayList<LinksBean>>() {
								@Override
								public void accept(ArrayList<LinksBean> linksBeans) {
									Logger.debug(TAG, "[mIPlayPresenter.IjkLineProbe]" +
											"linksBeans=" + linksBeans.toString());
									// Replaces the link list after playback has already started
									// from the old one.
									mLinkBean = linksBeans;
								}
							}, new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
									throwable.printStackTrace();
									Logger.debugException(TAG, "[mIPlayPresenter.onLineDetecltion]" +
											"throwable=", throwable);
								}
							});
				} else {
					Logger.debug(TAG, "mLinkBean is size" + mLinkBean.size());
				}
			}
			// After playback starts: time-shift support, the logo cache under "channel name_play
			// id", and the history entry.
			analysisTimeShiftPlayBack();
			cacheImagesLocal(mProgramAdapter.loadImageBaseUrl() + "/" + mChannelListBean.get(k1).getImg(),
					mChannelName + "_" + mPlayId);
			LiveDaoUtil.saveHistory(mChannelBeanMap, mChannelListBean, k1,
					mContext.getString(R.string.live_play_history));

			// 重置弹幕
			mHandler.removeMessages(2048);
			// Any pending reset is replaced by an immediate one, which clears the barrages of the
			// previous channel.
			mHandler.sendEmptyMessage(2048);
		}
	}

	/**
	 * Date key for today's entry in the week list.
	 */
	@Override
	public String getEpgKey() {
		// Finds today's index in the week adapter's dates and turns the matching full date in
		// mAryClientTime into a millisecond key.
		return DateUtil.parseDateToMillis(mAryClientTime.get(DateUtil
				.indexOfDate(mWeekAdapter.getWeeks())));
	}

	/**
	 * Returns true, after posting ActiveEvent(false) and opening the info bar if it is closed,
	 * when mPlayId equals a non-empty mOldPlayId.
	 */
	public boolean checkPlayUrl() {
		if (!TextUtils.isEmpty(mOldPlayId) && !TextUtils.isEmpty(mPlayId)
				&& mOldPlayId.equals(mPlayId)) {
			// Posted before the info bar is shown.
			RxBus.getInstance().post(new ActiveEvent(false));
			if (mInforbarView != null && !mInforbarView.isShowing()) {
				setInfoView();
			}
			return true;
		}
		return false;
	}

	/**
	 * Unregisters the callback if the service connected, then always unbinds in finally. Call it
	 * only after bindAIDL, because unbindService rejects a connection that was never bound.
	 */
	public void closeServiceConnection() {
		try {
			if (mSuperTakeBinder != null) {
				Logger.info(TAG, "解绑AIDL服务_unBindAIDL");
				mSuperTakeBinder.unregisterCallback(mCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if unregistering throws.
			mContext.unbindService(mServiceConnection);
		}
	}

	/**
	 * Class name of the top activity in the most recent task, or "" when the manager is missing or
	 * the name is empty.
	 */
	public String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) LocalApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			String className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
			if (!TextUtils.isEmpty(className)) {
				return className;
			}
		}
		return "";
	}

	/**
	 * 设置对应栏目的节目列表(优先从缓存获取)
	 */
	public void getSortCacheProgram(String categoryId, String title) {
		// Loads the cached channel list for a category on the io thread and delivers it on the
		// main thread. The emitter never completes, so onComplete does not fire.
		Observable.create(new ObservableOnSubscribe<ChannelBean>() {
			@Override
			public void subscribe(ObservableEmitter<ChannelBean> emitter) {
				ChannelBean channelBean = new ChannelBean();
				// The title prefix picks the source: favourites and history come from the
				// database, and any other title from the object cache keyed by liveListKey plus
				// categoryId.
				if (title.startsWith(mContext.getString(R.string.left_favorite))) {
					channelBean.setCategorysBean(LiveDaoUtil.queryVodFavAll());
					Logger.info(TAG, "getSortCacheProgram=>queryVodFavAll");
				} else if (title.startsWith(mContext.getString(R.string.left_history))) {
					channelBean.setCategorysBean(LiveDaoUtil.queryLiveHisAll());
					Logger.info(TAG, "getSortCacheProgram=>queryLiveHisAll");
				} else {
					Logger.info(TAG, "getSortCacheProgram=>ACache.get(LocalApplication.mContext).getAsObject");
					// A cache miss yields null here. RxJava 2 rejects a null emission, so that
					// case ends in onError, which only logs.
					channelBean = (ChannelBean) ACacheStore.get(LocalApplication.mContext).getAsObject(LiveConstants.CacheKeys.liveListKey + categoryId);
				}
				emitter.onNext(channelBean);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChannelBean>() {
			@Override
			public void onComplete() {
				Logger.info(TAG, "getSortCacheProgram onComplete: ");
			}

			@Override
			public void onError(Throwable e) {
				if (e != null) {
					Logger.info(TAG, "getSortCacheProgram onError: " + e.toString());
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				Logger.info(TAG, "getSortCacheProgram_onSubscribe: ");
				// Kept so the owner can dispose the load.
				disposables.add(d);
			}

			@Override
			public void onNext(ChannelBean channelBean) {
				// Only a non-empty list is stored in mChannelBeanMap and shown; an empty result
				// leaves the adapter unchanged.
				if (channelBean != null && channelBean.getCategorysBean() != null
						&& channelBean.getCategorysBean().getChannelListBeen() != null
						&& channelBean.getCategorysBean().getChannelListBeen().size() > 0) {
					Logger.info(TAG, "获取到缓存数据....getSortCacheProgram:Key=>" + LiveConstants.CacheKeys.liveListKey + categoryId);
					mChannelBeanMap.put(categoryId, channelBean);
					mProgramAdapter.setAdapterBean(channelBean, 1);
					int position = ChannelIndexUtil.indexOfChannelInCategorys(channelBean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId());
					// The playing channel's index becomes the selection, except index 0, which
					// leaves mListViewSelect as it was.
					if (position != 0) {
						mListViewSelect = position;
					}
				} else {
					Logger.info(TAG, "未获取到缓存数据....getSortCacheProgram:Key=>" + LiveConstants.CacheKeys.liveListKey + categoryId);
				}
			}
		});
	}

	/**
	 * Returns the screen to the plain program list: program and arrow panes visible, week and EPG
	 * panes hidden, info bar dismissed.
	 */
	public void goneView() {
		if (lyProgram.getVisibility() == View.GONE) {
			lyProgram.setVisibility(View.VISIBLE);
		}
		if (lyArrow.getVisibility() == View.GONE) {
			lyArrow.setVisibility(View.VISIBLE);
		}
		if (lyWeek.getVisibility() == View.VISIBLE) {
			lyWeek.setVisibility(View.GONE);
			lyWeekArrow.setVisibility(View.GONE);
		}
		if (lyWeekArrow.getVisibility() == View.VISIBLE) {
			lyWeekArrow.setVisibility(View.GONE);
		}
		Logger.debug(TAG, "lyEpg.getVisibility() >> " + lyEpg.getVisibility());
		if (lyEpg.getVisibility() == View.VISIBLE) {
			lyEpg.setVisibility(View.GONE);
		}
		if (mInforbarView != null && mInforbarView.isShowing()) {
			mInforbarView.dismiss();
		}
	}

	/**
	 * 首次播放和切换播放的方法
	 */
	public void playFirstIndex(boolean isPlayNext, int startIndex) {
		// Plays the first usable link. It starts at index 0, or at startIndex + 1 when isPlayNext
		// is true, and walks each link once. A P2P film id wins over an http URL. When no link can
		// be played, nothing starts, and any exception is only logged.
		timber.log.Timber.d("ffp_wait_stop_l is playFirstIndex  是否自动切换", new Object[0]);
		try {
			// Reads the parameter string.
			getParams();
			if (mLinkBean != null && mLinkBean.size() > 0) {
				// Start index: 0 when not playing next, otherwise startIndex + 1, reset to 0 past
				// the end. With 3 links and startIndex 2, 3 becomes 0.
				int playIndex = startIndex;
				if (!isPlayNext) {
					playIndex = 0;
					Logger.info("playFirstIndex", "playIndex======0:" + playIndex);
				} else {
					playIndex = playIndex + 1;
					Logger.info("playFirstIndex", "playIndex+++:" + playIndex);
				}
				if (playIndex >= mLinkBean.size()) {
					playIndex = 0;
					Logger.info("playFirstIndex", "playIndex ==0:" + mLinkBean.size());
				}
				Logger.info("playFirstIndex", "playIndex:" + playIndex);
				Gson gson = new Gson();
				String de = gson.toJson(mLinkBean);
				Logger.info("playFirstIndex", de);
				// Walks each link once, starting at playIndex and wrapping to 0 past the end. A link
				// whose mediaType is set and is not LIVE is skipped.
				// LOCALTV stops without playing anything. A null mediaType is treated like LIVE.
				for (int n = 0; n < mLinkBean.size(); n++, playIndex = (playIndex + 1) % mLinkBean.size()) {
					String mediaType = mLinkBean.get(playIndex).getMediaType();
					Logger.info("playFirstIndex", "playIndex  mediaType:" + mediaType);
					// Any non-null media type other than "null" and "LIVE" is skipped; "LOCALTV"
					// ends the walk at once.
					if (mediaType != null && !mediaType.equals("null") && !mediaType.equals("LIVE")) {
						if (!TextUtils.isEmpty(mediaType) && mediaType.equals("LOCALTV")) {
							Logger.info(TAG, "mediaType.equals(\"LOCALTV\")");
							return;
						}
						Logger.info("playFirstIndex", "playIndex=>" + playIndex + "#####mLinkBean.size=>" + mLinkBean.size());
						if (playIndex >= mLinkBean.size()) {
							playIndex = 0;
						}
						Logger.info("playFirstIndex", "playIndex_2222=>" + playIndex);
						// mPlayIndex also advances over skipped links, so a later line switch
						// starts after them.
						mPlayIndex = playIndex;
						continue;
					}
					// mPlayIndex records the link being tried, so a line switch resumes after it.
					mPlayIndex = playIndex;
					String http = mLinkBean.get(playIndex).getHttpurl();
					mP2pUrl = mLinkBean.get(playIndex).getFilmid();
					Logger.info("playFirstIndex", "mediaType=>" + mediaType + "###http==>" + http + "###P2P=>" + mP2pUrl);
					// A film id that is neither empty nor "null" marks a P2P link: the id becomes
					// mUrl, its server is saved to prefs, and the codec selects the decoder.
					if (mP2pUrl != null && !mP2pUrl.equals("") && !mP2pUrl.equals("null")) {// 判断为P2P地址
						mUrl = mP2pUrl;
						String server = mLinkBean.get(playIndex).getServer();
						if (!TextUtils.isEmpty(server)) {
							PrefsUtil.putString(LocalApplication.mContext, "play_issued_server_p2p", server);
						}
						Logger.info("playFirstIndex", "没有直连地址，P2P地址为 index=>" + playIndex + "@@@@" + mUrl + "FCCS_SERVER=>" + server);
						switchDecoder(mLinkBean.get(playIndex).getCodec());
						playM3u8Video();
						return;
					}
					// Http URLs containing "/playback/" are catch-up addresses and are skipped for
					// live play.
					if (!TextUtils.isEmpty(http) && !http.equals("null")
							&& !http.contains("/playback/")) {//过滤回看地址
						// The link's protocol version shapes the final URL built from the http
						// address.
						mUrl = LinksBean.generatePlayUrl(http,mLinkBean.get(playIndex).getProtocolVersion());
						Logger.debug(TAG,"getProtocolVersion >> "+mLinkBean.get(playIndex).getProtocolVersion());
						if (http.contains("/hls")) {
							LinkUtil.setHost(http.substring(http.indexOf("//") + 2, http.indexOf("/hls")));
						} else if (http.contains("hlg")) {
							LinkUtil.setHost(http.substring(http.indexOf("//") + 2, http.indexOf("/hlg")));
						}
						Logger.info("playFirstIndex", "当前的地址是直连的地址,index =>" + playIndex + "@@@直连地址为=>" + mUrl);
						switchDecoder(mLinkBean.get(playIndex).getCodec());
						playM3u8Video();
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(TAG, "playFirstIndex=>" + e.getMessage());
		}

	}

	/**
	 * Starts playback of mUrl: clears the time-shift mode, sets player type 2, and passes the URL
	 * to mPlayLiveListener.onPlayError. An empty mUrl does nothing.
	 */
	public void playM3u8Video() {
		// Clears the recorder's time-shift mode first.
		IjkRecorderManager.getInstans(mContext).setmTimeShift(false);
		mPlayerType = 2;
		if (!TextUtils.isEmpty(mUrl)) {
			// "http" and "rt" prefixes are played directly; the "rt" prefix covers rtmp and rtsp.
			if (mUrl.startsWith("http") || mUrl.startsWith("rt")) {
				Logger.info(TAG, "playM3u8Video playNextUrl=> " + mUrl);
				Logger.info(TAG, ":::::mPlayerType=>" + mPlayerType);
				Logger.info(TAG, ":::mDecodeType=>" + mDecodeType);
				P2PHelper.getInstance().cancelMessages();
				mRecUrl = mUrl;
				mPlayLiveListener.onPlayError(mRecUrl, mDecodeType, "BaseProgramView");
			} else {
				Logger.info(TAG, "playM3u8Video playProxyUrl=> " + mP2pUrl);
				Logger.info(TAG, ":::::mPlayerType=>" + mPlayerType);
				Logger.info(TAG, ":::mDecodeType=>" + mDecodeType);
				if (!TextUtils.isEmpty(mP2pUrl)) {
					// For P2P, the recording URL is a local proxy .ts address built from the film
					// id, while the listener receives the film id itself.
					mRecUrl = "http://127.0.0.1:9908/" + mP2pUrl + ".ts";
					mPlayLiveListener.onPlayError(mP2pUrl, mDecodeType, "BaseProgramView");
				}
			}
		}
	}

	/**
	 * 直播地址的参数部分
	 */
	public String getParams() {
		// Returns the saved live_play_params, or a fixed fallback string when the pref is empty or
		// missing.
		String params = PrefsUtil.getString(mContext, "live_play_params", "");
		if (TextUtils.isEmpty(params)) {
			params = "YOUR_LIVE_PLAY_PARAMS";
		}
		return params;
	}

	/**
	 * 初始化弹幕View
	 */
	public void initDanmakuCustomView() {
		Logger.info(TAG, "initDanmakuCustomView..............");
		// Created once; mDanmakuView must already be set, because it is passed to the manager
		// here.
		if (mDanmakuCustomView == null)
			mDanmakuCustomView = new DanmakuManager(mContext, mDanmakuView, "1");
	}

	/**
	 * Creates the recording setup dialog on first use only.
	 */
	public void initRecordingSetupView() {
		if (mRecordingSetupView == null) {
			mRecordingSetupView = new RecordingSetupDialog(mContext);
		}
	}

	/**
	 * true clears the saved logo path and sends the phone an empty program with zero times; false
	 * sends full play info one second later.
	 */
	public void resetSupertvPhone(boolean isStop) {
		if (isStop) {
			mSavaImgPath = "";
			if (mFeedbackInfo != null) {
				sendAppPlayChannel(mPlayId, mFeedbackInfo.getChannelNumber(), "", 0, 0);
			}
		} else {
			// Replaces any pending send, so several calls within the second give one update.
			mHandler.removeMessages(MSG_SEND_PLAYINFO);
			mHandler.sendEmptyMessageDelayed(MSG_SEND_PLAYINFO, 1000);
		}
	}

	/**
	 * 预约节目提示框
	 */
	public void showReplacevView(final String title, final String startTime, final String keyid, final LiveVideoSubscribe subscribe) {
		// Creates the dialog on first use; while it is showing, new prompts are ignored.
		if (mReplacevView == null) {
			mReplacevView = new ReplaceDialog(mContext);
		}
		if (!mReplacevView.isShowing()) {
			mReplacevView.showReplace(title, startTime, keyid, subscribe);
		}
	}

	/**
	 * While the lock dialog is showing, a new title and type are ignored, and the pending type
	 * ("play" or "PlayBack") stays as first set.
	 */
	public void setChildLockViewShow(String title, String type) {
		if (mChildLockView == null) {
			mChildLockView = new ChildLockDialog(mContext);
		}
		if (!mChildLockView.isShowing()) {
			mChildLockView.setLockInfo(title, type);
			mChildLockView.show();
		}
	}

	/**
	 * Shows the ISDB area and hides the phone tips, or the reverse. It does nothing when the ISDB
	 * area was never inflated.
	 */
	public void setIsdView(boolean isShow) {
		if (rlIsdb != null) {
			if (rlIsdb.getVisibility() == View.GONE && isShow) {
				rlIsdb.setVisibility(View.VISIBLE);
				tv_phone_tips.setVisibility(View.GONE);
			}
			if (rlIsdb.getVisibility() == View.VISIBLE && !isShow) {
				rlIsdb.setVisibility(View.GONE);
				tv_phone_tips.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The play column name changes only while the current column has a non-empty name.
	 */
	public void setPlayColumnName(String name) {
		Logger.info(TAG, "name==>" + name);
		if (!TextUtils.isEmpty(ColumnManager.getInstance().getColumnName())) {
			ColumnManager.getInstance().setPlayColumnName(name);
		}
	}

	/**
	 * The focus bean's data must be a CategorysBean; the playing channel's index in it becomes
	 * both the list focus and mListViewSelect.
	 */
	public void setProgramFocussss(ProgramFocusBean programFocusBean) {
		int position = ChannelIndexUtil.indexOfChannelInCategorys((CategorysBean) programFocusBean.getData(), ColumnManager.getInstance().getPlayProgramId());
		FocusUtil.selectListItem(position, lvProgram);
		mListViewSelect = position;
	}

	/**
	 * Rebuilds the program list around listViewSelect: loads the adapter, adopts its channel list,
	 * refreshes the info bar, and scrolls the selected row into place.
	 */
	public void setresetAllProgramAdapter(ChannelBean channelBeans, int listViewSelect) {
		lvProgram.setVisibility(View.VISIBLE);
		mListViewSelect = listViewSelect;
		// The adapter is loaded first because the channel list read on the next lines comes from
		// it.
		mProgramAdapter.setAdapterBean(channelBeans, 0);
		getChannelUrl(mListViewSelect, mProgramAdapter.getCategorysBean().getChannelListBeen());
		mChannelListBean = mProgramAdapter.getCategorysBean().getChannelListBeen();
		// Today's EPG for the playing channel, used only when it is cached.
		String epgKey = ColumnManager.getInstance().getPlayProgramId()+getEpgKey();
		if (mEpgBeanMap != null && mEpgBeanMap.get(epgKey) != null) {
			PlayEpgManager.getInstance().setmChannelEpgBean(mEpgBeanMap.get(epgKey));
			mInforbarView.setEpgInfo();
		}
		mInforbarView.setChannelInfo(NowSelectChannelManager.getInstance().getNumber(),
				NowSelectChannelManager.getInstance().getTitle());
		// A click offset of zero or less uses the 5px dimension as the row's distance from the
		// top.
		if (mClickLocation <= 0) {
			FocusUtil.selectListItemFromTop(mListViewSelect, (int) mContext.getResources().getDimension(R.dimen._5px_in720p), lvProgram);
		} else {
			FocusUtil.selectListItemFromTop(mListViewSelect, mClickLocation, lvProgram);
		}
		Logger.info(TAG, "resetAllView=>" + mListViewSelect);
	}

	/**
	 * 是否显示EPG
	 */
	public boolean isDisplayEpgView() {
		// Opens the EPG only when the program list has focus and the EPG pane is hidden; returns
		// whether it opened.
		if (lvProgram.hasFocus() && lyEpg.getVisibility() == View.GONE) {
			displayEpgView();
			return true;
		}
		return false;
	}

	/**
	 * 显示EPG
	 */
	public void displayEpgView() {
		// Shows the week and EPG panes and selects today. The local ISDB column loads EPG through
		// getISDBEpg while its list is not cached; other columns request today's date key.
		lyWeek.setVisibility(View.VISIBLE);
		lyWeekArrow.setVisibility(View.VISIBLE);
		lyEpg.setVisibility(View.VISIBLE);
		mWeekPos = DateUtil.indexOfDate(mWeekAdapter.getWeeks());
		// Only column "2018" with no cached list goes to the ISDB EPG path, with week 0.
		if (ColumnManager.getInstance().getColumnId().equals("2018") && mChannelBeanMap.get("2018") == null) {
			getISDBEpg(true, mPlayId, 0);
		} else {
			getProgramEpg(DateUtil.parseDateToMillis(mAryClientTime.get(mWeekPos)));
		}
		FocusUtil.selectListItem(mWeekPos, lvWeek);
		Logger.info(TAG, "displayEpgView....mWeekPos==>" + mWeekPos);
	}

	/**
	 * Closes the week and EPG panes only when the week list has focus and both panes are visible;
	 * focus moves back to the program list.
	 */
	public boolean hideEpgView() {
		if (lvWeek.hasFocus() && lyWeek.getVisibility() == View.VISIBLE && lyEpg.getVisibility() == View.VISIBLE) {
			lyWeek.setVisibility(View.GONE);
			lyWeekArrow.setVisibility(View.GONE);
			lyEpg.setVisibility(View.GONE);
			FocusUtil.focusListView(lvProgram);
			Logger.info(TAG, "hideEpgView...");
			return true;
		}
		return false;
	}

	/**
	 * Dismisses the info bar and the time-shift view if either is showing.
	 */
	public void hideInfoView() {
		if (mInforbarView != null && mInforbarView.isShowing()) {
			mInforbarView.dismiss();
		}
		if (mTimeShiftView != null && mTimeShiftView.isShowing()) {
			mTimeShiftView.dismiss();
		}
	}

	/**
	 * 隐藏周列表和EPG
	 */
	public void hideWeekPlayBack() {
		// Hides the week and EPG panes without moving focus.
		if (lyWeek.getVisibility() == View.VISIBLE) {
			lyWeek.setVisibility(View.GONE);
			lyWeekArrow.setVisibility(View.GONE);
		}
		if (lyEpg.getVisibility() == View.VISIBLE) {
			lyEpg.setVisibility(View.GONE);
		}
	}

	/**
	 * True when both the week and EPG panes are visible.
	 */
	public boolean isAllHideWeekPlayBack() {
		return lyWeek.getVisibility() == View.VISIBLE && lyEpg.getVisibility() == View.VISIBLE;
	}

	/**
	 * True when both panes are hidden.
	 */
	public boolean isAllowShowWeekPlayBack() {
		return lyWeek.getVisibility() == View.GONE && lyEpg.getVisibility() == View.GONE;
	}

	/**
	 * 判断是否为ISDB本地节目
	 */
	public boolean isPlayISDB(int currentPosition, ArrayList<ChannelListBean> channelListBean) {
		// True only with ISDB enabled, a position below the list size, and a description equal to
		// the local TV label.
		if (channelListBean != null && channelListBean.size() > 0 && currentPosition < channelListBean.size() && isOpenIsdb) {
			String description = channelListBean.get(currentPosition).getDescription();
			if (!TextUtils.isEmpty(description) && description.equals(mContext.getString(R.string.isdb_local_tv))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * False when the info bar has not been created.
	 */
	public boolean isShowInfoView() {
		if (mInforbarView != null) {
			return mInforbarView.isShowing();
		}
		return false;
	}

	/**
	 * Returns false when the channel supports playback ("PLAYBACK") and the IJK view is not GONE.
	 * Otherwise it posts the no-time-shift message and returns true. Callers start time shift only
	 * on false.
	 */
	public boolean isSupportTimeShift() {
		if (!TextUtils.isEmpty(isPlayBack) && isPlayBack.equals("PLAYBACK") && mLiveIjkVideoView.getVisibility() != View.GONE) {
			return false;
		}
		RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_time_shift)));
		return true;
	}

	/**
	 * Consumes every non-down event. On a down event the week list wraps to its last row while
	 * isTop is set and to row 0 while isDown is set.
	 */
	public boolean keyListView(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (isTop && v.getId() == R.id.lv_week) {
					lvWeek.setSelection(mWeekAdapter.getCount() - 1);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (isDown && v.getId() == R.id.lv_week) {
					lvWeek.setSelection(0);
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Week-list key handling is delegated to keyListView.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyListView(v, keyCode, event);
	}

	/**
	 * Remote-key dispatch for the list screen. Any action other than down is consumed, and each
	 * case returns whether the key was handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Logger.info(TAG, "onKeyDown====>" + keyCode);
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// With the list hidden, the first left press goes to time shift only when
					// isSupportTimeShift returns false. The press is consumed either way, and held
					// repeats fall through to the focus checks.
					if (mView.getVisibility() == View.GONE && event.getRepeatCount() == 0) {
						if (mView.getVisibility() == View.GONE && !isSupportTimeShift()) {
                            startTimeShift(false, keyCode);
                        }
						return true;
					} else if (lvWeek.hasFocus()) {
						// Left from the week list hides both panes and returns focus to the
						// program list.
						FocusUtil.focusListView(lvProgram);
						lyEpg.setVisibility(View.GONE);
						lyWeek.setVisibility(View.GONE);
						lyWeekArrow.setVisibility(View.GONE);
						Logger.info(TAG, "隐藏week/epg,焦点给节目列表");
						return true;
					} else if (lvEpg.hasFocus()) {
						// Left from the EPG list moves focus back to the week list and posts an
						// EpgListEvent with -10.
						FocusUtil.focusListView(lvWeek);
						RxBus.getInstance().post(new EpgListEvent(null, -10, null));
						Logger.info(TAG, "焦点给week列表");
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// With the list hidden, right behaves like left; with both panes open, it
					// moves focus from the week list to the EPG adapter's current row.
					if (mView.getVisibility() == View.GONE && event.getRepeatCount() == 0) {
						if (mView.getVisibility() == View.GONE && !isSupportTimeShift()) {
                            startTimeShift(false, keyCode);
                        }
						return true;
					}
                    if (lyEpg.getVisibility() == View.VISIBLE
							&& lyWeek.getVisibility() == View.VISIBLE) {
						if (lvWeek.hasFocus()) {
							FocusUtil.selectListItem(mEpgAdapter.getCurrentIndex(), lvEpg);
							Logger.info(TAG, "焦点给epg列表_lvEpg=>" + mEpgAdapter.getCurrentIndex());
							return true;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_PAGE_UP:
					// While a list has focus the key is consumed here, and the lists' own
					// listeners handle the movement.
					if (lvEpg.hasFocus() || lvProgram.hasFocus() || lvWeek.hasFocus()) {
						Logger.info(TAG, "焦點被KEYCODE_DPAD_UP" + lvProgram.hasFocus() + "mView.getVisibility() is " + mView.getVisibility());
						return true;
					}
					// With the list hidden, up plays the previous channel and down plays the next.
					if (mView.getVisibility() == View.GONE) {
						changeChannel(false);
					}
					return false;
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_PAGE_DOWN:
					Logger.error(TAG, "KEYCODE_DPAD_DOWN" + mView.getVisibility());
					if (lvEpg.hasFocus() || lvProgram.hasFocus() || lvWeek.hasFocus()) {
						Logger.info(TAG, "焦點被KEYCODE_DPAD_DOWN" + lvProgram.hasFocus() + "mView.getVisibility() is " + mView.getVisibility());
						return true;
					}
					if (mView.getVisibility() == View.GONE) {
						changeChannel(true);
					}
					return false;
				// KEYCODE_0 is 7 and KEYCODE_9 is 16, so keyCode - 7 gives the digit: KEYCODE_5
				// (12) gives 5. Digits are refused while the IJK view is recording.
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
					if (mLiveIjkVideoView.isRecording()) {
						RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
					} else {
						// The digit is passed to selectChannel.
						selectChannel(event.getKeyCode() - 7);
					}
					return false;
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
					if (mLiveIjkVideoView.isRecording()) {
						RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
					} else {
						selectChannel(event.getKeyCode() - 7);
					}
					return false;
				// These raw key codes toggle the time-shift bar or the info bar.
				case 165:
				case 2026:
				case 2036:
					keyDownInfoCode(keyCode);
					break;
				default:
					break;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * During time shift, when the time-shift view exists, toggles that view: hiding it also
	 * notifies the listener. In every other case it shows the info bar.
	 */
	public void keyDownInfoCode(int keyCode) {
		// Info keys toggle the time-shift bar only while time shift is running.
		if (mLiveIjkVideoView.isTimeShiftStarted()) {
			if (mTimeShiftView != null) {
				if (mTimeShiftView.isShowing()) {
					mTimeShiftView.dismiss();
					mPlayLiveListener.onPlayStateChanged(true);
				} else {
					RxBus.getInstance().post(new ActiveEvent(false));
					mTimeShiftView.showView(true, keyCode);
				}
				return;
			}
		}
		setInfoView();
	}

	/**
	 * 重新播放ISDB节目
	 */
	public void replayPlayISDBVideo() {
		// Needs a non-empty mPlayId and the DVB wrapper. The IJK view is stopped and hidden first,
		// then the wrapper receives the numeric id, then the phone's program info is cleared.
		if (!TextUtils.isEmpty(mPlayId) && mDVBClientWrapper != null) {
			int programId = Integer.valueOf(mPlayId);
			goneIjkView();
			Logger.info(TAG, "replayPlayISDBVideo_mDVBClientWrapper.play=>" + programId);
			mDVBClientWrapper.setVolume(programId);
			resetSupertvPhone(true);
		}
	}

	/**
	 * Replays time shift through the view, if it exists.
	 */
	public void replayPlayTimeShift() {
		if (mTimeShiftView != null) {
			mTimeShiftView.replay();
		}
	}

	/**
	 * 重置对应栏目的节目列表(优先从缓存获取)
	 */
	public void resetAllCacheProgram(String categoryId) {
		// Rebuilds the program list for a category, falling back to the play column's cached list
		// when the source is empty. Loading runs on the io thread and the result is applied on the
		// main thread.
		Logger.info(TAG, "resetAllCacheProgram=>" + categoryId);
		Observable.create(new ObservableOnSubscribe<ResetAllBean>() {
			@Override
			public void subscribe(ObservableEmitter<ResetAllBean> emitter) {
				ResetAllBean resetAllBean = new ResetAllBean();
				ChannelBean channelBean = new ChannelBean();
				if (!TextUtils.isEmpty(categoryId)) {
					// "-2" selects history and "-3" favourites, both from the database; any other
					// id reads the object cache.
					if ("-2".equals(categoryId)) {
						channelBean.setCategorysBean(LiveDaoUtil.queryLiveHisAll());
					} else if ("-3".equals(categoryId)) {
						channelBean.setCategorysBean(LiveDaoUtil.queryVodFavAll());
					} else {
						channelBean = (ChannelBean) ACacheStore.get(LocalApplication.mContext)
								.getAsObject(LiveConstants.CacheKeys.liveListKey + categoryId);
					}
				} else {
					// An empty category id also reads the object cache, using liveListKey alone as
					// the key.
					channelBean = (ChannelBean) ACacheStore.get(LocalApplication.mContext).getAsObject(LiveConstants.CacheKeys.liveListKey + categoryId);
				}
				// A null or empty result falls back to the play column's list in mChannelBeanMap
				// and marks the bean so the title is reset.
				if (channelBean == null || channelBean.getCategorysBean() == null
						|| channelBean.getCategorysBean().getChannelListBeen() == null
						|| channelBean.getCategorysBean().getChannelListBeen().size() <= 0) {
					Logger.info(TAG, "resetAllCacheProgram===>FAV/HIS无数据，重置PROGRAM数据");
					channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
					resetAllBean.setResetProgram(true);
					// The area index follows the play column's position in the current column, so
					// later area checks match the restored list.
					ColumnManager.getInstance().setSelectedAreaIndex(ChannelIndexUtil.indexOfCategory(ColumnManager.getInstance().getColumnBean().getCategorysBean(), ColumnManager.getInstance().getPlayColumnId()));
				}
				resetAllBean.setChannelBean(channelBean);
				if (channelBean != null && channelBean.getCategorysBean() != null) {
					// The playing channel's index is looked up only when there is a category bean.
					resetAllBean.setPlayIndex(ChannelIndexUtil.indexOfChannelInCategorys(channelBean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
				}
				emitter.onNext(resetAllBean);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResetAllBean>() {
			@Override
			public void onComplete() {
				Logger.info(TAG, "resetAllCacheProgram onComplete: ");
			}

			@Override
			public void onError(Throwable e) {
				if (e != null) {
					Logger.info(TAG, "resetAllCacheProgram onError: " + e.toString());
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				Logger.info(TAG, "resetAllCacheProgram: onSubscribe");
				disposables.add(d);
			}

			@Override
			public void onNext(ResetAllBean resetAllBean) {
				if (resetAllBean != null && resetAllBean.getChannelBean() != null && resetAllBean.getChannelBean().getCategorysBean() != null
						&& resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen() != null) {
					// Only the fallback path resets the title, showing the play column's name.
					if (resetAllBean.isResetProgram()) {
						mtColumnTitle.setText(ColumnManager.getInstance().getPlayColumnName());
					}
					// The column EPG is applied before the list is rebuilt, and only when it has
					// entries.
					ArrayList<EpgBean> programGroupEpg = getProgramGroupEpg(ColumnManager.getInstance().getPlayColumnId(), true);
					if (programGroupEpg != null && programGroupEpg.size() > 0) {
						mProgramAdapter.setEpgBeans(programGroupEpg, false);
					}
					// Rebuilds the list with the playing channel selected.
					setresetAllProgramAdapter(resetAllBean.getChannelBean(), resetAllBean.getPlayIndex());
				}
			}
		});
	}

	/**
	 * Plays the channel at mListViewSelect. Locked channels open the lock dialog, ISDB local
	 * channels go to playISDBProgram, and all others go to checkPlay. Out-of-range selections do
	 * nothing.
	 */
	@Override
	public void startChangePlay() {
		Logger.info(TAG, "startChangePlay...........mListViewSelect=>" + mListViewSelect);
		if (mChannelListBean != null && mChannelListBean.size() > 0 && mListViewSelect < mChannelListBean.size()) {
			// A locked channel restores the previous selection from mPos and shows the password
			// dialog with type "play".
			if (LiveDaoUtil.isLockChannel(mChannelListBean.get(mListViewSelect).getId())) {
				mListViewSelect = mPos;
				setChildLockViewShow(mContext.getString(R.string.lock_pwd), "play");
				return;
			}
			mChannelId = mChannelListBean.get(mListViewSelect).getId();
			String description = mChannelListBean.get(mListViewSelect).getDescription();
			// A description equal to the local TV label routes the channel to ISDB playback.
			if (!TextUtils.isEmpty(description) && description.equals(mContext.getString(R.string.isdb_local_tv))) {
				playISDBProgram(mListViewSelect, mChannelListBean);
				return;
			}
			checkPlay(mListViewSelect, mChannelListBean);
		}
	}

	/**
	 * Plays the channel typed as digits. "12" selects position 11. Input equal to the current
	 * selection or outside the list is ignored, and the typed text is cleared in every case.
	 */
	@Override
	public void startInputPlay() {
		if (!TextUtils.isEmpty(mKeyChannel)) {
			// The typed text is read as a 1-based number.
			int position = Integer.parseInt(mKeyChannel) - 1;
			// Typing the current channel's number does nothing.
			if (position != mListViewSelect) {
				if (mChannelListBean != null && position < mChannelListBean.size() && position >= 0) {
					mChannelId = mChannelListBean.get(position).getId();
					// A locked channel clears the step direction and opens the lock dialog, and
					// the selection still moves to it.
					if (LiveDaoUtil.isLockChannel(mChannelId)) {
						misUP_KEY = "";
						setChildLockViewShow(mContext.getString(R.string.lock_pwd), "play");
						// The selection moves to the typed channel in both branches.
						mListViewSelect = Integer.valueOf(mKeyChannel) - 1;
					} else {
						if (isPlayISDB(position, mChannelListBean)) {
							playISDBProgram(position, mChannelListBean);
						} else {
							checkPlay(position, mChannelListBean);
						}
						Logger.info(TAG, "MSG_SELECT_CHANNE====>" + mKeyChannel);
						mListViewSelect = Integer.valueOf(mKeyChannel) - 1;
					}
				}
			}
			// Cleared whether or not a channel was played.
			mKeyChannel = "";
		}
	}

	/**
	 * 回看节目验证正确
	 */
	@Override
	public void startPlayBack(boolean isLock) {
		// Uses the programme at mEpgViewSelect from the first EpgBean of the EPG adapter.
		// Programmes not started yet become subscriptions; past ones become catch-up playback
		// through mPlayBackListener. Missing data only logs.
		Logger.info(TAG, "playPlayBack==>" + isPlayBack + "###mPosEpg=>");
		// The adapter holds the EPG of the day shown.
		ChannelEpgBean channelEpgBean = mEpgAdapter.getChannelEpg();
		if (channelEpgBean != null) {
			ArrayList<EpgBean> epg = channelEpgBean.getEpg();
			if (epg != null && epg.size() > 0) {
				// Only the first EpgBean of the channel EPG is used.
				EpgBean epgBean = epg.get(0);
				if (epgBean != null) {
					ArrayList<ProgrammesBean> programmes = epgBean.getProgrammes();
					if (programmes != null && programmes.size() > 0 && mEpgViewSelect < programmes.size()) {
						String start = programmes.get(mEpgViewSelect).getStart();
						String end = programmes.get(mEpgViewSelect).getEnd();
						// A programme without a start or end cannot be replayed.
						if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
							RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_playback)));
							return;
						}
						// Server time before the programme start means it has not aired, so it is
						// added as a subscription.
						if (PlayerManager.getInstance().getServerTime() < Long.parseLong(programmes.get(mEpgViewSelect).getStart())) {
							Logger.info(TAG, "手机点击直接添加到预约播放中......");
							addSubscribeRec("key_subscribe", false, "", 0);
						} else {
							// Past programmes need PLAYBACK support on the channel.
							if (TextUtils.isEmpty(isPlayBack) || !isPlayBack.equals("PLAYBACK")) {
								RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_play_back)));
								return;
							}
							// The catch-up URL appends start, end and type=3 to the channel URL; a
							// URL not starting with "http" is refused.
							String playBackUrl = mChannelUrl + "&start=" + start + "&end=" + end + "&type=3";
							Logger.info(TAG, "PlayBack url=>" + playBackUrl);
							if (!playBackUrl.startsWith("http")) {
								RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_play_back)));
								return;
							}
							if (mPlayBackBean == null) {
								mPlayBackBean = new PlayBackBean();
							}
							mPlayBackBean.setPlayIcon(mSavaImgPath);
							mPlayBackBean.setPlayUrl(playBackUrl);
							mPlayBackBean.setPlayIndex(mEpgViewSelect);
							mPlayBackBean.setChannelUrl(mChannelUrl);
							mPlayBackBean.setProgrammesBeen(programmes);
							mPlayBackBean.setType("PlayBackActivity");
							mPlayBackBean.setPlayId(mChannelId);
							mPlayBackBean.setEpgStart(Long.parseLong(start));
							mPlayBackBean.setEpgEnd(Long.parseLong(end));
							mPlayBackBean.setTitle(programmes.get(mEpgViewSelect).getTitle());
							// The lock is checked after the bean is filled, so the CancelLockEvent
							// path can call back with isLock true and reuse it.
							if (!isLock && LiveDaoUtil.isLockChannel(getLockId(mListViewSelect))) {
								setChildLockViewShow(mContext.getString(R.string.lock_pwd), "PlayBack");
								return;
							}
							// Barrage polling stops before handing over to catch-up playback.
							mHandler.removeMessages(2049);
							if (mPlayBackListener != null) {
								mPlayBackListener.onPlayBack(new PlayBackEvent(false, mPlayBackBean));
							}
						}
					}
				}
			}
		} else {
			Logger.info("BBBBBB", "VVVVVVVVVVVVVVVV");
		}
	}

	/**
	 * Pauses time shift through the view, if it exists.
	 */
	public void suspendTimeShift() {
		if (mTimeShiftView != null) {
			mTimeShiftView.suspend();
		}
	}

	/**
	 * 根据编码切换解码器
	 */
	@Override
	public void switchDecoder(String codec) {
		// H.265 forces player type 3 with decode type 1; every other codec uses player type 1 with
		// the saved live_decode value, default 1.
		if (!TextUtils.isEmpty(codec) && codec.equals("H.265")) {
			mPlayerType = 3;
			mDecodeType = 1;
		} else {
			mPlayerType = 1;
			mDecodeType = PrefsUtil.getInt(LocalApplication.mContext, "live_decode", 1);
		}
		// The chosen decode type is saved back. After an H.265 channel the saved value is 1, so
		// the next non-H.265 channel also decodes with 1.
		PrefsUtil.putInt(LocalApplication.mContext, "live_decode", mDecodeType);
		Logger.error(TAG, "mPlayerType is " + mPlayerType);
		// The player type is published as a string for other code to read.
		LiveConstants.blankSpace = String.valueOf(mPlayerType);
	}

	/**
	 * Runs only after the service connected: sends the close state, unregisters the callback, and
	 * unbinds. An exception on the way skips the steps after it.
	 */
	public void unBindAIDL() {
		try {
			if (mSuperTakeBinder != null) {
				Logger.info(TAG, "解绑AIDL服务_unBindAIDL");
				// The close state is sent while the callback is still registered.
				sendAppState(AppStateBean.App_State_CLOSE, 1, 2);
				mSuperTakeBinder.unregisterCallback(mCallback);
				if (mServiceConnection != null) {
					mContext.unbindService(mServiceConnection);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置搜索信息布局
	 */
	public abstract void setPlaySearchInfoView(InforbarViewEvent infoViewEvent);

	public abstract void getRecUrl(ArrayList<LinksBean> mLinks);

	public abstract void initISDB();

	public abstract void setBlueShortcutKeys(boolean isShow);

	/**
	 * 弹幕暂停
	 */
	public abstract void danmuPause();

	/**
	 * 弹幕恢复
	 */
	public abstract void danmuResume();

	/**
	 * 前后翻行
	 */
	@Override
	public abstract void changeChannel(boolean isNext);

	/**
	 * 按键选择
	 */
	@Override
	public abstract void selectChannel(int keyNub);

	public abstract void setInfoView();

	/**
	 * 设置信息列表
	 */
	public abstract void setPlayInfo(boolean isActive);

	public abstract void getColumnCache();

	public abstract void getChannelUrl(int k, ArrayList<ChannelListBean> listBeen);

	/**
	 * 判断当前显示的界面
	 * 节目列表或栏目列表
	 * return 当前显示的界面
	 */
	public abstract boolean isDisplayColumnView();

	/**
	 * 显示获取usb文件
	 * @param isShow
	 */
	public abstract void getUsbFile(boolean isShow);

	public abstract void startRecording(String url,String path,String record);

	public abstract void makeUsbFile(boolean fiel,String url,int startRecording);

	/**
	 * 验证回看节目是否加密
	 */
	public abstract String getLockId(int listViewSelect);

	/**
	 * 当前频道下载台标地址
	 */
	public abstract void cacheImagesLocal(String imagePath, String name);

	/**
	 * isdb 播放栏目类表的节目
	 */
	public abstract void playISDBProgram(int currentPosition, ArrayList<ChannelListBean> channelListBean);

	public abstract void sendAppPlayChannel(String playChannelId, String channelNumber, String phone, long creatTime, long remainTime);

	public abstract void showRecListView();

	/**
	 * 显示扫描界面
	 */
	public abstract void showstartScanView();

	/**
	 * 开始扫描
	 */
	public abstract void startScan(String horszon,int flag);

	/**
	 * 收藏和取消收藏的操作
	 */
	public abstract void operationFav();

	/**
	 * 停止ISDB播放
	 */
	public abstract void stopISDBPlay();

	/**
	 * 切换弹幕展示状态
	 */
	public abstract void switchBarrage(boolean state);

	/**
	 * 清楚ISDB缓存
	 */
	public abstract void clearISDBCache();

	/**
	 * 检测ISDB缓存
	 */
	public abstract void checkISDBCache();

	public abstract void checkFavHisCount();

	public abstract void clearMemoryCache();

	//设置弹幕
	public abstract void setBarrageData(BarrageBean barrage);

	public abstract void getISDBEpg(boolean showFlag, String id, int week);

	//检测显示加锁
	public abstract void setPlayData(boolean keyLock);

	public abstract void startTimeShift(boolean isPlayBack, int keyCode);

	public abstract void startTimeShiftEpg();

	public abstract String getTimeShiftUrl();

	public abstract void analysisTimeShiftPlayBack();

	public abstract void startCurrentLiveRecording();

	public abstract  void startFilterView();

	public abstract void startQueryLiveHisAll(int liveCache, boolean filter);

	public abstract void shortcutKeyRed();

	public abstract void shortcutKeyYellow();

	public abstract void shortcutKeyGreen(int keyCode);

	public abstract void startAddSubscribeRec();

	public abstract void addSubscribe(String channelId, int programId, String day,
									  String startTime, String sTime, String subscribeName,
									  String playColumnId, String playColumnName, String endTime, String playUrl,
									  String playIcon, String playColumnDesc, String addTime, boolean isEncrypt, String type);

	public abstract void updateSubscribeData(String channelId, int programId, String day,
											 String startTime, Long sTime, String subscribeName,
											 String playColumnId, String playColumnName, String addTime, String endTime,
											 String playIcon, String playUrl, String playColumnDesc, String type,
											 boolean isStart, String columnId);

	public abstract void linePing(ArrayList<LinksBean> linkBeen);

	/**
	 * MSG_GET_EPG calls size() on the result without a null check, so implementations should
	 * return a list; resetAllCacheProgram accepts null.
	 */
	public abstract ArrayList<EpgBean> getProgramGroupEpg(String columnId, boolean isNetOrCache);

	public abstract ArrayList<EpgBean> getFavHisChannelId(CategorysBean liveHisAll);

	public abstract void getProgramEpg(String type);

	public abstract void playSubscribe(LiveVideoSubscribe liveVideoSubscribe);

	/**
	 * what is the message code used for the reply, and isRecording marks a query made to start
	 * recording.
	 */
	public abstract void queryUsbState(int what, boolean isRecording);

	public abstract void resetAllView();

	public abstract boolean getUsbPath();

	/**
	 * startPlayBack calls it with "key_subscribe" for a programme that has not started.
	 */
	public abstract void addSubscribeRec(String name, boolean isSub, String imagePthe, int type);

	/**
	 * 握手信息
	 */
	public abstract void sendAppState(int state, int flag, int type);


	/**
	 * Runs every message sent through mHandler on the main thread, including the self-rescheduling
	 * loops for the signal meter, the date tick, the test mode and barrage polling.
	 */
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case MSG_START_EPG_LOADING:
				// The loading icon's background must be an AnimationDrawable; it is fetched once
				// and cached.
				if (mEpgAnimationDrawab == null) {
					mEpgAnimationDrawab = (AnimationDrawable) ivEpgLoading.getBackground();
				}
				// The animation starts only when the icon was hidden, so a repeated start message
				// does not restart it.
				if (ivEpgLoading.getVisibility() == View.GONE) {
					ivEpgLoading.setVisibility(View.VISIBLE);
					mEpgAnimationDrawab.start();
				}
				break;
			case MSG_STOP_EPG_LOADING:
				if (mEpgAnimationDrawab == null) {
					mEpgAnimationDrawab = (AnimationDrawable) ivEpgLoading.getBackground();
				}
				if (ivEpgLoading.getVisibility() == View.VISIBLE) {
					ivEpgLoading.setVisibility(View.GONE);
					mEpgAnimationDrawab.stop();
				}
				break;
			case MSG_GET_COLUMN:
				Logger.debug(TAG, "MSG_GET_COLUMN");
				mIPlayPresenter.showError(ColumnManager.getInstance().getColumnId());
				break;
			case MSG_GET_FILTER_TAG:
				if (mIPlayPresenter != null)
					mIPlayPresenter.refreshList();
				break;
			case MSG_SHOW_SET_PLAY_INFO:
				setPlayInfo(false);
				break;
			case MSG_HIDE_RECORDING_VIEW:
				if (mRecordingStopView != null && mRecordingStopView.isShowing()) {
					mRecordingStopView.dismiss();
				}
				break;
			// Updates the scan list's signal value once a second while it is showing. Once
			// started, the message keeps rescheduling itself.
			case MSG_GET_SINGAL:
				if (mDVBClientWrapper != null) {
					if (mISdbScanListView != null && mISdbScanListView.isShowing()) {
						mISdbScanListView.setSignal(mDVBClientWrapper.getVolume());
					}
				}
				// Remove-then-send keeps a single pending signal poll.
				mHandler.removeMessages(MSG_GET_SINGAL);
				mHandler.sendEmptyMessageDelayed(MSG_GET_SINGAL, 1000);
				break;
			case MSG_PLAY_INIT_ISDB:
				initPlayISDB();
				break;
			case MSG_PLAY_ISDB:
				// Plays the first channel of the cached local ISDB list, if it exists.
				if (mChannelBeanMap.get("2018") != null &&
						mChannelBeanMap.get("2018").getCategorysBean() != null) {
					playISDBProgram(0, mChannelBeanMap.get("2018").getCategorysBean().getChannelListBeen());
				}
				break;
			// Needs both the feedback info and the info bar. It sends the current channel number,
			// programme title and times to the phone.
			case MSG_SEND_PLAYINFO:
				if (mFeedbackInfo != null && mInforbarView != null) {
					sendAppPlayChannel(mPlayId, mFeedbackInfo.getChannelNumber(), mInforbarView.getProgramTitle(), mInforbarView.getStartTime(), mInforbarView.getEndTime());
				}
				break;
			case MSG_REFRESH_FAV:// 收藏夹节目单， key选择改变，则收藏标识跟着变
				// Area -3 is the favourites list, which is reloaded so a changed favourite mark
				// shows.
				if (ColumnManager.getInstance().getSelectedAreaIndex() == -3) {
					startQueryLiveHisAll(-3, false);
				}
				mProgramAdapter.notifyDataSetChanged();
				break;
			case MSG_RESET_GET_STATE:
				mGetIndex = false;
				break;
			// Ticks once a second: refreshes both week lists together, keeping them aligned for
			// getEpgKey, and stops after the tenth tick.
			case MSG_UPDATE_UTC_TIME:
				mHandler.removeMessages(MSG_UPDATE_UTC_TIME);
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_UTC_TIME, 1000);
				if (mWeekAdapter != null) mWeekAdapter.setWeeks(DateUtil.getWeekDatesCompact());
				mAryClientTime = DateUtil.getWeekDates();
				mWeekCount++;
				// The tick stops once mWeekCount reaches 10, about ten seconds after construction.
				if (mWeekCount >= 10) {
					mHandler.removeMessages(MSG_UPDATE_UTC_TIME);
				}
				// The third tick applies the saved barrage switch once and, when ISDB applies,
				// checks its cache.
				if (mWeekCount == 3) {
					int state = PrefsUtil.getInt(mContext, "supertvbarrage_switch", 2);
					Logger.info(TAG, "switchBarrage_MSG_UPDATE_UTC_TIME=>" + state);
					// Any saved value other than 2 turns barrages on, while checkDanmuSwitch turns
					// them on only for 1.
					switchBarrage(state != 2);

					// The ISDB cache check runs only when ISDB is open and AppUtil allows entering
					// it.
					if (isOpenIsdb && AppUtil.shouldEnterIsdb()) {
						checkISDBCache();
					}
				}
				break;
			case CHANGE_LIVE_CHANNNEL:
				startChangePlay();
				break;
			case MSG_SELECT_CHANNE: //选择播放
				startInputPlay();
				break;
			case MSG_GET_CHANNEL:
				if (mProgramAdapter.getCategorysBean() != null) {
					getChannelUrl(0, mProgramAdapter.getCategorysBean().getChannelListBeen());
				}
				break;
			case MSG_CLICK_INFOVIEW:
				if (mPlayLiveListener != null) mPlayLiveListener.onStop2();
				break;
			case MSG_START_PHONE_TIMESHIFT:
				if (mInforbarView != null && mInforbarView.isShowing()) {
					mInforbarView.dismiss();
				}
				if (mPlayLiveListener != null) {
					mInforbarView.dismiss();
					mPlayLiveListener.onStart2();
				}
				break;
			case MSG_GET_EPG:
				// Applies the current column's EPG to the program list and turns on its EPG
				// display.
				ArrayList<EpgBean> programGroupEpg = getProgramGroupEpg(ColumnManager.getInstance().getColumnId(), true);
				Logger.debug(TAG, "MSG_GET_EPG" + programGroupEpg.size());
				ProgramAdapter.showEpg = true;
				mProgramAdapter.setEpgBeans(programGroupEpg, true);
				break;
			case MSG_START_PRO_LOADING:
				Logger.debug(TAG, "MSG_START_PRO_LOADING" + msg);
				if (mProAnimationDrawab == null) {
					mProAnimationDrawab = (AnimationDrawable) ivProLoading.getBackground();
				}
				if (ivProLoading.getVisibility() == View.GONE) {
					ivProLoading.setVisibility(View.VISIBLE);
					mProAnimationDrawab.start();
				}
				break;
			case MSG_STOP_PRO_LOADING:
				Logger.debug(TAG, "MSG_STOP_PRO_LOADING");
				if (mProAnimationDrawab == null) {
					mProAnimationDrawab = (AnimationDrawable) ivProLoading.getBackground();
				}
				if (ivProLoading.getVisibility() == View.VISIBLE) {
					ivProLoading.setVisibility(View.GONE);
					mProAnimationDrawab.stop();
				}
				break;
			// Runs the deferred lookup scheduled by the program list's key listener, using
			// programIndex.
			case MSG_START_PRO_GET_CHANNEL:
				if (null != mProgramAdapter) {
					getChannelUrl(programIndex, mProgramAdapter.getCategorysBean().getChannelListBeen());
				}
				break;
			// Test loop: every ten seconds plays a random row, from 0 to count - 1, and keeps
			// rescheduling itself even when the list is empty.
			case MSG_GET_TEST:
				mHandler.removeMessages(MSG_GET_TEST);
				if (mProgramAdapter.getCount() > 0) {
					// Math.random() is below 1, so with 8 rows n ranges from 0 to 7.
					int n = (int) (Math.random() * mProgramAdapter.getCount());
					Logger.debug(TAG, "n >>> " + n);
					FocusUtil.selectListItemFromTop(n, (int) mContext.getResources().getDimension(R.dimen._5px_in720p), lvProgram);
					checkPlay(n, mProgramAdapter.getCategorysBean().getChannelListBeen());
				}
				// Rescheduled outside the count check, so an empty list keeps the loop running.
				mHandler.sendEmptyMessageDelayed(MSG_GET_TEST, 10 * 1000);
				break;
			case MSG_CONTROL_TIMESHIFT:
				mPlayLiveListener.onPlayStateChanged(true);
				break;
			case MSG_REQUEST_CURRENT_EPG:
				break;
			case MSG_CLICK_DOUBLE:
				shortcutKeyGreen(KeyEvent.KEYCODE_PROG_GREEN);
				break;
			// Clears and hides the barrages, then starts polling 400 ms later; does nothing while
			// the danmaku manager is missing.
			case 2048: // 重置弹幕
				if (mDanmakuCustomView != null) {
					mDanmakuCustomView.reset();
					mHandler.removeMessages(2049);
					// 0.4 * 1000 gives a 400 ms delay.
					mHandler.sendEmptyMessageDelayed(2049, (int) (0.4 * 1000));
					mDanmakuCustomView.hide();
				}
				Logger.info(TAG, "handlerMessage...MSG_RESET_DANMU");
				break;
			// Polls barrages for the playing channel. It reschedules only while the switch is 1
			// and barrages are enabled, so turning them off ends the loop until the next reset.
			case 2049: // 循环获取弹幕
				mHandler.removeMessages(2049);
				if (mDanmakuCustomView != null &&
						mDanmakuCustomView.getBarrageSwitch() == 1 &&
						AppUtil.isBarrageEnabled()) {
					// During time shift the time sent is the VOD play position with mode "2";
					// otherwise it is server time in seconds (milliseconds / 1000) with mode "1".
					mIDanmuPresenter.getBarrage(ColumnManager.getInstance().getPlayProgramId(),
							mLiveIjkVideoView.isTimeShiftStarted()
									? ColumnManager.getInstance().getVodPlayCurrent() + ""
									: PlayerManager.getInstance().getServerTime() / 1000 + "",
							mLiveIjkVideoView.isTimeShiftStarted() ? "2" : "1");
					mHandler.removeMessages(2049);
					// mTimeInterval is in seconds: the default 10 gives a 10000 ms poll.
					mHandler.sendEmptyMessageDelayed(2049, mTimeInterval * 1000);
					Logger.info(TAG, "handlerMessage...MSG_LOOP_DANMU");
				}
				break;
			// Pauses barrages only while they are shown.
			case 2050: // 停止弹幕
				if (mDanmakuCustomView != null && mDanmakuCustomView.isDanmakuShown()) {
					mDanmakuCustomView.pause();
					Logger.info(TAG, "handlerMessage...MSG_STOP_DANMU");
				}
				break;
			// Resumes barrages whenever the manager exists.
			case 2051:
				// 恢复弹幕
				if (mDanmakuCustomView != null) {
					mDanmakuCustomView.resume();
				}
				Logger.info(TAG, "handlerMessage...MSG_PAUSE_RECOVERY");
				break;
			default:
				break;
		}
	}

	/**
	 * 发送/添加弹幕
	 */
	public abstract void sendBarrage(String episode, String barrageContent,
									 String fontColor, String fontSize);

	/**
	 * Callback reporting whether an image download succeeded.
	 */
	public interface downloadImgCall {
		void onResult(boolean isSuccess);
	}
}
